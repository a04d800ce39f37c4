/*
 * Wraps one IssuesDetailsData payload in a BaseBean subtype. The payload is a non-static inner
 * class holding String fields plus the spList and fjs lists. Accessors only read or replace
 * fields, with no validation or copying, and the outer toString nests the payload's own text.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class IssuesDetailsBean extends BaseBean implements Serializable {
    /**
     * Null until setData runs; getData then returns that same instance.
     */
    private IssuesDetailsData data;

    /**
     * This inner class implements Serializable, so an IssuesDetailsBean whose data is non-null
     * can be passed through Java serialization.
     */
    public class IssuesDetailsData implements Serializable {
        /**
         * Instances are created as bean.new IssuesDetailsData() and keep a reference to that bean;
         * every field starts null.
         */
        private String HY_YTMC;
        private String ATTEND;
        private String HY_DATE;
        private String HY_REPORTER;
        private String HY_NONVOTING;
        private String HY_CONTENT;
        private String JOBID;
        private String CREATEUSER;
        /**
         * Nothing links TASKID to JOBID, so either can be null while the other is set.
         */
        private String TASKID;
        /**
         * Both lists may be null or empty. The getters return the stored references, so changes
         * made through them change this payload.
         */
        private List<CurrencyDetailsItemBean> spList;
        private List<CurrencyFilesBean.CurrencyFileItemData> fjs;

        public String getTASKID() {
            return TASKID;
        }

        /**
         * Output follows field order except that spList comes before TASKID, and TASKID is printed
         * without quotes, e.g. TASKID=null next to JOBID='null' when both are unset. Lists expand
         * through their elements' toString.
         */
        @Override
        public String toString() {
            return "IssuesDetailsBean{" +
                    "HY_YTMC='" + HY_YTMC + '\'' +
                    ", ATTEND='" + ATTEND + '\'' +
                    ", HY_DATE='" + HY_DATE + '\'' +
                    ", HY_REPORTER='" + HY_REPORTER + '\'' +
                    ", HY_NONVOTING='" + HY_NONVOTING + '\'' +
                    ", HY_CONTENT='" + HY_CONTENT + '\'' +
                    ", JOBID='" + JOBID + '\'' +
                    ", CREATEUSER='" + CREATEUSER + '\'' +
                    ", spList=" + spList +
                    ", TASKID=" + TASKID +
                    ", fjs=" + fjs +
                    '}';
        }

        public void setTASKID(String TASKID) {
            this.TASKID = TASKID;
        }

        public String getHY_YTMC() {
            return HY_YTMC;
        }

        public void setHY_YTMC(String HY_YTMC) {
            this.HY_YTMC = HY_YTMC;
        }

        public String getATTEND() {
            return ATTEND;
        }

        public void setATTEND(String ATTEND) {
            this.ATTEND = ATTEND;
        }

        public String getHY_DATE() {
            return HY_DATE;
        }

        public void setHY_DATE(String HY_DATE) {
            this.HY_DATE = HY_DATE;
        }

        public String getHY_REPORTER() {
            return HY_REPORTER;
        }

        public void setHY_REPORTER(String HY_REPORTER) {
            this.HY_REPORTER = HY_REPORTER;
        }

        public String getHY_NONVOTING() {
            return HY_NONVOTING;
        }

        public void setHY_NONVOTING(String HY_NONVOTING) {
            this.HY_NONVOTING = HY_NONVOTING;
        }

        public String getHY_CONTENT() {
            return HY_CONTENT;
        }

        public void setHY_CONTENT(String HY_CONTENT) {
            this.HY_CONTENT = HY_CONTENT;
        }

        public String getJOBID() {
            return JOBID;
        }

        public void setJOBID(String JOBID) {
            this.JOBID = JOBID;
        }

        public String getCREATEUSER() {
            return CREATEUSER;
        }

        public void setCREATEUSER(String CREATEUSER) {
            this.CREATEUSER = CREATEUSER;
        }

        public List<CurrencyDetailsItemBean> getSpList() {
            return spList;
        }

        public void setSpList(List<CurrencyDetailsItemBean> spList) {
            this.spList = spList;
        }

        public List<CurrencyFilesBean.CurrencyFileItemData> getFjs() {
            return fjs;
        }

        /**
         * Replaces the attachment list reference; a null list stays null and later prints as
         * fjs=null.
         */
        public void setFjs(List<CurrencyFilesBean.CurrencyFileItemData> fjs) {
            this.fjs = fjs;
        }
    }

    public IssuesDetailsData getData() {
        return data;
    }

    /**
     * Replaces the whole payload; with no payload set, toString prints data=null.
     */
    public void setData(IssuesDetailsData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IssuesDetailsBean{" +
                "data=" + data +
                '}';
    }
}
