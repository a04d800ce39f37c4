/*
 * Holds one record as sixteen String fields, set and read through plain accessors with no
 * validation, defaults or derived values. Every field starts null. Even MAX and RN, whose names
 * look numeric, are Strings, so any comparison on them is textual unless the caller parses them
 * first.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class QueryYysqbListBean implements Serializable {

    private String ID;
    private String YYBM;
    private String JBR;
    /**
     * TBRQ and CREATE_DATE are unparsed strings, so whatever format the caller supplies is kept as
     * is.
     */
    private String TBRQ;
    private String YYWJMC;
    private String WJFS;
    private String WJLB;
    private String JYGZLX;
    private String SFWD;
    private String BZ;
    private String CREATE_BY;
    private String CREATE_DATE;
    /**
     * MAX is text, so "10" compares before "9" unless parsed; setMAX stores the value without
     * checking that it is a number.
     */
    private String MAX;
    private String INST_ID;
    /**
     * INST_ID and SP_STATUS also appear as Strings in QueryBorrowPeopleListBean, so values can
     * move between the two beans without conversion.
     */
    private String SP_STATUS;
    /**
     * RN is a String here too, matching QueryLeaveAndNoReturnBean but not the int RN in the other
     * beans.
     */
    private String RN;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getYYBM() {
        return YYBM;
    }

    public void setYYBM(String YYBM) {
        this.YYBM = YYBM;
    }

    public String getJBR() {
        return JBR;
    }

    public void setJBR(String JBR) {
        this.JBR = JBR;
    }

    public String getTBRQ() {
        return TBRQ;
    }

    public void setTBRQ(String TBRQ) {
        this.TBRQ = TBRQ;
    }

    public String getYYWJMC() {
        return YYWJMC;
    }

    public void setYYWJMC(String YYWJMC) {
        this.YYWJMC = YYWJMC;
    }

    public String getWJFS() {
        return WJFS;
    }

    public void setWJFS(String WJFS) {
        this.WJFS = WJFS;
    }

    public String getWJLB() {
        return WJLB;
    }

    public void setWJLB(String WJLB) {
        this.WJLB = WJLB;
    }

    public String getJYGZLX() {
        return JYGZLX;
    }

    public void setJYGZLX(String JYGZLX) {
        this.JYGZLX = JYGZLX;
    }

    public String getSFWD() {
        return SFWD;
    }

    public void setSFWD(String SFWD) {
        this.SFWD = SFWD;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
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

    public String getMAX() {
        return MAX;
    }

    public void setMAX(String MAX) {
        this.MAX = MAX;
    }

    public String getINST_ID() {
        return INST_ID;
    }

    public void setINST_ID(String INST_ID) {
        this.INST_ID = INST_ID;
    }

    public String getSP_STATUS() {
        return SP_STATUS;
    }

    public void setSP_STATUS(String SP_STATUS) {
        this.SP_STATUS = SP_STATUS;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }
}
