/*
 * Holds a list of detail rows under the BaseBean base. Each row is a WorkFoodDetailsData with
 * seven string fields. The outer bean only stores and returns the list reference, and each row is
 * built and filled through its own setters.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

//获取食堂就餐人数的一些明细的bean
public class WorkFoodDetailsBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, and toString then prints data=null.
     */
    private List<WorkFoodDetailsData> data;

    public List<WorkFoodDetailsData> getData() {
        return data;
    }

    public void setData(List<WorkFoodDetailsData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WorkFoodDetailsBean{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so every row keeps a reference to its WorkFoodDetailsBean
     * and is created with outer.new WorkFoodDetailsData(). It has no explicit constructor, so all
     * fields start null.
     */
    public class WorkFoodDetailsData implements Serializable {
        private String ID;
        /**
         * Kept as text, so summing it across rows needs Integer.parseInt or a similar call, which
         * throws NumberFormatException on non-numeric text.
         */
        private String RS;
        private String KS;
        private String WCYY;
        private String CREATE_BY;
        private String CREATE_DATE;
        //统计次数，TDTIMES
        private String TDTIMES;

        /**
         * Defined ahead of the accessors. It prints all seven fields in quotes, with null fields
         * shown as 'null'.
         */
        @Override
        public String toString() {
            return "WorkFoodDetailsData{" +
                    "ID='" + ID + '\'' +
                    ", RS='" + RS + '\'' +
                    ", KS='" + KS + '\'' +
                    ", WCYY='" + WCYY + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", CREATE_DATE='" + CREATE_DATE + '\'' +
                    ", TDTIMES='" + TDTIMES + '\'' +
                    '}';
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getRS() {
            return RS;
        }

        public void setRS(String RS) {
            this.RS = RS;
        }

        public String getKS() {
            return KS;
        }

        public void setKS(String KS) {
            this.KS = KS;
        }

        public String getWCYY() {
            return WCYY;
        }

        public void setWCYY(String WCYY) {
            this.WCYY = WCYY;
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

        public String getTDTIMES() {
            return TDTIMES;
        }

        public void setTDTIMES(String TDTIMES) {
            this.TDTIMES = TDTIMES;
        }
    }

}
