/*
 * Carries a server reply whose data is a list of trip detail records. Each record stores eleven
 * fields as plain strings, with a getter and setter for each. The wrapper's toString expands into
 * each record's own toString, so logging the bean shows every field of every record.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名： BusinessTripDetailsBean
 */

public class BusinessTripDetailsBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called; getData returns this same list, so a caller's changes to it
     * show up in the bean.
     */
    private List<BusinessTripDetailsData> data;

    public List<BusinessTripDetailsData> getData() {
        return data;
    }

    public void setData(List<BusinessTripDetailsData> data) {
        this.data = data;
    }

    /**
     * List.toString joins the elements in brackets, so a one-record list prints
     * data=[BusinessTripDetailsData{USERID='…', …}] and a null list prints data=null.
     */
    @Override
    public String toString() {
        return "BusinessTripDetailsBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class with only the implicit constructor, so making one needs an enclosing
     * bean, as in bean.new BusinessTripDetailsData(), and serializing a record also serializes
     * that bean.
     */
    public class BusinessTripDetailsData implements Serializable {
        /**
         * USERID : 1441045317899994340
         * TBRQ : null
         * JOBID : 1443082505438538011
         * FHRQ : 87
         * CFSJ : 74
         * WCSY : suo
         * WCLX : 1
         * WCLXNAME : 省内
         * WCDD : 疯狂
         * SQR :
         * ID : 1445746535120269318
         */

        private String USERID;
        /**
         * The sample TBRQ is JSON null, which leaves this String null, and toString then prints
         * TBRQ='null'.
         */
        private String TBRQ;
        private String JOBID;
        /**
         * The FHRQ and CFSJ samples are numbers but are stored as Strings; nothing here parses
         * them, so callers convert them if they need numbers.
         */
        private String FHRQ;
        private String CFSJ;
        private String WCSY;
        /**
         * WCLX and WCLXNAME have separate setters, and nothing here ties one value to the other.
         */
        private String WCLX;
        private String WCLXNAME;
        private String WCDD;
        /**
         * The sample SQR is an empty string, not null, so toString prints SQR='' rather than
         * SQR='null'.
         */
        private String SQR;
        private String ID;

        @Override
        public String toString() {
            return "BusinessTripDetailsData{" +
                    "USERID='" + USERID + '\'' +
                    ", TBRQ='" + TBRQ + '\'' +
                    ", JOBID='" + JOBID + '\'' +
                    ", FHRQ='" + FHRQ + '\'' +
                    ", CFSJ='" + CFSJ + '\'' +
                    ", WCSY='" + WCSY + '\'' +
                    ", WCLX='" + WCLX + '\'' +
                    ", WCLXNAME='" + WCLXNAME + '\'' +
                    ", WCDD='" + WCDD + '\'' +
                    ", SQR='" + SQR + '\'' +
                    ", ID='" + ID + '\'' +
                    '}';
        }

        public String getSQR() {
            return SQR;
        }

        public void setSQR(String SQR) {
            this.SQR = SQR;
        }

        public String getWCLXNAME() {
            return WCLXNAME;
        }

        public void setWCLXNAME(String WCLXNAME) {
            this.WCLXNAME = WCLXNAME;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getTBRQ() {
            return TBRQ;
        }

        public void setTBRQ(String TBRQ) {
            this.TBRQ = TBRQ;
        }

        public String getJOBID() {
            return JOBID;
        }

        public void setJOBID(String JOBID) {
            this.JOBID = JOBID;
        }

        public String getFHRQ() {
            return FHRQ;
        }

        public void setFHRQ(String FHRQ) {
            this.FHRQ = FHRQ;
        }

        public String getCFSJ() {
            return CFSJ;
        }

        public void setCFSJ(String CFSJ) {
            this.CFSJ = CFSJ;
        }

        public String getWCSY() {
            return WCSY;
        }

        public void setWCSY(String WCSY) {
            this.WCSY = WCSY;
        }

        public String getWCLX() {
            return WCLX;
        }

        public void setWCLX(String WCLX) {
            this.WCLX = WCLX;
        }

        public String getWCDD() {
            return WCDD;
        }

        public void setWCDD(String WCDD) {
            this.WCDD = WCDD;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }

}
