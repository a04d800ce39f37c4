/*
 * Wraps one LeaveSubmitData record alongside whatever BaseBean carries, with one constructor that
 * leaves it empty and one that takes an existing record. The record is an inner class of eight
 * String fields, reachable only through an enclosing LeaveSubmitBean. The wrapper's toString
 * embeds the record's own field listing.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class LeaveSubmitBean extends BaseBean implements Serializable {

    private LeaveSubmitData data;


    public LeaveSubmitBean() {
    }

    public LeaveSubmitBean(LeaveSubmitData data) {
        this.data = data;
    }

    public LeaveSubmitData getData() {
        return data;
    }

    public void setData(LeaveSubmitData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LeaveSubmitBean{" +
                "data=" + data +
                '}';
    }

    /**
     * As an inner class, a record must be created through an existing wrapper, as bean.new
     * LeaveSubmitData(). Java serialization of a record also writes that wrapper.
     */
    public class LeaveSubmitData implements Serializable {

        /**
         * id and ID are two separate fields that differ only in case, each with its own accessor
         * pair, getId/setId and getID/setID. Setting one never changes the other, and toString
         * prints both.
         */
        private String id;
        private String WCSY;
        private String FHRQ;
        private String ID;
        private String WCLX;
        private String CFSJ;
        private String WCDD;
        private String USERID;

        public LeaveSubmitData() {
        }

        /**
         * All eight parameters are Strings, so passing them in the wrong order still compiles. The
         * order is id, WCSY, FHRQ, ID, WCLX, CFSJ, WCDD, USERID.
         */
        public LeaveSubmitData(String id, String WCSY, String FHRQ, String ID, String WCLX, String CFSJ, String WCDD, String USERID) {
            this.id = id;
            this.WCSY = WCSY;
            this.FHRQ = FHRQ;
            this.ID = ID;
            this.WCLX = WCLX;
            this.CFSJ = CFSJ;
            this.WCDD = WCDD;
            this.USERID = USERID;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWCSY() {
            return WCSY;
        }

        public void setWCSY(String WCSY) {
            this.WCSY = WCSY;
        }

        public String getFHRQ() {
            return FHRQ;
        }

        public void setFHRQ(String FHRQ) {
            this.FHRQ = FHRQ;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getWCLX() {
            return WCLX;
        }

        public void setWCLX(String WCLX) {
            this.WCLX = WCLX;
        }

        public String getCFSJ() {
            return CFSJ;
        }

        public void setCFSJ(String CFSJ) {
            this.CFSJ = CFSJ;
        }

        public String getWCDD() {
            return WCDD;
        }

        public void setWCDD(String WCDD) {
            this.WCDD = WCDD;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        @Override
        public String toString() {
            return "LeaveSubmitData{" +
                    "id='" + id + '\'' +
                    ", WCSY='" + WCSY + '\'' +
                    ", FHRQ='" + FHRQ + '\'' +
                    ", ID='" + ID + '\'' +
                    ", WCLX='" + WCLX + '\'' +
                    ", CFSJ='" + CFSJ + '\'' +
                    ", WCDD='" + WCDD + '\'' +
                    ", USERID='" + USERID + '\'' +
                    '}';
        }


    }
}
