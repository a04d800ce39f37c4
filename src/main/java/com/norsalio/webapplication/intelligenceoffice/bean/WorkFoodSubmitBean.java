/*
 * Carries one WorkFoodData record for submission, wrapped in an outer bean that extends BaseBean.
 * The inner record has six string fields. Five of them, ID, RS, KS, WCYY and CREATE_BY, share
 * names with fields of WorkFoodDetailsData, and a separate lowercase id sits beside them. Both
 * classes offer a no-argument constructor and an all-argument constructor.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

//工餐的统计cfrymain
public class WorkFoodSubmitBean extends BaseBean implements Serializable {

    /**
     * Null after the no-argument constructor until setData is called.
     */
    private WorkFoodData data;

    public WorkFoodSubmitBean() {
    }

    public WorkFoodSubmitBean(WorkFoodData data) {
        this.data = data;
    }

    public WorkFoodData getData() {
        return data;
    }

    public void setData(WorkFoodData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WorkFoodSubmitBean{" +
                "data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class, so building one needs an enclosing bean, as in submit.new
     * WorkFoodData(...). Each record keeps that reference.
     */
    public class  WorkFoodData implements Serializable {
        //下面的其他字段都是明细里面的
        private String id;
        private String RS;
        private String WCYY;
        /**
         * Distinct from the lowercase id field. Java names are case-sensitive, so getId and getID
         * read different values and each must be set on its own.
         */
        private String ID;
        private String CREATE_BY;
        private String KS;

        public WorkFoodData() {
        }


        /**
         * The argument order is id, RS, WCYY, ID, CREATE_BY, KS, so the two identifiers sit first
         * and fourth. All parameters are String, so swapping them compiles without notice.
         */
        public WorkFoodData(String id, String RS, String WCYY, String ID, String CREATE_BY, String KS) {
            this.id = id;
            this.RS = RS;
            this.WCYY = WCYY;
            this.ID = ID;
            this.CREATE_BY = CREATE_BY;
            this.KS = KS;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRS() {
            return RS;
        }

        public void setRS(String RS) {
            this.RS = RS;
        }

        public String getWCYY() {
            return WCYY;
        }

        public void setWCYY(String WCYY) {
            this.WCYY = WCYY;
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

        public String getKS() {
            return KS;
        }

        public void setKS(String KS) {
            this.KS = KS;
        }

        @Override
        public String toString() {
            // Prints the six inner fields, each in single quotes, with null shown as 'null'.
            return "WorkFoodSubmitBean{" +
                    "id='" + id + '\'' +
                    ", RS='" + RS + '\'' +
                    ", WCYY='" + WCYY + '\'' +
                    ", ID='" + ID + '\'' +
                    ", CREATE_BY='" + CREATE_BY + '\'' +
                    ", KS='" + KS + '\'' +
                    '}';
        }
    }
}
