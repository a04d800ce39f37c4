/*
 * Holds one record as twelve String fields, filled through setters and read through getters with
 * no validation or conversion. Because every field, RN included, is text, any numeric sorting or
 * date comparison has to happen in the caller. A field that is never set stays null.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class QueryLeaveAndNoReturnBean implements Serializable {

    private String USERNAME;
    private String REALNAME;
    private String ZW;
    private String LXDH;
    private String WCDD;
    private String WCLX;
    private String WCSY;
    /**
     * CFSJ, FHRQ and TBRQ are plain strings, so no format is imposed and no order between them is
     * checked.
     */
    private String CFSJ;
    private String FHRQ;
    private String TBRQ;
    private String ID;
    /**
     * RN is a String here, unlike the int RN in QueryBorrowPeopleListBean and ReceiptBean.
     * Compared as text, "10" sorts before "9".
     */
    private String RN;


    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public String getZW() {
        return ZW;
    }

    public void setZW(String ZW) {
        this.ZW = ZW;
    }

    public String getLXDH() {
        return LXDH;
    }

    public void setLXDH(String LXDH) {
        this.LXDH = LXDH;
    }

    public String getWCDD() {
        return WCDD;
    }

    public void setWCDD(String WCDD) {
        this.WCDD = WCDD;
    }

    public String getWCLX() {
        return WCLX;
    }

    public void setWCLX(String WCLX) {
        this.WCLX = WCLX;
    }

    public String getWCSY() {
        return WCSY;
    }

    public void setWCSY(String WCSY) {
        this.WCSY = WCSY;
    }

    public String getCFSJ() {
        return CFSJ;
    }

    public void setCFSJ(String CFSJ) {
        this.CFSJ = CFSJ;
    }

    public String getFHRQ() {
        return FHRQ;
    }

    public void setFHRQ(String FHRQ) {
        this.FHRQ = FHRQ;
    }

    public String getTBRQ() {
        return TBRQ;
    }

    public void setTBRQ(String TBRQ) {
        this.TBRQ = TBRQ;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRN() {
        return RN;
    }

    /**
     * Stores any String as given, null or empty included, without parsing it.
     */
    public void setRN(String RN) {
        this.RN = RN;
    }
}
