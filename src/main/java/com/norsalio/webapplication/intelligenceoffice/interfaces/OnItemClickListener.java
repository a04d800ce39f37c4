/*
 * Callbacks for a row click, with its view, and a delete click.
 */
package com.norsalio.webapplication.intelligenceoffice.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v,int position);
    void onDeleteClick(int position);
}
