/*
 * Holds one record of eight string fields plus a nested VariablesBean object, each behind plain
 * accessors that store and return values unchanged. The nested bean is a static class, so it can
 * be built on its own and then attached with setVariables.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 描述 ：开始执行 上报发文（收文） 的bean
 */

public class StartJobReceiptBean implements Serializable {

    private String jobid;
    private String stepkey;
    /**
     * Null until setVariables runs, so reading a value through getVariables() before then throws
     * NullPointerException; check it first.
     */
    private VariablesBean variables;
    private String stepname;
    private String businesskey;
    /**
     * This title is independent of the title field in VariablesBean; setting one does not touch
     * the other, and the nested one is typed Object rather than String.
     */
    private String title;
    private String jobname;
    private String tasktime;
    private String taskid;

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

    public VariablesBean getVariables() {
        return variables;
    }

    public void setVariables(VariablesBean variables) {
        this.variables = variables;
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

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    /**
     * Unlike SealApplyBaseData, this nested class is static, so it holds no reference to an outer
     * object and serializes on its own.
     */
    public static class VariablesBean implements Serializable {

        private Object title;
        private String bleader;
        /**
         * zbks and xbkses are typed Object and accept any value, so readers must check the runtime
         * type before casting.
         */
        private Object zbks;
        private Object xbkses;

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public String getBleader() {
            return bleader;
        }

        public void setBleader(String bleader) {
            this.bleader = bleader;
        }

        public Object getZbks() {
            return zbks;
        }

        public void setZbks(Object zbks) {
            this.zbks = zbks;
        }

        public Object getXbkses() {
            return xbkses;
        }

        public void setXbkses(Object xbkses) {
            this.xbkses = xbkses;
        }
    }
}
