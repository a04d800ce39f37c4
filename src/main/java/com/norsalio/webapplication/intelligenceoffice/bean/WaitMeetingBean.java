/*
 * Carries a list of WaitMeetingItemBean rows as one serializable object extending BaseBean, built
 * and read the same way as the other list wrappers here.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class WaitMeetingBean extends BaseBean implements Serializable{
    private List<WaitMeetingItemBean> data;

    public WaitMeetingBean() {
    }

    /**
     * Stores the given list reference without copying it; null is accepted, and toString then
     * prints data=null.
     */
    public WaitMeetingBean(List<WaitMeetingItemBean> data) {
        this.data = data;
    }

    public List<WaitMeetingItemBean> getData() {
        return data;
    }

    public void setData(List<WaitMeetingItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WaitMeetingBean{" +
                "data=" + data +
                '}';
    }
}
