/*
 * Holds one dated row of six string fields: COUNT, RQ, YEAR, MONTH, DAY and RN. Values are stored
 * as given. Nothing ties YEAR, MONTH and DAY to RQ, so a caller that changes one must update the
 * others itself.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class WorkPlanDateItemBean implements Serializable {

    /**
     * Stored as a String, so a caller that computes with it must parse it first. A null or
     * non-numeric value then fails at the parse.
     */
    private String COUNT;
    private String RQ;
    private String YEAR;
    private String MONTH;
    private String DAY;
    private String RN;

    public WorkPlanDateItemBean() {
    }

    /**
     * Parameters follow field order, with COUNT first and RN last. Because every parameter is a
     * String, a misordered call still compiles.
     */
    public WorkPlanDateItemBean(String COUNT, String RQ, String YEAR, String MONTH, String DAY, String RN) {
        this.COUNT = COUNT;
        this.RQ = RQ;
        this.YEAR = YEAR;
        this.MONTH = MONTH;
        this.DAY = DAY;
        this.RN = RN;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getRQ() {
        return RQ;
    }

    public void setRQ(String RQ) {
        this.RQ = RQ;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }

    public String getMONTH() {
        return MONTH;
    }

    public void setMONTH(String MONTH) {
        this.MONTH = MONTH;
    }

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, each in single quotes.
        return "WorkPlanDateItemBean{" +
                "COUNT='" + COUNT + '\'' +
                ", RQ='" + RQ + '\'' +
                ", YEAR='" + YEAR + '\'' +
                ", MONTH='" + MONTH + '\'' +
                ", DAY='" + DAY + '\'' +
                ", RN='" + RN + '\'' +
                '}';
    }
}
