/*
 * Represents one pending approval entry: eleven server string fields, each with a getter and
 * setter, plus a locally attached Bitmap. It extends BaseBean and declares no constructor, so only
 * the implicit no-arg one exists.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import android.graphics.Bitmap;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

/**
 * 类名： CurrencyApprovalItemBean
 */

public class CurrencyApprovalItemBean extends BaseBean implements Serializable{

    /**
     * id : 1449699938505380130end
     * TYPECODE :
     * TYPENAME : 请假申请
     * ID : 1449699938505380130
     * PEOPLE :
     * CREATE_BY :
     * CREATE_DATE : 2017-10-17
     * REALNAME :
     * SP_STATUS : 1
     * DEPARTNAME :
     * STEPNAME :
     * RN : 1
     */

    private String TYPECODE;
    private String TYPENAME;
    private String ID;
    private String PEOPLE;
    private String CREATE_BY;
    private String CREATE_DATE;
    private String REALNAME;
    /**
     * A String, so a check against a status value has to use equals, not ==.
     */
    private String SP_STATUS;
    private String DEPARTNAME;
    private String STEPNAME;
    /**
     * The sample RN is numeric but is stored as a String, so ordering by it as text would put 10
     * before 2.
     */
    private String RN;
    /**
     * Held locally and not among the server fields listed above; not serialized, so null until setBitmap is called on this instance.
     */
    private transient Bitmap bitmap;

    public String getTYPECODE() {
        return TYPECODE;
    }

    public void setTYPECODE(String TYPECODE) {
        this.TYPECODE = TYPECODE;
    }

    public String getTYPENAME() {
        return TYPENAME;
    }

    public void setTYPENAME(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPEOPLE() {
        return PEOPLE;
    }

    public void setPEOPLE(String PEOPLE) {
        this.PEOPLE = PEOPLE;
    }

    public String getCREATE_BY() {
        return CREATE_BY;
    }

    public void setCREATE_BY(String CREATE_BY) {
        this.CREATE_BY = CREATE_BY;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public String getSP_STATUS() {
        return SP_STATUS;
    }

    public void setSP_STATUS(String SP_STATUS) {
        this.SP_STATUS = SP_STATUS;
    }

    public String getDEPARTNAME() {
        return DEPARTNAME;
    }

    public void setDEPARTNAME(String DEPARTNAME) {
        this.DEPARTNAME = DEPARTNAME;
    }

    public String getSTEPNAME() {
        return STEPNAME;
    }

    public void setSTEPNAME(String STEPNAME) {
        this.STEPNAME = STEPNAME;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    /**
     * Bitmap does not implement Serializable, which is why the field is transient; without that,
     * serializing the bean with a bitmap set would throw NotSerializableException.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
