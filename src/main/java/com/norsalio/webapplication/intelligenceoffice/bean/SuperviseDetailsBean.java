/*
 * Holds one detail record as upper-case String fields. It starts with the creator's id, name and
 * time, then a name, source, content and limit end time. These are followed by six groups that
 * each carry the same four suffixes: PEOPLE, SFTG, TIME and YJ. Nothing in the code groups them,
 * so each group is four separate fields with their own getter and setter. A reader that walks the
 * groups must call every getter by name. Adding a group means four new fields, eight accessors and
 * four more parts in toString. All values are plain text with no parsing or checks.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 督办详情(t=B_BG_SUPERVISE)。各环节的 X_SFTG 为 "Y"(通过) 或 "N"(驳回)。
 */
public class SuperviseDetailsBean implements Serializable {

    /**
     * Creator fields. CREATETIME and LIMITENDTIME are strings, so any deadline comparison needs
     * parsing by the caller first.
     */
    private String CREATEUSERID;
    private String CREATEUSERNAME;
    private String CREATETIME;
    private String SUPERVISENAME;
    private String SOURCE;
    private String CONTENT;
    private String LIMITENDTIME;
    /**
     * First group. The same four suffixes repeat in every group below, so code written for one
     * group carries over to another by changing only the prefix in each getter and setter name.
     */
    private String FGLDVIEW_PEOPLE;
    /**
     * Kept as text, so a check for "Y" must use equals, e.g. "Y".equals(getFGLDVIEW_SFTG()); a
     * null value never set matches neither "Y" nor "N", and equals called on the constant avoids a
     * NullPointerException.
     */
    private String FGLDVIEW_SFTG;
    private String FGLDVIEW_TIME;
    private String FGLDVIEW_YJ;
    /**
     * Second group. Its four fields are independent of the first group's, and no setter copies
     * values between groups.
     */
    private String BGSZBR_PEOPLE;
    private String BGSZBR_SFTG;
    private String BGSZBR_TIME;
    private String BGSZBR_YJ;
    /**
     * Third group, with the same four suffixes and the same text-only handling.
     */
    private String KSBL_PEOPLE;
    private String KSBL_SFTG;
    private String KSBL_TIME;
    private String KSBL_YJ;
    /**
     * Fourth group; like the others, a null SFTG here means the value was never set, not a
     * rejection.
     */
    private String FGLDQP_PEOPLE;
    private String FGLDQP_SFTG;
    private String FGLDQP_TIME;
    private String FGLDQP_YJ;
    /**
     * Fifth group, with the same four independent fields.
     */
    private String FHBLKS_PEOPLE;
    private String FHBLKS_SFTG;
    private String FHBLKS_TIME;
    private String FHBLKS_YJ;
    /**
     * Sixth and last group; toString and the accessors end with it.
     */
    private String BGSCDJXH_PEOPLE;
    private String BGSCDJXH_SFTG;
    private String BGSCDJXH_TIME;
    private String BGSCDJXH_YJ;

    /**
     * All 31 fields start null and change only through their setters.
     */
    public SuperviseDetailsBean() {
    }

    public String getCREATEUSERID() {
        return CREATEUSERID;
    }

    /**
     * Each setter stores the given reference unchanged; passing null clears the field.
     */
    public void setCREATEUSERID(String CREATEUSERID) {
        this.CREATEUSERID = CREATEUSERID;
    }

    public String getCREATEUSERNAME() {
        return CREATEUSERNAME;
    }

    public void setCREATEUSERNAME(String CREATEUSERNAME) {
        this.CREATEUSERNAME = CREATEUSERNAME;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getSUPERVISENAME() {
        return SUPERVISENAME;
    }

    public void setSUPERVISENAME(String SUPERVISENAME) {
        this.SUPERVISENAME = SUPERVISENAME;
    }

    public String getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(String SOURCE) {
        this.SOURCE = SOURCE;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getLIMITENDTIME() {
        return LIMITENDTIME;
    }

    /**
     * Stores the limit end time as given, with no check that it is a valid date or later than
     * CREATETIME.
     */
    public void setLIMITENDTIME(String LIMITENDTIME) {
        this.LIMITENDTIME = LIMITENDTIME;
    }

    public String getFGLDVIEW_PEOPLE() {
        return FGLDVIEW_PEOPLE;
    }

    public void setFGLDVIEW_PEOPLE(String FGLDVIEW_PEOPLE) {
        this.FGLDVIEW_PEOPLE = FGLDVIEW_PEOPLE;
    }

    /**
     * Returns the raw string, e.g. after setFGLDVIEW_SFTG("N") this returns "N"; nothing converts
     * it to a boolean.
     */
    public String getFGLDVIEW_SFTG() {
        return FGLDVIEW_SFTG;
    }

    public void setFGLDVIEW_SFTG(String FGLDVIEW_SFTG) {
        this.FGLDVIEW_SFTG = FGLDVIEW_SFTG;
    }

    public String getFGLDVIEW_TIME() {
        return FGLDVIEW_TIME;
    }

    public void setFGLDVIEW_TIME(String FGLDVIEW_TIME) {
        this.FGLDVIEW_TIME = FGLDVIEW_TIME;
    }

    public String getFGLDVIEW_YJ() {
        return FGLDVIEW_YJ;
    }

    public void setFGLDVIEW_YJ(String FGLDVIEW_YJ) {
        this.FGLDVIEW_YJ = FGLDVIEW_YJ;
    }

    public String getBGSZBR_PEOPLE() {
        return BGSZBR_PEOPLE;
    }

    public void setBGSZBR_PEOPLE(String BGSZBR_PEOPLE) {
        this.BGSZBR_PEOPLE = BGSZBR_PEOPLE;
    }

    public String getBGSZBR_SFTG() {
        return BGSZBR_SFTG;
    }

    /**
     * Like every SFTG setter, this accepts any string, not only "Y" or "N".
     */
    public void setBGSZBR_SFTG(String BGSZBR_SFTG) {
        this.BGSZBR_SFTG = BGSZBR_SFTG;
    }

    public String getBGSZBR_TIME() {
        return BGSZBR_TIME;
    }

    public void setBGSZBR_TIME(String BGSZBR_TIME) {
        this.BGSZBR_TIME = BGSZBR_TIME;
    }

    public String getBGSZBR_YJ() {
        return BGSZBR_YJ;
    }

    public void setBGSZBR_YJ(String BGSZBR_YJ) {
        this.BGSZBR_YJ = BGSZBR_YJ;
    }

    public String getKSBL_PEOPLE() {
        return KSBL_PEOPLE;
    }

    public void setKSBL_PEOPLE(String KSBL_PEOPLE) {
        this.KSBL_PEOPLE = KSBL_PEOPLE;
    }

    public String getKSBL_SFTG() {
        return KSBL_SFTG;
    }

    /**
     * No setter checks the order of the groups, so a later group can be filled while an earlier
     * one is still null.
     */
    public void setKSBL_SFTG(String KSBL_SFTG) {
        this.KSBL_SFTG = KSBL_SFTG;
    }

    public String getKSBL_TIME() {
        return KSBL_TIME;
    }

    public void setKSBL_TIME(String KSBL_TIME) {
        this.KSBL_TIME = KSBL_TIME;
    }

    public String getKSBL_YJ() {
        return KSBL_YJ;
    }

    public void setKSBL_YJ(String KSBL_YJ) {
        this.KSBL_YJ = KSBL_YJ;
    }

    public String getFGLDQP_PEOPLE() {
        return FGLDQP_PEOPLE;
    }

    public void setFGLDQP_PEOPLE(String FGLDQP_PEOPLE) {
        this.FGLDQP_PEOPLE = FGLDQP_PEOPLE;
    }

    public String getFGLDQP_SFTG() {
        return FGLDQP_SFTG;
    }

    /**
     * Setting SFTG does not touch the TIME or YJ fields of the same group; each one must be set on
     * its own.
     */
    public void setFGLDQP_SFTG(String FGLDQP_SFTG) {
        this.FGLDQP_SFTG = FGLDQP_SFTG;
    }

    public String getFGLDQP_TIME() {
        return FGLDQP_TIME;
    }

    public void setFGLDQP_TIME(String FGLDQP_TIME) {
        this.FGLDQP_TIME = FGLDQP_TIME;
    }

    public String getFGLDQP_YJ() {
        return FGLDQP_YJ;
    }

    public void setFGLDQP_YJ(String FGLDQP_YJ) {
        this.FGLDQP_YJ = FGLDQP_YJ;
    }

    public String getFHBLKS_PEOPLE() {
        return FHBLKS_PEOPLE;
    }

    public void setFHBLKS_PEOPLE(String FHBLKS_PEOPLE) {
        this.FHBLKS_PEOPLE = FHBLKS_PEOPLE;
    }

    public String getFHBLKS_SFTG() {
        return FHBLKS_SFTG;
    }

    /**
     * Values here are independent of the FHBLKS_PEOPLE field; an empty or null person with a
     * filled SFTG is accepted.
     */
    public void setFHBLKS_SFTG(String FHBLKS_SFTG) {
        this.FHBLKS_SFTG = FHBLKS_SFTG;
    }

    public String getFHBLKS_TIME() {
        return FHBLKS_TIME;
    }

    public void setFHBLKS_TIME(String FHBLKS_TIME) {
        this.FHBLKS_TIME = FHBLKS_TIME;
    }

    public String getFHBLKS_YJ() {
        return FHBLKS_YJ;
    }

    public void setFHBLKS_YJ(String FHBLKS_YJ) {
        this.FHBLKS_YJ = FHBLKS_YJ;
    }

    public String getBGSCDJXH_PEOPLE() {
        return BGSCDJXH_PEOPLE;
    }

    public void setBGSCDJXH_PEOPLE(String BGSCDJXH_PEOPLE) {
        this.BGSCDJXH_PEOPLE = BGSCDJXH_PEOPLE;
    }

    public String getBGSCDJXH_SFTG() {
        return BGSCDJXH_SFTG;
    }

    /**
     * Like the other groups, this field is a free-form String.
     */
    public void setBGSCDJXH_SFTG(String BGSCDJXH_SFTG) {
        this.BGSCDJXH_SFTG = BGSCDJXH_SFTG;
    }

    public String getBGSCDJXH_TIME() {
        return BGSCDJXH_TIME;
    }

    public void setBGSCDJXH_TIME(String BGSCDJXH_TIME) {
        this.BGSCDJXH_TIME = BGSCDJXH_TIME;
    }

    public String getBGSCDJXH_YJ() {
        return BGSCDJXH_YJ;
    }

    /**
     * Last setter of the class; a new group's accessors would follow it.
     */
    public void setBGSCDJXH_YJ(String BGSCDJXH_YJ) {
        this.BGSCDJXH_YJ = BGSCDJXH_YJ;
    }

    @Override
    public String toString() {
        // Prints all 31 fields in declaration order, single-quoted, as one long line; a group that
        // was never filled shows as four 'null' values.
        return "SuperviseDetailsBean{" +
                "CREATEUSERID='" + CREATEUSERID + '\'' +
                ", CREATEUSERNAME='" + CREATEUSERNAME + '\'' +
                ", CREATETIME='" + CREATETIME + '\'' +
                ", SUPERVISENAME='" + SUPERVISENAME + '\'' +
                ", SOURCE='" + SOURCE + '\'' +
                ", CONTENT='" + CONTENT + '\'' +
                ", LIMITENDTIME='" + LIMITENDTIME + '\'' +
                ", FGLDVIEW_PEOPLE='" + FGLDVIEW_PEOPLE + '\'' +
                ", FGLDVIEW_SFTG='" + FGLDVIEW_SFTG + '\'' +
                ", FGLDVIEW_TIME='" + FGLDVIEW_TIME + '\'' +
                ", FGLDVIEW_YJ='" + FGLDVIEW_YJ + '\'' +
                ", BGSZBR_PEOPLE='" + BGSZBR_PEOPLE + '\'' +
                ", BGSZBR_SFTG='" + BGSZBR_SFTG + '\'' +
                ", BGSZBR_TIME='" + BGSZBR_TIME + '\'' +
                ", BGSZBR_YJ='" + BGSZBR_YJ + '\'' +
                ", KSBL_PEOPLE='" + KSBL_PEOPLE + '\'' +
                ", KSBL_SFTG='" + KSBL_SFTG + '\'' +
                ", KSBL_TIME='" + KSBL_TIME + '\'' +
                ", KSBL_YJ='" + KSBL_YJ + '\'' +
                ", FGLDQP_PEOPLE='" + FGLDQP_PEOPLE + '\'' +
                ", FGLDQP_SFTG='" + FGLDQP_SFTG + '\'' +
                ", FGLDQP_TIME='" + FGLDQP_TIME + '\'' +
                ", FGLDQP_YJ='" + FGLDQP_YJ + '\'' +
                ", FHBLKS_PEOPLE='" + FHBLKS_PEOPLE + '\'' +
                ", FHBLKS_SFTG='" + FHBLKS_SFTG + '\'' +
                ", FHBLKS_TIME='" + FHBLKS_TIME + '\'' +
                ", FHBLKS_YJ='" + FHBLKS_YJ + '\'' +
                ", BGSCDJXH_PEOPLE='" + BGSCDJXH_PEOPLE + '\'' +
                ", BGSCDJXH_SFTG='" + BGSCDJXH_SFTG + '\'' +
                ", BGSCDJXH_TIME='" + BGSCDJXH_TIME + '\'' +
                ", BGSCDJXH_YJ='" + BGSCDJXH_YJ + '\'' +
                '}';
    }
}
