/*
 * Holds a list of OfficeUseCarSubmitDataBean records alongside the fields inherited from BaseBean;
 * each record is a flat set of string fields with paired getters and setters. Records reach the
 * list through the one-argument constructor or setData, and callers read them back through getData
 * and each record's getters. The nested record type here is distinct from the same-named class
 * inside OfficeUseCarSubmitBean, so an instance of one cannot be passed where the other is
 * expected, even though their first fourteen fields match.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OfficeUseCarDetailsBean extends BaseBean implements Serializable {

    /**
     * Null until assigned; the constructor and setter keep the caller's list itself, so later
     * changes to that list show through getData.
     */
    private List<OfficeUseCarSubmitDataBean> data;


    public OfficeUseCarDetailsBean() {
    }

    public OfficeUseCarDetailsBean(List<OfficeUseCarSubmitDataBean> data) {
        this.data = data;
    }

    public List<OfficeUseCarSubmitDataBean> getData() {
        return data;
    }

    public void setData(List<OfficeUseCarSubmitDataBean> data) {
        this.data = data;
    }

    /**
     * Printing the list calls toString on each record in turn, so output grows with the number of
     * records; a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "OfficeUseCarSubmitBean{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class: every instance carries a hidden reference to an enclosing
     * OfficeUseCarDetailsBean, so it is created as outer.new OfficeUseCarSubmitDataBean(), and
     * serializing a record also writes that enclosing bean.
     */
    public class OfficeUseCarSubmitDataBean implements Serializable {
        private String LXR;
        private String CX;
        private String LXDH;
        private String CREATE_BY;
        private String YCMD;
        private String YCLD;
        /**
         * Java treats id and ID as two separate fields with separate accessors, getId/setId and
         * getID/setID; setting one leaves the other unchanged.
         */
        private String id;
        private String STATRT_TIME;
        private String RS;
        private String MDD;
        private String ID;
        private String CLDHDD;
        private String CREATE_DATE;
        private String END_TIME;
        /**
         * NEXTID and SPID sit outside the fourteen-argument constructor, so they start null on
         * every instance and are filled only by setNEXTID and setSPID.
         */
        private String NEXTID;
        private String SPID;

        public OfficeUseCarSubmitDataBean() {
        }

        /**
         * Arguments are assigned in the order written, so swapping two adjacent strings such as id
         * and STATRT_TIME compiles without error and stores each value in the other's field.
         */
        public OfficeUseCarSubmitDataBean(String LXR, String CX, String LXDH, String CREATE_BY, String YCMD, String YCLD, String id, String STATRT_TIME, String RS, String MDD, String ID, String CLDHDD, String CREATE_DATE, String END_TIME) {
            this.LXR = LXR;
            this.CX = CX;
            this.LXDH = LXDH;
            this.CREATE_BY = CREATE_BY;
            this.YCMD = YCMD;
            this.YCLD = YCLD;
            this.id = id;
            this.STATRT_TIME = STATRT_TIME;
            this.RS = RS;
            this.MDD = MDD;
            this.ID = ID;
            this.CLDHDD = CLDHDD;
            this.CREATE_DATE = CREATE_DATE;
            this.END_TIME = END_TIME;
        }

        public String getLXR() {
            return LXR;
        }

        public void setLXR(String LXR) {
            this.LXR = LXR;
        }

        public String getCX() {
            return CX;
        }

        public void setCX(String CX) {
            this.CX = CX;
        }

        public String getLXDH() {
            return LXDH;
        }

        public void setLXDH(String LXDH) {
            this.LXDH = LXDH;
        }

        public String getCREATE_BY() {
            return CREATE_BY;
        }

        public void setCREATE_BY(String CREATE_BY) {
            this.CREATE_BY = CREATE_BY;
        }

        public String getYCMD() {
            return YCMD;
        }

        public void setYCMD(String YCMD) {
            this.YCMD = YCMD;
        }

        public String getYCLD() {
            return YCLD;
        }

        public void setYCLD(String YCLD) {
            this.YCLD = YCLD;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSTATRT_TIME() {
            return STATRT_TIME;
        }

        public void setSTATRT_TIME(String STATRT_TIME) {
            this.STATRT_TIME = STATRT_TIME;
        }

        public String getRS() {
            return RS;
        }

        public void setRS(String RS) {
            this.RS = RS;
        }

        public String getMDD() {
            return MDD;
        }

        public void setMDD(String MDD) {
            this.MDD = MDD;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCLDHDD() {
            return CLDHDD;
        }

        public void setCLDHDD(String CLDHDD) {
            this.CLDHDD = CLDHDD;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public void setEND_TIME(String END_TIME) {
            this.END_TIME = END_TIME;
        }

        /**
         * Lists fourteen fields in declaration order; NEXTID and SPID are not included, so their
         * values never appear in this output.
         */
        @Override
        public String toString() {
            return "OfficeUseCarSubmitDataBean{" +
                    "LXR='" + LXR + '\'' +
                    ", CX='" + CX + '\'' +
                    ", LXDH='" + LXDH + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", YCMD='" + YCMD + '\'' +
                    ", YCLD='" + YCLD + '\'' +
                    ", id='" + id + '\'' +
                    ", STATRT_TIME='" + STATRT_TIME + '\'' +
                    ", RS='" + RS + '\'' +
                    ", MDD='" + MDD + '\'' +
                    ", ID='" + ID + '\'' +
                    ", CLDHDD='" + CLDHDD + '\'' +
                    ", CREATE_DATE='" + CREATE_DATE + '\'' +
                    ", END_TIME='" + END_TIME + '\'' +
                    '}';
        }

        public String getNEXTID() {
            return NEXTID;
        }

        public void setNEXTID(String NEXTID) {
            this.NEXTID = NEXTID;
        }

        public String getSPID() {
            return SPID;
        }

        public void setSPID(String SPID) {
            this.SPID = SPID;
        }
    }

}
