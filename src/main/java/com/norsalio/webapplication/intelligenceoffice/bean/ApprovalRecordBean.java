/*
 * Holds a list of approval record entries, each exposing a type name, creation date, real name and
 * status as strings.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ApprovalRecordBean extends BaseBean implements Serializable {  //审批记录

    /**
     * No setter exists here or in the items, so in plain Java code these fields stay null unless
     * they are filled by reflection.
     */
    private List<ApprovalRecordItemBean> data;

    public List<ApprovalRecordItemBean> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each item is tied to an enclosing ApprovalRecordBean.
     */
    public class ApprovalRecordItemBean implements Serializable {
        private String TYPENAME;
        private String CREATE_DATE;
        private String REALNAME;
        private String SP_STATUS;

        public String getTYPENAME() {
            return TYPENAME;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getSP_STATUS() {
            return SP_STATUS;
        }
    }

}
