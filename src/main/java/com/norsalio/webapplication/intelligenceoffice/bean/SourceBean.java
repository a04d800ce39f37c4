/*
 * Holds nine string values for one record in a subclass of BaseBean, each exposed through a plain
 * getter and setter that store and return the value unchanged, with no defaults, checks or derived
 * fields.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

public class SourceBean extends BaseBean {

    private String TYPEGROUPID;
    private String TYPEPID;
    private String TYPENAME;
    private String TYPECODE;
    private String ID;
    private String PTVALUE;
    private String CASTCODE;
    /**
     * ORDERINDEX is a String, unlike the int of the same name in SPBean, so comparing values as
     * text orders them by character: "10" sorts before "9". Convert with Integer.parseInt before
     * numeric ordering, which throws NumberFormatException on null or non-digit text.
     */
    private String ORDERINDEX;
    private String REMARK;

    public String getTYPEGROUPID() {
        return TYPEGROUPID;
    }

    public void setTYPEGROUPID(String TYPEGROUPID) {
        this.TYPEGROUPID = TYPEGROUPID;
    }

    public String getTYPEPID() {
        return TYPEPID;
    }

    public void setTYPEPID(String TYPEPID) {
        this.TYPEPID = TYPEPID;
    }

    public String getTYPENAME() {
        return TYPENAME;
    }

    public void setTYPENAME(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }

    public String getTYPECODE() {
        return TYPECODE;
    }

    public void setTYPECODE(String TYPECODE) {
        this.TYPECODE = TYPECODE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPTVALUE() {
        return PTVALUE;
    }

    public void setPTVALUE(String PTVALUE) {
        this.PTVALUE = PTVALUE;
    }

    public String getCASTCODE() {
        return CASTCODE;
    }

    public void setCASTCODE(String CASTCODE) {
        this.CASTCODE = CASTCODE;
    }

    public String getORDERINDEX() {
        return ORDERINDEX;
    }

    public void setORDERINDEX(String ORDERINDEX) {
        this.ORDERINDEX = ORDERINDEX;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
}
