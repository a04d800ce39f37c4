/*
 * Callback interface that hands an IssuesItemBean and its list position to the implementer.
 */
package com.norsalio.webapplication.event;

import com.norsalio.webapplication.intelligenceoffice.bean.IssuesItemBean;

public interface RefuseListener {
    void  Onrefuse(IssuesItemBean issuesItemBean, int pos);
}
