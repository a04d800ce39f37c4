/*
 * Holds nine values for one record behind plain getters and setters; no field is computed from
 * another and nothing is checked on set. Seven fields are strings, while SP_TIME and SP_MSG are
 * declared as Object and ORDERINDEX as int.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class SPBean implements Serializable {

    private String SP_STATUS;
    /**
     * Being Object, SP_TIME and SP_MSG accept any value, so readers must check the runtime type
     * before casting; a wrong guess throws ClassCastException.
     */
    private Object SP_TIME;
    private String USER_ID;
    private String USER_NAME;
    private String USER_ROLE;
    private String INST_ID;
    private Object SP_MSG;
    /**
     * As a primitive int, ORDERINDEX reads 0 until set, so an unset record cannot be told apart
     * from one explicitly given 0.
     */
    private int ORDERINDEX;
    private String ID;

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

    public Object getSP_TIME() {
        return SP_TIME;
    }

    public void setSP_TIME(Object SP_TIME) {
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

    public Object getSP_MSG() {
        return SP_MSG;
    }

    public void setSP_MSG(Object SP_MSG) {
        this.SP_MSG = SP_MSG;
    }

    public int getORDERINDEX() {
        return ORDERINDEX;
    }

    public void setORDERINDEX(int ORDERINDEX) {
        this.ORDERINDEX = ORDERINDEX;
    }
}
