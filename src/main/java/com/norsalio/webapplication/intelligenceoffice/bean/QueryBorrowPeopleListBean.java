/*
 * Holds one row of values in plain mutable fields. A caller fills it through the setters and reads
 * it back through the getters, and no method checks, converts or links one value to another. Every
 * text value, the dates included, is a String, so format and ordering are whatever the supplier
 * passed in. The three int fields read 0 until set. Each accessor keeps its field's exact
 * uppercase spelling, so the JavaBeans property names match the field names unchanged; for
 * example, getBORROWID gives the property BORROWID.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field therefore stops earlier serialized copies from
 * deserializing.
 */
public class QueryBorrowPeopleListBean implements Serializable {

    private String BORROWID;
    private String TBDATE;
    /**
     * STARTDATE and ENDDATE are separate strings. Nothing here checks that either one parses as a
     * date or that one comes before the other.
     */
    private String STARTDATE;
    private String ENDDATE;
    private String BORROW_CAUSE;
    private String TRAVEL_PEOPLE;
    private String TRAVEL_ADDRESS;
    private String CWFBZ_YJ;
    private String BGS_YJ;
    private String FGLD_YJ;
    /**
     * A primitive int, so an unset count reads 0 and cannot be told apart from a real zero.
     * Passing a null Integer to the setter unboxes it and throws NullPointerException.
     */
    private int BORROW_NUM;
    private String DAPARTMENT;
    private String FZR;
    private String CREATE_BY;
    private String CREATE_DATE;
    private String ID;
    private String BORROW_BASIC;
    private String INST_ID;
    /**
     * RR is a plain int like BORROW_NUM and also defaults to 0; no range is enforced on it.
     */
    private int RR;
    private String SP_STATUS;
    private String ORG_ID;
    /**
     * RN is an int here, while QueryLeaveAndNoReturnBean and QueryYysqbListBean hold RN as a
     * String.
     */
    private int RN;


    public String getBORROWID() {
        return BORROWID;
    }

    public void setBORROWID(String BORROWID) {
        this.BORROWID = BORROWID;
    }

    public String getTBDATE() {
        return TBDATE;
    }

    public void setTBDATE(String TBDATE) {
        this.TBDATE = TBDATE;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String STARTDATE) {
        this.STARTDATE = STARTDATE;
    }

    public String getENDDATE() {
        return ENDDATE;
    }

    public void setENDDATE(String ENDDATE) {
        this.ENDDATE = ENDDATE;
    }

    public String getBORROW_CAUSE() {
        return BORROW_CAUSE;
    }

    public void setBORROW_CAUSE(String BORROW_CAUSE) {
        this.BORROW_CAUSE = BORROW_CAUSE;
    }

    public String getTRAVEL_PEOPLE() {
        return TRAVEL_PEOPLE;
    }

    public void setTRAVEL_PEOPLE(String TRAVEL_PEOPLE) {
        this.TRAVEL_PEOPLE = TRAVEL_PEOPLE;
    }

    public String getTRAVEL_ADDRESS() {
        return TRAVEL_ADDRESS;
    }

    public void setTRAVEL_ADDRESS(String TRAVEL_ADDRESS) {
        this.TRAVEL_ADDRESS = TRAVEL_ADDRESS;
    }

    public String getCWFBZ_YJ() {
        return CWFBZ_YJ;
    }

    public void setCWFBZ_YJ(String CWFBZ_YJ) {
        this.CWFBZ_YJ = CWFBZ_YJ;
    }

    public String getBGS_YJ() {
        return BGS_YJ;
    }

    public void setBGS_YJ(String BGS_YJ) {
        this.BGS_YJ = BGS_YJ;
    }

    public String getFGLD_YJ() {
        return FGLD_YJ;
    }

    public void setFGLD_YJ(String FGLD_YJ) {
        this.FGLD_YJ = FGLD_YJ;
    }

    public int getBORROW_NUM() {
        return BORROW_NUM;
    }

    public void setBORROW_NUM(int BORROW_NUM) {
        this.BORROW_NUM = BORROW_NUM;
    }

    public String getDAPARTMENT() {
        return DAPARTMENT;
    }

    /**
     * The property name is DAPARTMENT exactly as spelled, so any code that binds by property name
     * must use that spelling.
     */
    public void setDAPARTMENT(String DAPARTMENT) {
        this.DAPARTMENT = DAPARTMENT;
    }

    public String getFZR() {
        return FZR;
    }

    public void setFZR(String FZR) {
        this.FZR = FZR;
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

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBORROW_BASIC() {
        return BORROW_BASIC;
    }

    public void setBORROW_BASIC(String BORROW_BASIC) {
        this.BORROW_BASIC = BORROW_BASIC;
    }

    public String getINST_ID() {
        return INST_ID;
    }

    public void setINST_ID(String INST_ID) {
        this.INST_ID = INST_ID;
    }

    public int getRR() {
        return RR;
    }

    public void setRR(int RR) {
        this.RR = RR;
    }

    public String getSP_STATUS() {
        return SP_STATUS;
    }

    public void setSP_STATUS(String SP_STATUS) {
        this.SP_STATUS = SP_STATUS;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public int getRN() {
        return RN;
    }

    /**
     * Accepts any int, negatives included, without a check.
     */
    public void setRN(int RN) {
        this.RN = RN;
    }
}
