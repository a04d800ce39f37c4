/*
 * Wraps a list of IssuesItemBean records as data, next to what BaseBean holds. data is null until
 * set, and toString shows each item through IssuesItemBean's own toString.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MeetingIssuesBean extends BaseBean implements Serializable {
    private List<IssuesItemBean> data;

    public List<IssuesItemBean> getData() {
        return data;
    }

    public void setData(List<IssuesItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MeetingIssuesBean{" +
                "data=" + data +
                '}';
    }
}
