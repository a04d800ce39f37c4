/*
 * Carries six String values, FJ, FJ_ID, FJ_FJLX, FJ_YWLX, FJ_FJMC and ADDTIME_, through getters
 * and setters. They are either filled at once by the full constructor or left null by the empty
 * one and set field by field.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

/**
 * Declares neither toString nor Serializable itself, so printing and serializing depend entirely
 * on BaseBean.
 */
public class DataBaseDetailsBean extends BaseBean {
    private String FJ;
    private String FJ_ID;
    private String FJ_FJLX;
    private String FJ_YWLX;
    private String FJ_FJMC;
    private String ADDTIME_;




    public DataBaseDetailsBean() {
    }

    /**
     * All six parameters are String, so a swapped pair compiles unnoticed and lands in the wrong
     * fields.
     */
    public DataBaseDetailsBean(String FJ, String FJ_ID, String FJ_FJLX,
                               String FJ_YWLX, String FJ_FJMC, String ADDTIME_) {
        this.FJ = FJ;
        this.FJ_ID = FJ_ID;
        this.FJ_FJLX = FJ_FJLX;
        this.FJ_YWLX = FJ_YWLX;
        this.FJ_FJMC = FJ_FJMC;
        this.ADDTIME_ = ADDTIME_;
    }

    public String getFJ() {
        return FJ;
    }

    public void setFJ(String FJ) {
        this.FJ = FJ;
    }

    public String getFJ_ID() {
        return FJ_ID;
    }

    public void setFJ_ID(String FJ_ID) {
        this.FJ_ID = FJ_ID;
    }

    public String getFJ_FJLX() {
        return FJ_FJLX;
    }

    public void setFJ_FJLX(String FJ_FJLX) {
        this.FJ_FJLX = FJ_FJLX;
    }

    public String getFJ_YWLX() {
        return FJ_YWLX;
    }

    public void setFJ_YWLX(String FJ_YWLX) {
        this.FJ_YWLX = FJ_YWLX;
    }

    public String getFJ_FJMC() {
        return FJ_FJMC;
    }

    public void setFJ_FJMC(String FJ_FJMC) {
        this.FJ_FJMC = FJ_FJMC;
    }

    public String getADDTIME_() {
        return ADDTIME_;
    }

    public void setADDTIME_(String ADDTIME_) {
        this.ADDTIME_ = ADDTIME_;
    }
}
