/*
 * Holds ten String fields for one record, such as USERID, JOBID, STEPKEY, TASKID and
 * HANDLEOPINION, each read and written by its own getter and setter. No constructor is declared,
 * so objects start empty from the implicit one and are filled in through setters. The accessors
 * are not listed in field order, so look them up by name.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class ExactlyBean implements Serializable {

    private String USERID;
    private String JOBID;
    private String STEPKEY;
    private String HANDLEOPINION;
    private String ID;
    private String TASKID;
    private String DEPARTID;
    private String HANDLETYPE;
    /**
     * HANDLETIME is a String like every other field here, so its format is never checked and any
     * comparison on it is textual.
     */
    private String HANDLETIME;
    private String USERTYPE;

    public String getTASKID() {
        return TASKID;
    }

    public void setTASKID(String TASKID) {
        this.TASKID = TASKID;
    }

    public String getDEPARTID() {
        return DEPARTID;
    }

    public void setDEPARTID(String DEPARTID) {
        this.DEPARTID = DEPARTID;
    }

    public String getHANDLETYPE() {
        return HANDLETYPE;
    }

    public void setHANDLETYPE(String HANDLETYPE) {
        this.HANDLETYPE = HANDLETYPE;
    }

    public String getHANDLEOPINION() {
        return HANDLEOPINION;
    }

    public void setHANDLEOPINION(String HANDLEOPINION) {
        this.HANDLEOPINION = HANDLEOPINION;
    }

    public String getHANDLETIME() {
        return HANDLETIME;
    }

    public void setHANDLETIME(String HANDLETIME) {
        this.HANDLETIME = HANDLETIME;
    }

    public String getUSERTYPE() {
        return USERTYPE;
    }

    public void setUSERTYPE(String USERTYPE) {
        this.USERTYPE = USERTYPE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getSTEPKEY() {
        return STEPKEY;
    }

    public void setSTEPKEY(String STEPKEY) {
        this.STEPKEY = STEPKEY;
    }

    public String getJOBID() {
        return JOBID;
    }

    public void setJOBID(String JOBID) {
        this.JOBID = JOBID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
