/*
 * Holds one meeting record as seven String fields, with an empty constructor, a full positional
 * constructor, a getter and setter for each field, and a toString that lists them all. It is
 * Serializable but does not extend BaseBean. Values are kept exactly as given, so the date field
 * stays text and is never parsed or checked.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class WaitMeetingItemBean implements Serializable {
    private String ID;
    private String HY_NAME;
    private String HY_DATE;
    private String HY_SITE;
    private String MODERATOR;
    private String ATTEND;
    private String LEAVE;

    public WaitMeetingItemBean() {
    }

    /**
     * All seven parameters are Strings assigned in declaration order, so swapped arguments compile
     * silently; for example the third argument lands in HY_DATE and the seventh in LEAVE.
     */
    public WaitMeetingItemBean(String ID, String HY_NAME, String HY_DATE, String HY_SITE, String MODERATOR, String ATTEND, String LEAVE) {
        this.ID = ID;
        this.HY_NAME = HY_NAME;
        this.HY_DATE = HY_DATE;
        this.HY_SITE = HY_SITE;
        this.MODERATOR = MODERATOR;
        this.ATTEND = ATTEND;
        this.LEAVE = LEAVE;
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

    /**
     * Prints all seven fields in declaration order, each wrapped in single quotes; a null field
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "WaitMeetingItemBean{" +
                "ID='" + ID + '\'' +
                ", HY_NAME='" + HY_NAME + '\'' +
                ", HY_DATE='" + HY_DATE + '\'' +
                ", HY_SITE='" + HY_SITE + '\'' +
                ", MODERATOR='" + MODERATOR + '\'' +
                ", ATTEND='" + ATTEND + '\'' +
                ", LEAVE='" + LEAVE + '\'' +
                '}';
    }
}
