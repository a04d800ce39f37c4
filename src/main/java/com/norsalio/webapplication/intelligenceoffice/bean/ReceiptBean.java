/*
 * Holds one record in seventeen fields, fifteen Strings and two ints, set and read through plain
 * accessors with nothing derived. Unlike the uppercase beans, these field names are lowercase or
 * camelCase. JavaBeans decapitalization maps getTaskid to the property taskid and getStartUser to
 * startUser, while getRN keeps RN because its first two letters are uppercase.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class ReceiptBean implements Serializable {

    private String taskid;
    private String jobkey;
    private String jobname;
    private String jobid;
    private String businesskey;
    private String stepkey;
    private String stepname;
    private String signer;
    /**
     * tasktime, duedate and jobtime are strings; nothing here parses them or checks that duedate
     * follows tasktime.
     */
    private String tasktime;
    private String duedate;
    /**
     * A primitive int with no range check. It reads 0 until set, so an unset state looks the same
     * as a state of 0.
     */
    private int state;
    private String title;
    /**
     * period and restperiod are also Strings, so no arithmetic relates them here. Their accessors
     * sit at the end of the class rather than next to title.
     */
    private String period;
    private String restperiod;
    private String jobtime;
    private String startUser;
    /**
     * RN is an int here; a null Integer passed to setRN unboxes and throws NullPointerException.
     */
    private int RN;


    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getJobkey() {
        return jobkey;
    }

    public void setJobkey(String jobkey) {
        this.jobkey = jobkey;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getBusinesskey() {
        return businesskey;
    }

    public void setBusinesskey(String businesskey) {
        this.businesskey = businesskey;
    }

    public String getStepkey() {
        return stepkey;
    }

    public void setStepkey(String stepkey) {
        this.stepkey = stepkey;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJobtime() {
        return jobtime;
    }

    public void setJobtime(String jobtime) {
        this.jobtime = jobtime;
    }

    public String getStartUser() {
        return startUser;
    }

    public void setStartUser(String startUser) {
        this.startUser = startUser;
    }

    public int getRN() {
        return RN;
    }

    /**
     * Accepts any int value without a bounds check.
     */
    public void setRN(int RN) {
        this.RN = RN;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getRestperiod() {
        return restperiod;
    }

    public void setRestperiod(String restperiod) {
        this.restperiod = restperiod;
    }
}
