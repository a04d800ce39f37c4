/*
 * Holds one element of MeetingIssuesBean's data list as eighteen String properties, each with a
 * getter and setter, created through the implicit no-argument constructor. Nothing is validated or
 * converted: every value is kept exactly as given, and an unset field stays null. toString renders
 * the whole record as one line of text.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class IssuesItemBean implements Serializable {
    /**
     * Every field is a String, so any ordering or arithmetic is left to the caller; sorted as
     * text, "10" comes before "9".
     */
    private String ID;
    private String HY_NAME;
    private String HY_DATE;
    private String HY_SITE;
    private String MODERATOR;
    private String ATTEND;
    private String LEAVE;
    private String YT_ID;
    private String HY_ID;
    private String HY_CONTENT;
    private String HY_REPORTER;
    private String XH;
    private String HY_NONVOTING;
    private String HY_YTMC;
    private String ZT;
    private String JOBID;
    private String YTCHRY;
    /**
     * taskid is the only lower-case field here, so its accessors are getTaskid and setTaskid,
     * while the others keep their upper-case spelling, such as getJOBID. Renaming a field changes
     * the accessor name that every caller uses.
     */
    private String taskid;
    /**
     * Concatenates every field in declaration order as name='value'. A null field appears as the
     * letters null inside the quotes, for example ZT='null', so an unset value and the text "null"
     * look the same in the output.
     */
    @Override
    public String toString() {
        return "IssuesItemBean{" +
                "ID='" + ID + '\'' +
                ", HY_NAME='" + HY_NAME + '\'' +
                ", HY_DATE='" + HY_DATE + '\'' +
                ", HY_SITE='" + HY_SITE + '\'' +
                ", MODERATOR='" + MODERATOR + '\'' +
                ", ATTEND='" + ATTEND + '\'' +
                ", LEAVE='" + LEAVE + '\'' +
                ", YT_ID='" + YT_ID + '\'' +
                ", HY_ID='" + HY_ID + '\'' +
                ", HY_CONTENT='" + HY_CONTENT + '\'' +
                ", HY_REPORTER='" + HY_REPORTER + '\'' +
                ", XH='" + XH + '\'' +
                ", HY_NONVOTING='" + HY_NONVOTING + '\'' +
                ", HY_YTMC='" + HY_YTMC + '\'' +
                ", ZT='" + ZT + '\'' +
                ", JOBID='" + JOBID + '\'' +
                ", YTCHRY='" + YTCHRY + '\'' +
                ", taskid='" + taskid + '\'' +
                '}';
    }

    /**
     * Each accessor stores or returns the reference as it is, with no trimming or null check;
     * setXH(null) leaves XH null, and toString then prints XH='null'.
     */
    public String getYTCHRY() {
        return YTCHRY;
    }

    public void setYTCHRY(String YTCHRY) {
        this.YTCHRY = YTCHRY;
    }

    public String getJOBID() {
        return JOBID;
    }

    public void setJOBID(String JOBID) {
        this.JOBID = JOBID;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getHY_NONVOTING() {
        return HY_NONVOTING;
    }

    public void setHY_NONVOTING(String HY_NONVOTING) {
        this.HY_NONVOTING = HY_NONVOTING;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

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

    public String getYT_ID() {
        return YT_ID;
    }

    public void setYT_ID(String YT_ID) {
        this.YT_ID = YT_ID;
    }

    public String getHY_ID() {
        return HY_ID;
    }

    public void setHY_ID(String HY_ID) {
        this.HY_ID = HY_ID;
    }

    public String getHY_CONTENT() {
        return HY_CONTENT;
    }

    public void setHY_CONTENT(String HY_CONTENT) {
        this.HY_CONTENT = HY_CONTENT;
    }

    public String getHY_REPORTER() {
        return HY_REPORTER;
    }

    public void setHY_REPORTER(String HY_REPORTER) {
        this.HY_REPORTER = HY_REPORTER;
    }

    public String getXH() {
        return XH;
    }

    public void setXH(String XH) {
        this.XH = XH;
    }

    public String getHY_YTMC() {
        return HY_YTMC;
    }

    public void setHY_YTMC(String HY_YTMC) {
        this.HY_YTMC = HY_YTMC;
    }
}
