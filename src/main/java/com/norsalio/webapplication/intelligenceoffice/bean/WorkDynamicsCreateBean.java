/*
 * Holds the payload for creating one work-dynamics entry. The outer bean extends BaseBean and
 * wraps one WorkDynamicsCreateData with four string fields: zt, workid, hzid and type. Callers
 * fill the inner object through its setters and attach it with setWorkDynamicsCreateData. Nothing
 * is validated, so any field may stay null.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

//当日的工作动态的创建，
public class WorkDynamicsCreateBean extends BaseBean implements Serializable {

    /**
     * Null until it is set, and toString then prints workDynamicsCreateData=null.
     */
    private WorkDynamicsCreateData workDynamicsCreateData;

    public WorkDynamicsCreateData getWorkDynamicsCreateData() {
        return workDynamicsCreateData;
    }

    public void setWorkDynamicsCreateData(WorkDynamicsCreateData workDynamicsCreateData) {
        this.workDynamicsCreateData = workDynamicsCreateData;
    }

    @Override
    public String toString() {
        return "WorkDynamicsCreateBean{" +
                "workDynamicsCreateData=" + workDynamicsCreateData +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * WorkDynamicsCreateBean. It must be built from one, e.g. outer.new WorkDynamicsCreateData().
     */
    public class  WorkDynamicsCreateData implements Serializable {
        private String zt;
        private String workid;
        private String hzid;
        private String type;

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getWorkid() {
            return workid;
        }

        public void setWorkid(String workid) {
            this.workid = workid;
        }

        public String getHzid() {
            return hzid;
        }

        public void setHzid(String hzid) {
            this.hzid = hzid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a field that was never set prints as 'null'.
            return "WorkDynamicsCreateData{" +
                    "zt='" + zt + '\'' +
                    ", workid='" + workid + '\'' +
                    ", hzid='" + hzid + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
