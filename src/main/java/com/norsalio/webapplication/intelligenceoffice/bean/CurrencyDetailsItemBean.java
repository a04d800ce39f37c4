/*
 * Represents one step in an approval's progress: nine string fields from the server plus a
 * transient Bitmap attached locally. Because the only constructor takes all nine strings, the
 * class has no no-arg constructor. toString lists those nine fields and leaves out the bitmap.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 类名：CurrencyDetailsItemBean
 */

public class CurrencyDetailsItemBean implements Serializable{

    /**
     * ID : 1449999290920902658™105
     * SP_STATUS : 2
     * SP_TIME : 2017-10-18 09:30:56
     * USER_ID : 105
     * USER_NAME : 系统
     * USER_ROLE : null
     * INST_ID : 1449999290891542530
     * SP_MSG : 开始审批
     * ORDERINDEX : 0
     */

    private String ID;
    private String SP_STATUS;
    private String SP_TIME;
    private String USER_ID;
    private String USER_NAME;
    private String USER_ROLE;
    private String INST_ID;
    private String SP_MSG;
    /**
     * The sample value 0 stays a String, so ordering steps by number needs a conversion first; as
     * text, 10 sorts before 9.
     */
    private String ORDERINDEX;
    /**
     * Transient because Bitmap is not Serializable. The constructor never sets it, so it stays
     * null until setBitmap is called.
     */
    private transient Bitmap bitmap;

    /**
     * Parameters follow field declaration order, and all nine are Strings, so a swapped pair such
     * as USER_ID and USER_NAME compiles and stores the wrong values.
     */
    public CurrencyDetailsItemBean(String ID, String SP_STATUS, String SP_TIME, String USER_ID, String USER_NAME, String USER_ROLE, String INST_ID, String SP_MSG, String ORDERINDEX) {
        this.ID = ID;
        this.SP_STATUS = SP_STATUS;
        this.SP_TIME = SP_TIME;
        this.USER_ID = USER_ID;
        this.USER_NAME = USER_NAME;
        this.USER_ROLE = USER_ROLE;
        this.INST_ID = INST_ID;
        this.SP_MSG = SP_MSG;
        this.ORDERINDEX = ORDERINDEX;
    }

    /**
     * A null field prints as 'null' inside its quotes; for example, the sample's null USER_ROLE
     * gives USER_ROLE='null'.
     */
    @Override
    public String toString() {
        return "CurrencyDetailsItemBean{" +
                "ID='" + ID + '\'' +
                ", SP_STATUS='" + SP_STATUS + '\'' +
                ", SP_TIME='" + SP_TIME + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                ", USER_NAME='" + USER_NAME + '\'' +
                ", USER_ROLE='" + USER_ROLE + '\'' +
                ", INST_ID='" + INST_ID + '\'' +
                ", SP_MSG='" + SP_MSG + '\'' +
                ", ORDERINDEX='" + ORDERINDEX + '\'' +
                '}';
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSP_STATUS() {
        return SP_STATUS;
    }

    public void setSP_STATUS(String SP_STATUS) {
        this.SP_STATUS = SP_STATUS;
    }

    public String getSP_TIME() {
        return SP_TIME;
    }

    public void setSP_TIME(String SP_TIME) {
        this.SP_TIME = SP_TIME;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_ROLE() {
        return USER_ROLE;
    }

    public void setUSER_ROLE(String USER_ROLE) {
        this.USER_ROLE = USER_ROLE;
    }

    public String getINST_ID() {
        return INST_ID;
    }

    public void setINST_ID(String INST_ID) {
        this.INST_ID = INST_ID;
    }

    public String getSP_MSG() {
        return SP_MSG;
    }

    public void setSP_MSG(String SP_MSG) {
        this.SP_MSG = SP_MSG;
    }

    public String getORDERINDEX() {
        return ORDERINDEX;
    }

    public void setORDERINDEX(String ORDERINDEX) {
        this.ORDERINDEX = ORDERINDEX;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
