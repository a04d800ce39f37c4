/*
 * Models a nested details payload: the bean's data points to one IssuesApplyDetailsData, which
 * holds scalar String fields plus two lists. These are ytList of IssuesApplyDetailsList items and
 * spList of CurrencyDetailsItemBean items, and each IssuesApplyDetailsList carries its own fjs
 * list of CurrencyFilesBean.CurrencyFileItemData. All three nested types are non-static inner
 * classes, so each instance depends on an enclosing IssuesApplyDetailsBean. Accessors only read or
 * replace fields, and the toString methods chain downward, so printing the bean prints every item
 * and attachment entry it reaches.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class IssuesApplyDetailsBean extends BaseBean implements Serializable {
    /**
     * Null until setData runs; getData returns the stored instance, not a copy.
     */
    private IssuesApplyDetailsData data;

    /**
     * Because the class is non-static, an instance is built as bean.new IssuesApplyDetailsData()
     * and carries a hidden link to that bean. Java serialization of it therefore writes the
     * enclosing bean too, which the outer class allows by being Serializable.
     */
    public class IssuesApplyDetailsData implements Serializable{

        private String JOBID;
        private String MEETID;
        private String CREATETIME;
        private String DEPARTNAME;//申请部门
        private String STARTORG;
        /**
         * Either list may be null, empty or hold duplicates, and nothing here checks them, so
         * callers iterating ytList or spList must handle null themselves.
         */
        private List<IssuesApplyDetailsList> ytList;
        private String taskid;
        private List<CurrencyDetailsItemBean> spList;

        /**
         * Builds one line from every field by concatenation, with nulls printed as null. The lists
         * expand through their own toString, which calls each element's toString, e.g.
         * ytList='[IssuesApplyDetailsList{ID='1', ...}]'.
         */
        @Override
        public String toString() {
            return "IssuesApplyDetailsBean{" +
                    "JOBID='" + JOBID + '\'' +
                    ", MEETID='" + MEETID + '\'' +
                    ", CREATETIME='" + CREATETIME + '\'' +
                    ", DEPARTNAME='" + DEPARTNAME + '\'' +
                    ", STARTORG='" + STARTORG + '\'' +
                    ", ytList='" + ytList + '\'' +
                    ", taskid='" + taskid + '\'' +
                    ", spList=" + spList +
                    '}';
        }

        public String getTaskid() {
            return taskid;
        }
        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public String getJOBID() {
            return JOBID;
        }

        public void setJOBID(String JOBID) {
            this.JOBID = JOBID;
        }

        public String getMEETID() {
            return MEETID;
        }

        public void setMEETID(String MEETID) {
            this.MEETID = MEETID;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getDEPARTNAME() {
            return DEPARTNAME;
        }

        public void setDEPARTNAME(String DEPARTNAME) {
            this.DEPARTNAME = DEPARTNAME;
        }

        public String getSTARTORG() {
            return STARTORG;
        }

        public void setSTARTORG(String STARTORG) {
            this.STARTORG = STARTORG;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this object's
         * contents.
         */
        public List<IssuesApplyDetailsList> getYtList() {
            return ytList;
        }

        public void setYtList(List<IssuesApplyDetailsList> ytList) {
            this.ytList = ytList;
        }

        public List<CurrencyDetailsItemBean> getSpList() {
            return spList;
        }

        public void setSpList(List<CurrencyDetailsItemBean> spList) {
            this.spList = spList;
        }
    }
    /**
     * Each instance is one entry of ytList. As a non-static inner class it also needs an enclosing
     * IssuesApplyDetailsBean, and its JOBID is separate from the JOBID of IssuesApplyDetailsData,
     * so the two can differ.
     */
    public class IssuesApplyDetailsList implements Serializable{
        private String ID;
        private String HY_YTMC;
        private String ATTEND;
        private String HY_DATE;
        private String HY_REPORTER;
        private String HY_NONVOTING;
        private String HY_CONTENT;
        private String JOBID;
        private String CREATEUSER;
        /**
         * Typed with CurrencyFilesBean.CurrencyFileItemData; null until setFjs runs.
         */
        private List<CurrencyFilesBean.CurrencyFileItemData> fjs;

        /**
         * Prints every field including fjs, whose elements appear through their own toString; a
         * null list prints as fjs=null.
         */
        @Override
        public String toString() {
            return "IssuesApplyDetailsList{" +
                    "ID='" + ID + '\'' +
                    ", HY_YTMC='" + HY_YTMC + '\'' +
                    ", ATTEND='" + ATTEND + '\'' +
                    ", HY_DATE='" + HY_DATE + '\'' +
                    ", HY_REPORTER='" + HY_REPORTER + '\'' +
                    ", HY_NONVOTING='" + HY_NONVOTING + '\'' +
                    ", HY_CONTENT='" + HY_CONTENT + '\'' +
                    ", JOBID='" + JOBID + '\'' +
                    ", CREATEUSER='" + CREATEUSER + '\'' +
                    ", fjs=" + fjs +
                    '}';
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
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

        public List<CurrencyFilesBean.CurrencyFileItemData> getFjs() {
            return fjs;
        }

        /**
         * Stores the given list reference as is; passing null clears the attachments.
         */
        public void setFjs(List<CurrencyFilesBean.CurrencyFileItemData> fjs) {
            this.fjs = fjs;
        }
    }

    /**
     * Holds seven String fields with plain accessors. Like the other inner classes it is
     * non-static, so creating one needs an enclosing IssuesApplyDetailsBean.
     */
    public class IssuesApplyDetailsListFile{
     private String FJ_ID;
     private String FJ_FJLX;
     private String FJ_FJMC;
     private String FJ_TJSJ;
     private String FJ_LJ;
     private String FJ_FJMCPLUS;
     private String URL;

        /**
         * Each field is printed quoted in declaration order, with a null field appearing as
         * 'null'.
         */
        @Override
        public String toString() {
            return "IssuesApplyDetailsListFile{" +
                    "FJ_ID='" + FJ_ID + '\'' +
                    ", FJ_FJLX='" + FJ_FJLX + '\'' +
                    ", FJ_FJMC='" + FJ_FJMC + '\'' +
                    ", FJ_TJSJ='" + FJ_TJSJ + '\'' +
                    ", FJ_LJ='" + FJ_LJ + '\'' +
                    ", FJ_FJMCPLUS='" + FJ_FJMCPLUS + '\'' +
                    ", URL='" + URL + '\'' +
                    '}';
        }

        public String getFJ_ID() {
            return FJ_ID;
        }

        public void setFJ_ID(String FJ_ID) {
            this.FJ_ID = FJ_ID;
        }

        public String getFJ_FJLX() {
            return FJ_FJLX;
        }

        public void setFJ_FJLX(String FJ_FJLX) {
            this.FJ_FJLX = FJ_FJLX;
        }

        public String getFJ_FJMC() {
            return FJ_FJMC;
        }

        public void setFJ_FJMC(String FJ_FJMC) {
            this.FJ_FJMC = FJ_FJMC;
        }

        public String getFJ_TJSJ() {
            return FJ_TJSJ;
        }

        public void setFJ_TJSJ(String FJ_TJSJ) {
            this.FJ_TJSJ = FJ_TJSJ;
        }

        public String getFJ_LJ() {
            return FJ_LJ;
        }

        public void setFJ_LJ(String FJ_LJ) {
            this.FJ_LJ = FJ_LJ;
        }

        public String getFJ_FJMCPLUS() {
            return FJ_FJMCPLUS;
        }

        public void setFJ_FJMCPLUS(String FJ_FJMCPLUS) {
            this.FJ_FJMCPLUS = FJ_FJMCPLUS;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

    public IssuesApplyDetailsData getData() {
        return data;
    }

    /**
     * Replaces the whole payload in one step; the previous data object is no longer reachable from
     * this bean.
     */
    public void setData(IssuesApplyDetailsData data) {
        this.data = data;
    }

    /**
     * Delegates to data's toString, so the output nests the whole tree; with no data set it prints
     * data=null.
     */
    @Override
    public String toString() {
        return "IssuesApplyDetailsBean{" +
                "data=" + data +
                '}';
    }

}
