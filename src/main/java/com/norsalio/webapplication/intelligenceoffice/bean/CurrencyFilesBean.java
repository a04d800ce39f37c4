/*
 * Wraps a List of CurrencyFileItemData records, each a carrier of twelve String fields reached
 * through getters and setters. The outer bean's toString prints the list, and that in turn prints
 * every item through the item's own toString, so one call dumps the whole structure. Items are a
 * non-static inner class, so every item is tied to an outer bean instance.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CurrencyFilesBean extends BaseBean implements Serializable {

    @Override
    public String toString() {
        // A null list prints as data=null; otherwise List.toString calls each item's toString,
        // giving text such as data=[CurrencyFileItemData{FJ_ID='1', ...}].
        return "CurrencyFilesBean{" +
                "data=" + data +
                '}';
    }

    /**
     * May be null, since neither the constructor nor the setter checks what it is given.
     */
    private List<CurrencyFileItemData> data;

    /**
     * This is the only constructor, so the bean has no no-arg form. The list reference is stored
     * as given rather than copied, so later changes made through the caller's reference show up in
     * this bean.
     */
    public CurrencyFilesBean(List<CurrencyFileItemData> data) {
        this.data = data;
    }

    /**
     * Returns the stored list itself, so adding or removing elements in the returned list changes
     * this bean's contents.
     */
    public List<CurrencyFileItemData> getData() {
        return data;
    }

    public void setData(List<CurrencyFileItemData> data) {
        this.data = data;
    }


    /**
     * Being non-static, each item keeps a reference to the enclosing CurrencyFilesBean and is
     * created as outer.new CurrencyFileItemData(...). Under Java serialization that reference is
     * written out together with the item.
     */
    public class CurrencyFileItemData implements  Serializable {
        private String FJ_ID;
        private String B_ID;
        private String FJ_FJLX;
        private String FJ_YWLX;
        private String FJ_FJMC;
        private String FJ_FJMCPLUS;
        private String FJ_LJ;
        private String FJ_TJSJ_STR;
        private String FJ_TJSJ;
        private String USER_ID;
        private String FJ_MS;
        private String URL;

        /**
         * Stores the twelve arguments in the order they are declared. All of them are String, so
         * passing two in swapped order still compiles and silently fills the wrong fields.
         */
        public CurrencyFileItemData( String FJ_ID, String b_ID, String FJ_FJLX,
                                    String FJ_YWLX, String FJ_FJMC, String FJ_FJMCPLUS,
                                    String FJ_LJ, String FJ_TJSJ_STR, String FJ_TJSJ,
                                    String USER_ID, String FJ_MS, String URL) {
            this.FJ_ID = FJ_ID;
            // Needs no this. prefix because the parameter b_ID differs in case from the field
            // B_ID, so nothing is shadowed; setB_ID relies on the same difference.
            B_ID = b_ID;
            this.FJ_FJLX = FJ_FJLX;
            this.FJ_YWLX = FJ_YWLX;
            this.FJ_FJMC = FJ_FJMC;
            this.FJ_FJMCPLUS = FJ_FJMCPLUS;
            this.FJ_LJ = FJ_LJ;
            this.FJ_TJSJ_STR = FJ_TJSJ_STR;
            this.FJ_TJSJ = FJ_TJSJ;
            this.USER_ID = USER_ID;
            this.FJ_MS = FJ_MS;
            this.URL = URL;
        }

        /**
         * Leaves every field null until the setters fill it in.
         */
        public CurrencyFileItemData(){

        }

        @Override
        public String toString() {
            // Wraps each value in quotes, so a null field prints as the quoted text null, e.g.
            // URL='null', which can look like a real value.
            return "CurrencyFileItemData{" +
                    "FJ_ID='" + FJ_ID + '\'' +
                    ", B_ID='" + B_ID + '\'' +
                    ", FJ_FJLX='" + FJ_FJLX + '\'' +
                    ", FJ_YWLX='" + FJ_YWLX + '\'' +
                    ", FJ_FJMC='" + FJ_FJMC + '\'' +
                    ", FJ_FJMCPLUS='" + FJ_FJMCPLUS + '\'' +
                    ", FJ_LJ='" + FJ_LJ + '\'' +
                    ", FJ_TJSJ_STR='" + FJ_TJSJ_STR + '\'' +
                    ", FJ_TJSJ='" + FJ_TJSJ + '\'' +
                    ", USER_ID='" + USER_ID + '\'' +
                    ", FJ_MS='" + FJ_MS + '\'' +
                    ", URL='" + URL + '\'' +
                    '}';
        }

        public String getFJ_ID() {
            return FJ_ID;
        }

        public void setFJ_ID(String FJ_ID) {
            this.FJ_ID = FJ_ID;
        }

        public String getB_ID() {
            return B_ID;
        }

        public void setB_ID(String b_ID) {
            B_ID = b_ID;
        }

        public String getFJ_FJLX() {
            return FJ_FJLX;
        }

        public void setFJ_FJLX(String FJ_FJLX) {
            this.FJ_FJLX = FJ_FJLX;
        }

        public String getFJ_YWLX() {
            return FJ_YWLX;
        }

        public void setFJ_YWLX(String FJ_YWLX) {
            this.FJ_YWLX = FJ_YWLX;
        }

        public String getFJ_FJMC() {
            return FJ_FJMC;
        }

        public void setFJ_FJMC(String FJ_FJMC) {
            this.FJ_FJMC = FJ_FJMC;
        }

        public String getFJ_FJMCPLUS() {
            return FJ_FJMCPLUS;
        }

        public void setFJ_FJMCPLUS(String FJ_FJMCPLUS) {
            this.FJ_FJMCPLUS = FJ_FJMCPLUS;
        }

        public String getFJ_LJ() {
            return FJ_LJ;
        }

        public void setFJ_LJ(String FJ_LJ) {
            this.FJ_LJ = FJ_LJ;
        }

        public String getFJ_TJSJ_STR() {
            return FJ_TJSJ_STR;
        }

        public void setFJ_TJSJ_STR(String FJ_TJSJ_STR) {
            this.FJ_TJSJ_STR = FJ_TJSJ_STR;
        }

        public String getFJ_TJSJ() {
            return FJ_TJSJ;
        }

        public void setFJ_TJSJ(String FJ_TJSJ) {
            this.FJ_TJSJ = FJ_TJSJ;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getFJ_MS() {
            return FJ_MS;
        }

        public void setFJ_MS(String FJ_MS) {
            this.FJ_MS = FJ_MS;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
