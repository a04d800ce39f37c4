/*
 * Carries one work-dynamics record as seventeen string fields, with plain getters and setters and
 * a toString for logging. Values are stored as given, with no parsing or checks. Time fields such
 * as BGTIME, ENDTIME and TJSJ therefore keep whatever text format the caller supplies. The class
 * implements Serializable and uses no other shown type.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class WorkDynamicsRecordItemBean implements Serializable {

    private String ID;
    private String KSMC;
    private String BGTIME;
    private String ENDTIME;
    private String BZDT;
    private String XZJH;
    private String TBRY;
    private String TBRYUSERID;
    private String ZT;
    private String LDHD;
    private String BWFD;
    private String HZID;
    private String TJSJ;
    private String DQQS;
    private String KSID;
    /**
     * Kept as a String like the rest, so comparing two values is textual unless they are parsed
     * first; for example "10" sorts before "9".
     */
    private String RN;

    /**
     * STATUS stands apart from the other fields. The full constructor does not take it and
     * toString does not print it. It is reached only through getSTATUS and setSTATUS, and it stays
     * null unless set.
     */
    private String STATUS;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * Leaves every field null, for filling fields one at a time through the setters.
     */
    public WorkDynamicsRecordItemBean() {
    }

    /**
     * Takes sixteen values in field declaration order, from ID to RN, and leaves out STATUS. Every
     * parameter is a String, so two arguments in swapped positions still compile. For example,
     * swapping BGTIME and ENDTIME would store the end time as the start time.
     */
    public WorkDynamicsRecordItemBean(String ID, String KSMC, String BGTIME, String ENDTIME, String BZDT, String XZJH, String TBRY, String TBRYUSERID, String ZT, String LDHD, String BWFD, String HZID, String TJSJ, String DQQS, String KSID, String RN) {
        this.ID = ID;
        this.KSMC = KSMC;
        this.BGTIME = BGTIME;
        this.ENDTIME = ENDTIME;
        this.BZDT = BZDT;
        this.XZJH = XZJH;
        this.TBRY = TBRY;
        this.TBRYUSERID = TBRYUSERID;
        this.ZT = ZT;
        this.LDHD = LDHD;
        this.BWFD = BWFD;
        this.HZID = HZID;
        this.TJSJ = TJSJ;
        this.DQQS = DQQS;
        this.KSID = KSID;
        this.RN = RN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKSMC() {
        return KSMC;
    }

    public void setKSMC(String KSMC) {
        this.KSMC = KSMC;
    }

    public String getBGTIME() {
        return BGTIME;
    }

    public void setBGTIME(String BGTIME) {
        this.BGTIME = BGTIME;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getBZDT() {
        return BZDT;
    }

    public void setBZDT(String BZDT) {
        this.BZDT = BZDT;
    }

    public String getXZJH() {
        return XZJH;
    }

    public void setXZJH(String XZJH) {
        this.XZJH = XZJH;
    }

    public String getTBRY() {
        return TBRY;
    }

    public void setTBRY(String TBRY) {
        this.TBRY = TBRY;
    }

    public String getTBRYUSERID() {
        return TBRYUSERID;
    }

    public void setTBRYUSERID(String TBRYUSERID) {
        this.TBRYUSERID = TBRYUSERID;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    public String getLDHD() {
        return LDHD;
    }

    public void setLDHD(String LDHD) {
        this.LDHD = LDHD;
    }

    public String getBWFD() {
        return BWFD;
    }

    public void setBWFD(String BWFD) {
        this.BWFD = BWFD;
    }

    public String getHZID() {
        return HZID;
    }

    public void setHZID(String HZID) {
        this.HZID = HZID;
    }

    public String getTJSJ() {
        return TJSJ;
    }

    public void setTJSJ(String TJSJ) {
        this.TJSJ = TJSJ;
    }

    public String getDQQS() {
        return DQQS;
    }

    public void setDQQS(String DQQS) {
        this.DQQS = DQQS;
    }

    public String getKSID() {
        return KSID;
    }

    public void setKSID(String KSID) {
        this.KSID = KSID;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    /**
     * Lists the sixteen constructor fields in declaration order, each in single quotes. A null
     * field prints as 'null', and STATUS is not shown.
     */
    @Override
    public String toString() {
        return "WorkDynamicsRecordItemBean{" +
                "ID='" + ID + '\'' +
                ", KSMC='" + KSMC + '\'' +
                ", BGTIME='" + BGTIME + '\'' +
                ", ENDTIME='" + ENDTIME + '\'' +
                ", BZDT='" + BZDT + '\'' +
                ", XZJH='" + XZJH + '\'' +
                ", TBRY='" + TBRY + '\'' +
                ", TBRYUSERID='" + TBRYUSERID + '\'' +
                ", ZT='" + ZT + '\'' +
                ", LDHD='" + LDHD + '\'' +
                ", BWFD='" + BWFD + '\'' +
                ", HZID='" + HZID + '\'' +
                ", TJSJ='" + TJSJ + '\'' +
                ", DQQS='" + DQQS + '\'' +
                ", KSID='" + KSID + '\'' +
                ", RN='" + RN + '\'' +
                '}';
    }
}
