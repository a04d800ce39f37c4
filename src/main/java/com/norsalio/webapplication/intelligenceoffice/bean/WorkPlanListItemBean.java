/*
 * Holds one work-plan list row as eleven string fields, with getters, setters and a toString. No
 * field is parsed or checked. Times such as MEMOTIME, STARTTIME, ENDTIME, EARLYWARNTIME and
 * CREATETIME keep the caller's text format, and nothing enforces that STARTTIME comes before
 * ENDTIME.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class WorkPlanListItemBean implements Serializable {

    private String ID;
    private String TITLE;
    private String CONTENT;
    private String MEMOTIME;
    private String STARTTIME;
    private String ENDTIME;
    /**
     * Held as text like the other times. Comparing two of these strings gives chronological order
     * only when both share one fixed-width format, for example year first with zero-padded months
     * and days.
     */
    private String EARLYWARNTIME;
    /**
     * USERID and CREATEUSERID are separate fields. The constructor sets each from its own
     * argument, and neither is derived from the other.
     */
    private String USERID;
    private String CREATEUSERID;
    private String CREATETIME;
    private String RN;

    /**
     * Leaves all eleven fields null, for filling them one setter at a time.
     */
    public WorkPlanListItemBean() {
    }

    /**
     * Takes all eleven fields in declaration order, ID first and RN last. Every parameter is a
     * String, so swapping two of them, such as STARTTIME and ENDTIME, still compiles and stores
     * each in the other's field.
     */
    public WorkPlanListItemBean(String ID, String TITLE, String CONTENT, String MEMOTIME, String STARTTIME, String ENDTIME, String EARLYWARNTIME, String USERID, String CREATEUSERID, String CREATETIME, String RN) {
        this.ID = ID;
        this.TITLE = TITLE;
        this.CONTENT = CONTENT;
        this.MEMOTIME = MEMOTIME;
        this.STARTTIME = STARTTIME;
        this.ENDTIME = ENDTIME;
        this.EARLYWARNTIME = EARLYWARNTIME;
        this.USERID = USERID;
        this.CREATEUSERID = CREATEUSERID;
        this.CREATETIME = CREATETIME;
        this.RN = RN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getMEMOTIME() {
        return MEMOTIME;
    }

    public void setMEMOTIME(String MEMOTIME) {
        this.MEMOTIME = MEMOTIME;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public void setSTARTTIME(String STARTTIME) {
        this.STARTTIME = STARTTIME;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getEARLYWARNTIME() {
        return EARLYWARNTIME;
    }

    public void setEARLYWARNTIME(String EARLYWARNTIME) {
        this.EARLYWARNTIME = EARLYWARNTIME;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getCREATEUSERID() {
        return CREATEUSERID;
    }

    public void setCREATEUSERID(String CREATEUSERID) {
        this.CREATEUSERID = CREATEUSERID;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each in single quotes, with null shown as
        // 'null'.
        return "WorkPlanListItemBean{" +
                "ID='" + ID + '\'' +
                ", TITLE='" + TITLE + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", MEMOTIME='" + MEMOTIME + '\'' +
                ", STARTTIME='" + STARTTIME + '\'' +
                ", ENDTIME='" + ENDTIME + '\'' +
                ", EARLYWARNTIME='" + EARLYWARNTIME + '\'' +
                ", USERID='" + USERID + '\'' +
                ", CREATEUSERID='" + CREATEUSERID + '\'' +
                ", CREATETIME='" + CREATETIME + '\'' +
                ", RN='" + RN + '\'' +
                '}';
    }
}
