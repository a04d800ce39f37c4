/*
 * Holds one row of eleven String fields, each with a getter and setter; two of them, SPID and
 * NEXTID, are also the whole of NextStepBean2. There is no toString, equals or hashCode here, so
 * instances print and compare by identity.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class NextStepBean implements Serializable {

    private String ID;
    private String SP_STATUS;
    private String SP_TIME;
    private String USER_ID;
    private String USER_NAME;
    private String USER_ROLE;
    private String INST_ID;
    private String SP_MSG;
    /**
     * ORDERINDEX is text, so sorting rows by it as a String puts "10" before "9"; parse it first
     * to get numeric order.
     */
    private String ORDERINDEX;
    private String SPID;
    private String NEXTID;//下步审批人ID(用户ID)

    public NextStepBean() {
    }

    /**
     * Fills the first nine fields only, so SPID and NEXTID stay null until setSPID and setNEXTID
     * are called. All parameters are Strings, so a swapped argument compiles without warning.
     */
    public NextStepBean(String ID, String SP_STATUS, String SP_TIME, String USER_ID, String USER_NAME, String USER_ROLE, String INST_ID, String SP_MSG, String ORDERINDEX) {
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

    public String getSPID() {
        return SPID;
    }

    public void setSPID(String SPID) {
        this.SPID = SPID;
    }

    public String getNEXTID() {
        return NEXTID;
    }

    public void setNEXTID(String NEXTID) {
        this.NEXTID = NEXTID;
    }
}
