/*
 * Holds a list of PerSonalBorriwDetailsData records alongside the fields inherited from BaseBean,
 * each record being a flat set of seventeen string fields. Neither class declares a constructor,
 * so both are built with the default constructor. They are filled through setData and the record
 * setters, then read back through getData and the getters. toString on the wrapper prints the
 * list, which in turn prints each record.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class PersonalBorrowDetailsBean extends BaseBean implements Serializable {

    /**
     * Null on a new bean until setData assigns it; the setter keeps the caller's list, not a copy,
     * so changes to that list appear through getData.
     */
    private List<PerSonalBorriwDetailsData> data;

    /**
     * A null list prints as data=null and an empty one as data=[].
     */
    @Override
    public String toString() {
        return "PersonalBorrowDetailsBean{" +
                "data=" + data +
                '}';
    }

    public List<PerSonalBorriwDetailsData> getData() {
        return data;
    }

    public void setData(List<PerSonalBorriwDetailsData> data) {
        this.data = data;
    }

    /**
     * A non-static inner class: each record holds a hidden reference to an enclosing
     * PersonalBorrowDetailsBean, so it is created as outer.new PerSonalBorriwDetailsData(), and
     * Java serialization of a record writes that enclosing bean too.
     */
    public class PerSonalBorriwDetailsData implements Serializable {
       /**
        * BORROWID and ID are two separate fields, each with its own accessor pair; nothing in this
        * class keeps them in step.
        */
       private String BORROWID;
       private String BORROW_BASIC;

       /**
        * Every field ending in DATE is, like the rest, a plain String; this class neither parses
        * nor compares them, so format and ordering rules are left to the code that sets them.
        */
       private String TBDATE;

       private String STARTDATE;
       private String ENDDATE;

       private String BORROW_CAUSE;

       private String TRAVEL_PEOPLE;

       private String TRAVEL_ADDRESS;

       private String CWFBZ_YJ;

       private String BGS_YJ;

       private String FGLD_YJ;

       /**
        * BORROW_NUM is a String as well, so a caller doing arithmetic with it has to convert it
        * first.
        */
       private String BORROW_NUM;

       private String DAPARTMENT;
       private String FZR;
       private String CREATE_BY;
       private String CREATE_DATE;
       private String ID;

        /**
         * Prints sixteen of the seventeen fields in declaration order, leaving out BORROW_BASIC,
         * so its value never shows here even when set; nulls appear as the quoted text null.
         */
        @Override
        public String toString() {
            return "PerSonalBorriwDetailsData{" +
                    "BORROWID='" + BORROWID + '\'' +
                    ", TBDATE='" + TBDATE + '\'' +
                    ", STARTDATE='" + STARTDATE + '\'' +
                    ", ENDDATE='" + ENDDATE + '\'' +
                    ", BORROW_CAUSE='" + BORROW_CAUSE + '\'' +
                    ", TRAVEL_PEOPLE='" + TRAVEL_PEOPLE + '\'' +
                    ", TRAVEL_ADDRESS='" + TRAVEL_ADDRESS + '\'' +
                    ", CWFBZ_YJ='" + CWFBZ_YJ + '\'' +
                    ", BGS_YJ='" + BGS_YJ + '\'' +
                    ", FGLD_YJ='" + FGLD_YJ + '\'' +
                    ", BORROW_NUM='" + BORROW_NUM + '\'' +
                    ", DAPARTMENT='" + DAPARTMENT + '\'' +
                    ", FZR='" + FZR + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", CREATE_DATE='" + CREATE_DATE + '\'' +
                    ", ID='" + ID + '\'' +
                    '}';
        }

        /**
         * Getter and setter pairs carry no checks, so null and empty strings are stored and
         * returned exactly as given.
         */
        public String getBORROW_BASIC() {
            return BORROW_BASIC;
        }

        public void setBORROW_BASIC(String BORROW_BASIC) {
            this.BORROW_BASIC = BORROW_BASIC;
        }

        public String getBORROWID() {
            return BORROWID;
        }

        public void setBORROWID(String BORROWID) {
            this.BORROWID = BORROWID;
        }

        public String getTBDATE() {
            return TBDATE;
        }

        public void setTBDATE(String TBDATE) {
            this.TBDATE = TBDATE;
        }

        public String getSTARTDATE() {
            return STARTDATE;
        }

        public void setSTARTDATE(String STARTDATE) {
            this.STARTDATE = STARTDATE;
        }

        public String getENDDATE() {
            return ENDDATE;
        }

        public void setENDDATE(String ENDDATE) {
            this.ENDDATE = ENDDATE;
        }

        public String getBORROW_CAUSE() {
            return BORROW_CAUSE;
        }

        public void setBORROW_CAUSE(String BORROW_CAUSE) {
            this.BORROW_CAUSE = BORROW_CAUSE;
        }

        public String getTRAVEL_PEOPLE() {
            return TRAVEL_PEOPLE;
        }

        public void setTRAVEL_PEOPLE(String TRAVEL_PEOPLE) {
            this.TRAVEL_PEOPLE = TRAVEL_PEOPLE;
        }

        public String getTRAVEL_ADDRESS() {
            return TRAVEL_ADDRESS;
        }

        public void setTRAVEL_ADDRESS(String TRAVEL_ADDRESS) {
            this.TRAVEL_ADDRESS = TRAVEL_ADDRESS;
        }

        public String getCWFBZ_YJ() {
            return CWFBZ_YJ;
        }

        public void setCWFBZ_YJ(String CWFBZ_YJ) {
            this.CWFBZ_YJ = CWFBZ_YJ;
        }

        public String getBGS_YJ() {
            return BGS_YJ;
        }

        public void setBGS_YJ(String BGS_YJ) {
            this.BGS_YJ = BGS_YJ;
        }

        public String getFGLD_YJ() {
            return FGLD_YJ;
        }

        public void setFGLD_YJ(String FGLD_YJ) {
            this.FGLD_YJ = FGLD_YJ;
        }

        public String getBORROW_NUM() {
            return BORROW_NUM;
        }

        public void setBORROW_NUM(String BORROW_NUM) {
            this.BORROW_NUM = BORROW_NUM;
        }

        public String getDAPARTMENT() {
            return DAPARTMENT;
        }

        public void setDAPARTMENT(String DAPARTMENT) {
            this.DAPARTMENT = DAPARTMENT;
        }

        public String getFZR() {
            return FZR;
        }

        public void setFZR(String FZR) {
            this.FZR = FZR;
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

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }

}
