/*
 * Wraps a single OfficeUseCarSubmitDataBean record alongside the fields inherited from BaseBean,
 * where the details bean wraps a list of records. The record is attached through the constructor
 * or setData and read back with getData. Its fourteen string fields are then reached through their
 * own getters and setters, and toString delegates to the record's toString to give a one-line view
 * of the whole bean.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class OfficeUseCarSubmitBean extends BaseBean implements Serializable {

    /**
     * Null until set; a bean built with the no-argument constructor returns null from getData, and
     * toString then prints data=null.
     */
    private OfficeUseCarSubmitDataBean data;


    public OfficeUseCarSubmitBean() {
    }

    public OfficeUseCarSubmitBean(OfficeUseCarSubmitDataBean data) {
        this.data = data;
    }

    public OfficeUseCarSubmitDataBean getData() {
        return data;
    }

    public void setData(OfficeUseCarSubmitDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OfficeUseCarSubmitBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Shares its name and its fourteen fields with the record inside OfficeUseCarDetailsBean but
     * is a separate class, so values must be copied field by field to move between them. As a
     * non-static inner class it also needs an enclosing OfficeUseCarSubmitBean, created as
     * outer.new OfficeUseCarSubmitDataBean(), and Java serialization writes that enclosing bean
     * with it.
     */
    public class OfficeUseCarSubmitDataBean implements Serializable {
        private String LXR;
        private String CX;
        private String LXDH;
        private String CREATE_BY;
        private String YCMD;
        private String YCLD;
        /**
         * id and ID are distinct fields because Java names are case-sensitive; each has its own
         * getter and setter pair, and writing one leaves the other as it was.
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
         * Leaves all fourteen fields null, to be filled by the setters one at a time.
         */
        public OfficeUseCarSubmitDataBean() {
        }

        /**
         * Each parameter goes to the field of the same name; since all fourteen are Strings, a
         * misordered call still compiles and stores values in the wrong fields.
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
         * Prints every field in declaration order, with null fields shown as the quoted text null,
         * for example LXR='null'.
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
    }

}
