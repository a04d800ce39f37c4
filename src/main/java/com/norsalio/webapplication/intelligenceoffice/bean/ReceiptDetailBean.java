/*
 * Holds one record of six String fields and two Object fields, set and read through plain
 * accessors. CONTROL and REMARK are typed Object, so any value fits, and a reader must check or
 * cast it before using it.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class ReceiptDetailBean implements Serializable {

    private String ID;
    private String STEPKEY;
    private String CONTROLTYPE;
    private String JOBKEY;
    private String UIID;
    private String SMARTCODE;
    /**
     * Because these two fields are Object, serializing the bean succeeds only if the stored values
     * are themselves serializable. Otherwise writeObject throws NotSerializableException.
     */
    private Object CONTROL;
    private Object REMARK;
    public Object getREMARK() {
        return REMARK;
    }

    public void setREMARK(Object REMARK) {
        this.REMARK = REMARK;
    }

    public String getCONTROLTYPE() {
        return CONTROLTYPE;
    }

    public void setCONTROLTYPE(String CONTROLTYPE) {
        this.CONTROLTYPE = CONTROLTYPE;
    }

    public String getSTEPKEY() {
        return STEPKEY;
    }

    public void setSTEPKEY(String STEPKEY) {
        this.STEPKEY = STEPKEY;
    }

    public String getJOBKEY() {
        return JOBKEY;
    }

    public void setJOBKEY(String JOBKEY) {
        this.JOBKEY = JOBKEY;
    }

    public String getUIID() {
        return UIID;
    }

    public void setUIID(String UIID) {
        this.UIID = UIID;
    }

    public String getSMARTCODE() {
        return SMARTCODE;
    }

    public void setSMARTCODE(String SMARTCODE) {
        this.SMARTCODE = SMARTCODE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public Object getCONTROL() {
        return CONTROL;
    }

    /**
     * Stores the reference as given: no copy, no type check, and null is accepted.
     */
    public void setCONTROL(Object CONTROL) {
        this.CONTROL = CONTROL;
    }

}
