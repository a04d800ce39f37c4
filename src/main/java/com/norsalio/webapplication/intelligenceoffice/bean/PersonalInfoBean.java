/*
 * Wraps one PersonalInfoData record alongside the fields inherited from BaseBean. With no explicit
 * constructors, the record is attached through setData and read back through getData, which
 * returns null until then. The record's four string fields are each reached through a getter and
 * setter pair, and the wrapper's toString prints the record's toString.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class PersonalInfoBean extends BaseBean implements Serializable {

    private PersonalInfoData data;

    @Override
    public String toString() {
        return "PersonalInfoBean{" +
                "data=" + data +
                '}';
    }

    public PersonalInfoData getData() {
        return data;
    }

    public void setData(PersonalInfoData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each record needs an enclosing PersonalInfoBean and is created
     * as outer.new PersonalInfoData().
     */
    public class PersonalInfoData implements Serializable {
        private String DY_XB;
        private String DY_CSRQ;
        private String SSBM;

        @Override
        public String toString() {
            return "PersonalInfoData{" +
                    "DY_XB='" + DY_XB + '\'' +
                    ", DY_CSRQ='" + DY_CSRQ + '\'' +
                    ", SSBM='" + SSBM + '\'' +
                    ", DY_LXFS='" + DY_LXFS + '\'' +
                    '}';
        }

        public String getDY_XB() {
            return DY_XB;
        }

        public void setDY_XB(String DY_XB) {
            this.DY_XB = DY_XB;
        }

        public String getDY_CSRQ() {
            return DY_CSRQ;
        }

        public void setDY_CSRQ(String DY_CSRQ) {
            this.DY_CSRQ = DY_CSRQ;
        }

        public String getSSBM() {
            return SSBM;
        }

        public void setSSBM(String SSBM) {
            this.SSBM = SSBM;
        }

        public String getDY_LXFS() {
            return DY_LXFS;
        }

        public void setDY_LXFS(String DY_LXFS) {
            this.DY_LXFS = DY_LXFS;
        }

        /**
         * Declared after the methods that use it; Java field access does not depend on declaration
         * order, so toString and the accessors above still reach it.
         */
        private String DY_LXFS;
    }

}
