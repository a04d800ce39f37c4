/*
 * Wraps the list of progress steps for one approval. It can be built empty or from a given list,
 * and it prints through each step's own toString.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：CurrencyDetailsProgressBean
 */

public class CurrencyDetailsProgressBean extends BaseBean implements Serializable{

    public CurrencyDetailsProgressBean() {
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getData.
     */
    public CurrencyDetailsProgressBean(List<CurrencyDetailsItemBean> data) {
        this.data = data;
    }

    /**
     * data : [{"ID":"1449999290920902658™105","SP_STATUS":"2","SP_TIME":"2017-10-18 09:30:56","USER_ID":"105","USER_NAME":"系统","USER_ROLE":null,"INST_ID":"1449999290891542530","SP_MSG":"开始审批","ORDERINDEX":"0"}]
     */

    private List<CurrencyDetailsItemBean> data;

    public List<CurrencyDetailsItemBean> getData() {
        return data;
    }

    public void setData(List<CurrencyDetailsItemBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CurrencyDetailsProgressBean{" +
                "data=" + data +
                '}';
    }

}
