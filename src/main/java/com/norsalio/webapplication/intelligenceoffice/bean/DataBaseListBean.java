/*
 * Wraps a list of DataBaseListItemBean rows in a single data field on a BaseBean subclass. The
 * list is stored and returned by reference, and stays null until setData is called.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件库列表(k=queryForWJK)。
 */
public class DataBaseListBean extends BaseBean implements Serializable {

    private List<DataBaseListItemBean> data;

    public DataBaseListBean() {
    }

    public List<DataBaseListItemBean> getData() {
        return data;
    }

    public void setData(List<DataBaseListItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataBaseListBean{" +
                "data=" + data +
                '}';
    }
}
