/*
 * Wraps a list of pending process entries held as CurrencyApprovalItemBean objects, with a getter,
 * a setter and a toString that prints the list.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CurrencyApprovalBean extends BaseBean implements Serializable{  //  某个流程定义ID下的待办流程列表

    /**
     * Null until setData is called; getData returns this same list, not a copy.
     */
    private List<CurrencyApprovalItemBean> data;

    public List<CurrencyApprovalItemBean> getData() {
        return data;
    }

    public void setData(List<CurrencyApprovalItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MySendApprovalBean{" +
                "data=" + data +
                '}';
    }

}
