/*
 * Carries eleven String fields for one meeting record, exposed only through getters and setters.
 * No constructor is declared, so each instance starts from the implicit no-arg constructor with
 * every field null and is filled one setter at a time. Neither toString, equals nor hashCode is
 * declared, so printing or comparing two instances falls back to Object's identity-based versions.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class DepartmentMeetingBean implements Serializable {

    private String ID;
    private String HY_NAME;
    /**
     * HY_DATE, ADDTIME_ and UPDATETIME_ are plain String, so no format is checked and any ordering
     * by them is textual.
     */
    private String HY_DATE;
    private String HY_SITE;
    private String ADDTIME_;
    private String UPDATETIME_;
    private String MODERATOR;
    private String ATTEND;
    private String LEAVE;
    private String ZT;
    private String RN;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getHY_NAME() {
        return HY_NAME;
    }

    public void setHY_NAME(String HY_NAME) {
        this.HY_NAME = HY_NAME;
    }

    public String getHY_DATE() {
        return HY_DATE;
    }

    public void setHY_DATE(String HY_DATE) {
        this.HY_DATE = HY_DATE;
    }

    public String getHY_SITE() {
        return HY_SITE;
    }

    public void setHY_SITE(String HY_SITE) {
        this.HY_SITE = HY_SITE;
    }

    public String getADDTIME_() {
        return ADDTIME_;
    }

    public void setADDTIME_(String ADDTIME_) {
        this.ADDTIME_ = ADDTIME_;
    }

    public String getUPDATETIME_() {
        return UPDATETIME_;
    }

    public void setUPDATETIME_(String UPDATETIME_) {
        this.UPDATETIME_ = UPDATETIME_;
    }

    public String getMODERATOR() {
        return MODERATOR;
    }

    public void setMODERATOR(String MODERATOR) {
        this.MODERATOR = MODERATOR;
    }

    public String getATTEND() {
        return ATTEND;
    }

    public void setATTEND(String ATTEND) {
        this.ATTEND = ATTEND;
    }

    public String getLEAVE() {
        return LEAVE;
    }

    public void setLEAVE(String LEAVE) {
        this.LEAVE = LEAVE;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
