/*
 * Wraps one day's work-plan list response: the inherited base fields plus the plan items, which
 * WorkPlanFragment parses with Gson and appends to its shown list.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 某日的工作计划(k=bg_memo_queryMemoListByDate)。
 */
public class WorkPlanListBean extends BaseBean implements Serializable {

    private List<WorkPlanListItemBean> data;

    public WorkPlanListBean() {
    }

    public List<WorkPlanListItemBean> getData() {
        return data;
    }

    public void setData(List<WorkPlanListItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WorkPlanListBean{" +
                "data=" + data +
                '}';
    }
}
