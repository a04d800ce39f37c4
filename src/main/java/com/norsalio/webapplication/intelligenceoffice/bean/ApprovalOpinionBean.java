/*
 * Wraps one approval opinion from a server reply. The outer bean holds a single
 * ApprovalOpinionData with a status, a message and two separately cased ids.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class ApprovalOpinionBean extends BaseBean implements Serializable{


    private ApprovalOpinionData data;

    public ApprovalOpinionData getData() {
        return data;
    }

    public void setData(ApprovalOpinionData data) {
        this.data = data;
    }

    /**
     * ApprovalOpinionData does not override toString, so data prints as its class name and hash
     * code, not as its fields.
     */
    @Override
    public String toString() {
        return "ApprovalOpinionBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class: each instance needs an enclosing ApprovalOpinionBean, and
     * serializing one also serializes that outer bean. Its only constructor takes all four fields.
     */
    public class ApprovalOpinionData implements Serializable {
        /**
         * SP_STATUS : 2
         * SP_MSG : 同意
         * ID : 1441517452483080194
         * id : 1441517452483080192
         */

        private String SP_STATUS;
        private String SP_MSG;
        /**
         * ID and id are separate fields that differ only in case; getID and getId read them
         * separately, and the sample values above differ.
         */
        private String ID;
        private String id;

        public ApprovalOpinionData(String SP_STATUS, String SP_MSG, String ID, String id) {
            this.SP_STATUS = SP_STATUS;
            this.SP_MSG = SP_MSG;
            this.ID = ID;
            this.id = id;
        }

        public String getSP_STATUS() {
            return SP_STATUS;
        }

        public void setSP_STATUS(String SP_STATUS) {
            this.SP_STATUS = SP_STATUS;
        }

        public String getSP_MSG() {
            return SP_MSG;
        }

        public void setSP_MSG(String SP_MSG) {
            this.SP_MSG = SP_MSG;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
