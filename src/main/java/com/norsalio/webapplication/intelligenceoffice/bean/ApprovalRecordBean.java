package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ApprovalRecordBean extends BaseBean implements Serializable {  //审批记录

    private List<ApprovalRecordItemBean> data;

    /**
     * Inner non-static class; each item is bound to an enclosing bean.
     */
    public class ApprovalRecordItemBean {
    }

}
