/*
 * Holds the item-use detail response: the inherited base fields plus a list of rows. Each row
 * carries a supply name, an amount kept as text, a delivery time and a delivery description, all
 * as plain strings filled through the setters or by field name.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 物品领用详情(k=query_lyspxq)。
 */
public class UseDetailsBean extends BaseBean implements Serializable {

    /**
     * Null until set; holds the response rows in the order given, each one a UseDetailsData.
     */
    private List<UseDetailsData> data;

    public UseDetailsBean() {
    }

    public List<UseDetailsData> getData() {
        return data;
    }

    public void setData(List<UseDetailsData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UseDetailsBean{" +
                "data=" + data +
                '}';
    }

    /**
     * 领用记录一行, AMOUNT 为数量的文本。
     */
    public static class UseDetailsData implements Serializable {

        /**
         * The upper-case field names match the JSON keys, so a mapper that binds by field name
         * fills them as they stand; renaming them would leave them null.
         */
        private String SUPPLYNAME;
        private String AMOUNT;
        private String DELIVERYTIME;
        private String DELIVERYDESC;

        public UseDetailsData() {
        }

        public String getSUPPLYNAME() {
            return SUPPLYNAME;
        }

        public void setSUPPLYNAME(String SUPPLYNAME) {
            this.SUPPLYNAME = SUPPLYNAME;
        }

        public String getAMOUNT() {
            return AMOUNT;
        }

        public void setAMOUNT(String AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public String getDELIVERYTIME() {
            return DELIVERYTIME;
        }

        public void setDELIVERYTIME(String DELIVERYTIME) {
            this.DELIVERYTIME = DELIVERYTIME;
        }

        public String getDELIVERYDESC() {
            return DELIVERYDESC;
        }

        public void setDELIVERYDESC(String DELIVERYDESC) {
            this.DELIVERYDESC = DELIVERYDESC;
        }

        @Override
        public String toString() {
            return "UseDetailsData{" +
                    "SUPPLYNAME='" + SUPPLYNAME + '\'' +
                    ", AMOUNT='" + AMOUNT + '\'' +
                    ", DELIVERYTIME='" + DELIVERYTIME + '\'' +
                    ", DELIVERYDESC='" + DELIVERYDESC + '\'' +
                    '}';
        }
    }
}
