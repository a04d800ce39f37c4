/*
 * Holds one task row as plain String fields, filled through a no-argument constructor and setters.
 * The ids, names, times, title and business key are kept exactly as received, so tasktime, endTime
 * and stepEndTime stay text. The starter and end-time values each have two separate fields, and
 * the field that was not filled stays null, so a reader must use the getter that matches the row
 * it has.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 督办/议题待办已办列表的一行。待办返回 startuser、endTime, 已办返回 startUser、stepEndTime, 键名大小写不同, 分别保存。
 */
public class SuperviseBean implements Serializable {

    /**
     * taskid and jobid are text even when they look numeric, so comparisons must use equals and
     * sort as strings, e.g. "10" before "9".
     */
    private String taskid;
    private String jobid;
    private String jobname;
    private String stepname;
    private String tasktime;
    private String title;
    private String businesskey;
    /**
     * startuser and startUser differ only in letter case; Java treats them as distinct fields, and
     * getStartuser and getStartUser are distinct methods that never read each other's value.
     */
    private String startuser;
    private String startUser;
    /**
     * endTime and stepEndTime never fall back to each other; neither getter reads the other field.
     */
    private String endTime;
    private String stepEndTime;

    public SuperviseBean() {
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinesskey() {
        return businesskey;
    }

    public void setBusinesskey(String businesskey) {
        this.businesskey = businesskey;
    }

    public String getStartuser() {
        return startuser;
    }

    public void setStartuser(String startuser) {
        this.startuser = startuser;
    }

    public String getStartUser() {
        return startUser;
    }

    public void setStartUser(String startUser) {
        this.startUser = startUser;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStepEndTime() {
        return stepEndTime;
    }

    public void setStepEndTime(String stepEndTime) {
        this.stepEndTime = stepEndTime;
    }

    @Override
    public String toString() {
        // Prints both spellings of each pair, so a log shows which field of the pair the row
        // actually filled.
        return "SuperviseBean{" +
                "taskid='" + taskid + '\'' +
                ", jobid='" + jobid + '\'' +
                ", jobname='" + jobname + '\'' +
                ", stepname='" + stepname + '\'' +
                ", tasktime='" + tasktime + '\'' +
                ", title='" + title + '\'' +
                ", businesskey='" + businesskey + '\'' +
                ", startuser='" + startuser + '\'' +
                ", startUser='" + startUser + '\'' +
                ", endTime='" + endTime + '\'' +
                ", stepEndTime='" + stepEndTime + '\'' +
                '}';
    }
}
