/*
 * Single-method callback taking one int, invoked when an item is selected.
 */
package com.norsalio.webapplication.intelligenceoffice.view;

public interface LoopScrollListener {
    void onItemSelect(int i);
}
