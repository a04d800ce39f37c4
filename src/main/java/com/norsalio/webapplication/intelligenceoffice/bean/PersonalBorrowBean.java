/*
 * Wraps one PersonBorrowDataBean record alongside the fields inherited from BaseBean; the bean has
 * only a no-argument constructor, so the record is attached through setData and read back with
 * getData. The record itself is a flat set of nine string fields with no constructor of its own,
 * so every value is placed through its setter. toString on the wrapper delegates to the record's
 * toString.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class PersonalBorrowBean extends BaseBean implements Serializable {

    /**
     * Null on a fresh bean until setData runs, so getData returns null before then and toString
     * prints data=null.
     */
    private PersonBorrowDataBean data;


    public PersonalBorrowBean() {
    }

    public PersonBorrowDataBean getData() {
        return data;
    }

    public void setData(PersonBorrowDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PersonalBorrowBean{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, each record holds a hidden reference to an enclosing
     * PersonalBorrowBean, so outside code creates it as outer.new PersonBorrowDataBean(). Java
     * serialization of a record also writes that enclosing bean.
     */
    public class PersonBorrowDataBean implements Serializable {
        /**
         * id here and ID below are separate fields, since Java names are case-sensitive, each with
         * its own accessor pair, getId/setId and getID/setID.
         */
        private String id;

        private String FZR;

        private String STARTDATE;

        private String DAPARTMENT;

        private String ID;

        private String CREATE_BY;

        /**
         * BORROW_NUM is held as text and this class does no numeric parsing, so any arithmetic on
         * it needs a conversion by the caller.
         */
        private String BORROW_NUM;

        private String BORROW_CAUSE;

        private String ENDDATE;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFZR() {
            return FZR;
        }

        public void setFZR(String FZR) {
            this.FZR = FZR;
        }

        public String getSTARTDATE() {
            return STARTDATE;
        }

        public void setSTARTDATE(String STARTDATE) {
            this.STARTDATE = STARTDATE;
        }

        public String getDAPARTMENT() {
            return DAPARTMENT;
        }

        public void setDAPARTMENT(String DAPARTMENT) {
            this.DAPARTMENT = DAPARTMENT;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCREATE_BY() {
            return CREATE_BY;
        }

        public void setCREATE_BY(String CREATE_BY) {
            this.CREATE_BY = CREATE_BY;
        }

        public String getBORROW_NUM() {
            return BORROW_NUM;
        }

        public void setBORROW_NUM(String BORROW_NUM) {
            this.BORROW_NUM = BORROW_NUM;
        }

        public String getBORROW_CAUSE() {
            return BORROW_CAUSE;
        }

        public void setBORROW_CAUSE(String BORROW_CAUSE) {
            this.BORROW_CAUSE = BORROW_CAUSE;
        }

        public String getENDDATE() {
            return ENDDATE;
        }

        public void setENDDATE(String ENDDATE) {
            this.ENDDATE = ENDDATE;
        }

        @Override
        public String toString() {
            return "PersonBorrowDataBean{" +
                    "id='" + id + '\'' +
                    ", FZR='" + FZR + '\'' +
                    ", STARTDATE='" + STARTDATE + '\'' +
                    ", DAPARTMENT='" + DAPARTMENT + '\'' +
                    ", ID='" + ID + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", BORROW_NUM='" + BORROW_NUM + '\'' +
                    ", BORROW_CAUSE='" + BORROW_CAUSE + '\'' +
                    ", ENDDATE='" + ENDDATE + '\'' +
                    '}';
        }
    }

}
