/*
 * Wraps a list of MyApprovalItemBean records as data beside what BaseBean holds, built either
 * empty or around a given list. The list is kept by reference, and toString relies on each item's
 * own toString.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MyApprovalBean extends BaseBean implements Serializable {

    private List<MyApprovalItemBean> data;

    public MyApprovalBean() {
    }

    public MyApprovalBean(List<MyApprovalItemBean> data) {
        this.data = data;
    }

    public List<MyApprovalItemBean> getData() {
        return data;
    }

    public void setData(List<MyApprovalItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyApprovalBean{" +
                "data=" + data +
                '}';
    }


}
