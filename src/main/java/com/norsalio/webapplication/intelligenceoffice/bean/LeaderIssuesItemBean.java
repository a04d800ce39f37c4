/*
 * Wraps a list of LeaderIssuesItemData records on top of whatever BaseBean holds. Each record has
 * twenty-four String fields: lower-case ones such as taskid and jobkey, and upper-case ones such
 * as MEETID and SQZT. The outer class only holds and prints the list, and the records are mutable
 * holders with no validation. The record type is an inner class, not a static nested one, so every
 * record is bound to an enclosing LeaderIssuesItemBean instance. That binding affects how records
 * are created and what serialization writes.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LeaderIssuesItemBean extends BaseBean implements Serializable {

    /**
     * Has no initializer, so it is null until setData is called, and callers must check for null
     * before iterating getData(). The list is stored and returned by reference, so changes made
     * through getData() show up in this bean.
     */
    private List<LeaderIssuesItemData> data;

    /**
     * List.toString calls each item's own toString, so one line of output holds every field of
     * every item; a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "LeaderIssuesItemBean{" +
                "data=" + data +
                '}';
    }

    public List<LeaderIssuesItemData> getData() {
        return data;
    }

    public void setData(List<LeaderIssuesItemData> data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, a record is created from outside as outer.new
     * LeaderIssuesItemData(), and it keeps a hidden reference to that outer bean. Java
     * serialization of a record therefore also writes the enclosing bean, so the outer type has to
     * stay Serializable for records to serialize.
     */
    public class LeaderIssuesItemData implements Serializable {


        /**
         * Each accessor name follows the exact spelling of its field: lower-case fields give
         * getTaskid or getJobkey, and upper-case ones give getTRANSTYPE or getMEETID.
         */
        private String taskid;
        private String jobid;
        private String jobkey;//流程ID
        private String jobname;
        private String stepkey;
        private String stepname;
        private String businesskey;
        private String title;
        private String owner;
        private String signer;
        private String tasktime;
        private String duedate;
        private String state;
        private String startuser;
        private String jobtime;
        private String TRANSTYPE;
        private String YTCHRY;
        private String HY_YTMC;
        private String DEPARTNAME;
        private String MEETID;//会议ID
        private String CREATETIME;
        private String HY_CONTENT;//会议内容
        private String SQZT;//申请状态
        /**
         * RN is text like every other field here, so comparing it as a number needs
         * Integer.parseInt first. That call throws NumberFormatException on null or on non-digit
         * text.
         */
        private String RN;

        /**
         * Prints all twenty-four fields in declaration order inside quotes, with unset ones shown
         * as 'null'; the outer toString embeds this text for each record.
         */
        @Override
        public String toString() {
            return "leaderIssuesItemBean{" +
                    "taskid='" + taskid + '\'' +
                    ", jobid='" + jobid + '\'' +
                    ", jobkey='" + jobkey + '\'' +
                    ", jobname='" + jobname + '\'' +
                    ", stepkey='" + stepkey + '\'' +
                    ", stepname='" + stepname + '\'' +
                    ", businesskey='" + businesskey + '\'' +
                    ", title='" + title + '\'' +
                    ", owner='" + owner + '\'' +
                    ", signer='" + signer + '\'' +
                    ", tasktime='" + tasktime + '\'' +
                    ", duedate='" + duedate + '\'' +
                    ", state='" + state + '\'' +
                    ", startuser='" + startuser + '\'' +
                    ", jobtime='" + jobtime + '\'' +
                    ", TRANSTYPE='" + TRANSTYPE + '\'' +
                    ", YTCHRY='" + YTCHRY + '\'' +
                    ", HY_YTMC='" + HY_YTMC + '\'' +
                    ", DEPARTNAME='" + DEPARTNAME + '\'' +
                    ", MEETID='" + MEETID + '\'' +
                    ", CREATETIME='" + CREATETIME + '\'' +
                    ", HY_CONTENT='" + HY_CONTENT + '\'' +
                    ", SQZT='" + SQZT + '\'' +
                    ", RN='" + RN + '\'' +
                    '}';
        }

        /**
         * The accessors appear in no fixed order in the source. Each one only stores or returns
         * its field, so passing null to a setter clears the value.
         */
        public void setSQZT(String SQZT) {
            this.SQZT = SQZT;
        }

        public String getSQZT() {
            return SQZT;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getDEPARTNAME() {
            return DEPARTNAME;
        }

        public String getMEETID() {
            return MEETID;
        }

        public void setDEPARTNAME(String DEPARTNAME) {
            this.DEPARTNAME = DEPARTNAME;
        }

        public void setMEETID(String MEETID) {
            this.MEETID = MEETID;
        }

        public String getHY_CONTENT() {
            return HY_CONTENT;
        }

        public void setHY_CONTENT(String HY_CONTENT) {
            this.HY_CONTENT = HY_CONTENT;
        }

        public String getHY_YTMC() {
            return HY_YTMC;
        }

        public void setHY_YTMC(String HY_YTMC) {
            this.HY_YTMC = HY_YTMC;
        }

        public String getYTCHRY() {
            return YTCHRY;
        }

        public void setYTCHRY(String YTCHRY) {
            this.YTCHRY = YTCHRY;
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

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStartuser() {
            return startuser;
        }

        public void setStartuser(String startuser) {
            this.startuser = startuser;
        }

        public String getJobtime() {
            return jobtime;
        }

        public void setJobtime(String jobtime) {
            this.jobtime = jobtime;
        }

        public String getTRANSTYPE() {
            return TRANSTYPE;
        }

        public void setTRANSTYPE(String TRANSTYPE) {
            this.TRANSTYPE = TRANSTYPE;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }
    }
}
