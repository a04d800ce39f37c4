/*
 * Holds twelve string fields behind plain getters and setters, with no validation, copying or
 * defaults, so each value is exactly what the last setter stored, null included. The field names
 * are spelled the same as in ReceiptDetailDocumentBean, yet neither class extends the other, so
 * converting between them means copying field by field.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 描述 ：收文详情之 附件 实体类
 */

public class ReceiptDetailFileBean implements Serializable {

    /**
     * The accessors repeat each field name verbatim, so a renamed field needs its getter and
     * setter renamed with it to keep the pair matching.
     */
    private String FJ_ID;
    private String B_ID;
    private String FJ_FJLX;
    private String FJ_YWLX;
    private String FJ_FJMC;
    private String FJ_FJMCPLUS;
    private String FJ_LJ;
    private String FJ_TJSJ;
    private String USER_ID;
    private String FJ_MS;
    /**
     * ADDTIME_ and UPDTIME_ are plain strings that nothing here parses or fills in on change, so
     * calling any other setter leaves UPDTIME_ as it was.
     */
    private String ADDTIME_;
    private String UPDTIME_;

    public String getFJ_ID() {
        return FJ_ID;
    }

    public void setFJ_ID(String FJ_ID) {
        this.FJ_ID = FJ_ID;
    }

    public String getB_ID() {
        return B_ID;
    }

    public void setB_ID(String B_ID) {
        this.B_ID = B_ID;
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

    public String getFJ_FJMCPLUS() {
        return FJ_FJMCPLUS;
    }

    public void setFJ_FJMCPLUS(String FJ_FJMCPLUS) {
        this.FJ_FJMCPLUS = FJ_FJMCPLUS;
    }

    public String getFJ_LJ() {
        return FJ_LJ;
    }

    public void setFJ_LJ(String FJ_LJ) {
        this.FJ_LJ = FJ_LJ;
    }

    public String getFJ_TJSJ() {
        return FJ_TJSJ;
    }

    public void setFJ_TJSJ(String FJ_TJSJ) {
        this.FJ_TJSJ = FJ_TJSJ;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getFJ_MS() {
        return FJ_MS;
    }

    public void setFJ_MS(String FJ_MS) {
        this.FJ_MS = FJ_MS;
    }

    public String getADDTIME_() {
        return ADDTIME_;
    }

    public void setADDTIME_(String ADDTIME_) {
        this.ADDTIME_ = ADDTIME_;
    }

    public String getUPDTIME_() {
        return UPDTIME_;
    }

    public void setUPDTIME_(String UPDTIME_) {
        this.UPDTIME_ = UPDTIME_;
    }
}
