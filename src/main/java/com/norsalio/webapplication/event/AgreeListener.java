/*
 * Callback interface that hands an IssuesItemBean and its list position to the implementer.
 */
package com.norsalio.webapplication.event;

import com.norsalio.webapplication.intelligenceoffice.bean.IssuesItemBean;

public interface AgreeListener {
    void  OnAgree(IssuesItemBean issuesItemBean, int pos);
}
