/*
 * Callback interface that passes a clicked LeaderIssuesItemData item and its list position to the
 * implementer.
 */
package com.norsalio.webapplication.event;

import com.norsalio.webapplication.intelligenceoffice.bean.LeaderIssuesItemBean;

public interface ItemClickListener {
    //列表项点击方法
    void OnClick(LeaderIssuesItemBean.LeaderIssuesItemData item, int position);
}
