/*
 * Wraps a list of records in a subclass of BaseBean: the outer object keeps only the list, and
 * each record is an instance of the nested class with twelve string fields behind plain accessors.
 * Both levels override toString, and the outer one prints the list, which for the usual list
 * implementations calls each record's toString in turn, so one call renders the whole structure.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 页面: 用印申请的详情页
 */

public class SealApplyDetailsBean extends BaseBean implements Serializable {


    /**
     * Stays null until setData runs; the list is stored and returned as the same reference, so
     * changes a caller makes through it show up here.
     */
    private List<SealApplyBaseData> data;

    /**
     * Declared without static, so each record holds a hidden reference to an enclosing
     * SealApplyDetailsBean: it can only be created through an outer instance, as outer.new
     * SealApplyBaseData(), and serializing a record also writes that outer object.
     */
    public class SealApplyBaseData implements Serializable {

        private String ID;
        private String YYBM;
        private String JBR;
        private String TBRQ;
        private String YYWJMC;
        private String WJFS;
        private String WJLB;
        private String JYGZLX;
        private String SFWD;
        private String BZ;
        private String CREATE_BY;
        private String CREATE_DATE;

        @Override
        public String toString() {
            // Every field is printed as name='value', and a null field appears as 'null'; for
            // example, a record with only ID set to 7 starts with SealApplyDetailsBean{ID='7',
            // YYBM='null'.
            return "SealApplyDetailsBean{" +
                    "ID='" + ID + '\'' +
                    ", YYBM='" + YYBM + '\'' +
                    ", JBR='" + JBR + '\'' +
                    ", TBRQ='" + TBRQ + '\'' +
                    ", YYWJMC='" + YYWJMC + '\'' +
                    ", WJFS='" + WJFS + '\'' +
                    ", WJLB='" + WJLB + '\'' +
                    ", JYGZLX='" + JYGZLX + '\'' +
                    ", SFWD='" + SFWD + '\'' +
                    ", BZ='" + BZ + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", CREATE_DATE='" + CREATE_DATE + '\'' +
                    '}';
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getYYBM() {
            return YYBM;
        }

        public void setYYBM(String YYBM) {
            this.YYBM = YYBM;
        }

        public String getJBR() {
            return JBR;
        }

        public void setJBR(String JBR) {
            this.JBR = JBR;
        }

        public String getTBRQ() {
            return TBRQ;
        }

        public void setTBRQ(String TBRQ) {
            this.TBRQ = TBRQ;
        }

        public String getYYWJMC() {
            return YYWJMC;
        }

        public void setYYWJMC(String YYWJMC) {
            this.YYWJMC = YYWJMC;
        }

        public String getWJFS() {
            return WJFS;
        }

        public void setWJFS(String WJFS) {
            this.WJFS = WJFS;
        }

        public String getWJLB() {
            return WJLB;
        }

        public void setWJLB(String WJLB) {
            this.WJLB = WJLB;
        }

        public String getJYGZLX() {
            return JYGZLX;
        }

        public void setJYGZLX(String JYGZLX) {
            this.JYGZLX = JYGZLX;
        }

        public String getSFWD() {
            return SFWD;
        }

        public void setSFWD(String SFWD) {
            this.SFWD = SFWD;
        }

        public String getBZ() {
            return BZ;
        }

        public void setBZ(String BZ) {
            this.BZ = BZ;
        }

        public String getCREATE_BY() {
            return CREATE_BY;
        }

        public void setCREATE_BY(String CREATE_BY) {
            this.CREATE_BY = CREATE_BY;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }
    }

    public List<SealApplyBaseData> getData() {
        return data;
    }

    public void setData(List<SealApplyBaseData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null list prints as data=null; a list with one record prints that record's own string
        // inside brackets after data=.
        return "SealApplyDetailsBean{" +
                "data=" + data +
                '}';
    }
}
