/*
 * Wraps one IssuesApplyCreateData payload in a BaseBean subtype. The payload holds seven String
 * values set by its constructor and changed singly through setters, and the outer toString nests
 * the payload's own text.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

/**
 * 议题申请---新建详情
 */
public class IssuesApplyCreateBean extends BaseBean implements Serializable {

/**
 * Null until setData is called; getData then returns that same instance.
 */
private IssuesApplyCreateData data;

    public void setData(IssuesApplyCreateData data) {
        this.data = data;
    }
    public IssuesApplyCreateData getData() {
        return data;
    }
/**
 * As a non-static inner class, each instance holds a hidden reference to an enclosing
 * IssuesApplyCreateBean and must be created with outer.new. Serializing it also writes that outer
 * bean. It has only the seven-argument constructor and no no-argument one.
 */
public class IssuesApplyCreateData implements Serializable {
    private String jobid;
    private String stepkey;
    private String stepname;
    private String businesskey;
    private String title;
    private String jobname;
    private String taskid;

    /**
     * All seven parameters are Strings assigned in declaration order, so swapping two arguments
     * still compiles and silently mixes the values.
     */
    public IssuesApplyCreateData(String jobid, String stepkey, String stepname, String businesskey, String title, String jobname, String taskid) {
        this.jobid = jobid;
        this.stepkey = stepkey;
        this.stepname = stepname;
        this.businesskey = businesskey;
        this.title = title;
        this.jobname = jobname;
        this.taskid = taskid;
    }

    /**
     * String concatenation turns a null field into the text null; for example, a null jobid yields
     * jobid='null'.
     */
    @Override
    public String toString() {
        return "IssuesApplyCreateData{" +
                "jobid='" + jobid + '\'' +
                ", stepkey='" + stepkey + '\'' +
                ", stepname='" + stepname + '\'' +
                ", businesskey='" + businesskey + '\'' +
                ", title='" + title + '\'' +
                ", jobname='" + jobname + '\'' +
                ", taskid='" + taskid + '\'' +
                '}';
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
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

    public String getBusinesskey() {
        return businesskey;
    }

    public void setBusinesskey(String businesskey) {
        this.businesskey = businesskey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
    /**
     * If data is null this prints data=null; otherwise it embeds the payload's own toString.
     */
    @Override
    public String toString() {
        return "IssuesApplyCreateBean{" +
                "data=" + data +
                '}';
    }
}
