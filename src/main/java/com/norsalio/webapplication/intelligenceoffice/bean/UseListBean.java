/*
 * Carries a list of UseListItemBean rows as one serializable object extending BaseBean. The list
 * is passed in through the constructor or setter and handed back whole by getData.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class UseListBean extends BaseBean implements Serializable{
    private List<UseListItemBean> data;

    public UseListBean() {
    }

    /**
     * Keeps the caller's list reference without copying it, so later edits to that list show
     * through getData; a null argument leaves data null and toString then prints data=null.
     */
    public UseListBean(List<UseListItemBean> data) {
        this.data = data;
    }

    public List<UseListItemBean> getData() {
        return data;
    }

    public void setData(List<UseListItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UseListBean{" +
                "data=" + data +
                '}';
    }
}
