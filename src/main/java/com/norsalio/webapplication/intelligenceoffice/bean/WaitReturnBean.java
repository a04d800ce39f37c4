/*
 * Carries a list of WaitReturnItemBean rows as one serializable object extending BaseBean. The
 * list is set by the constructor or setter and returned unchanged by getData.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class WaitReturnBean extends BaseBean implements Serializable{
    private List<WaitReturnItemBean> data;

    public WaitReturnBean() {
    }

    /**
     * The reference is kept as is, so edits to the caller's list stay visible here.
     */
    public WaitReturnBean(List<WaitReturnItemBean> data) {
        this.data = data;
    }

    public List<WaitReturnItemBean> getData() {
        return data;
    }

    public void setData(List<WaitReturnItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WaitReturnBean{" +
                "data=" + data +
                '}';
    }
}
