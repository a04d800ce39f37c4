/*
 * Department list response: the BaseBean success flag and message plus a list of entries, each
 * holding a department id and name as strings.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有部门(k=queryAllDeparts), 以 JSON 缓存在 "ChioseDepEntry" 下。
 */
public class ChioseDeptEntry extends BaseBean implements Serializable {

    /**
     * Null until set.
     */
    private List<ChoiseDeptInfo> data;

    public ChioseDeptEntry() {
    }

    public List<ChoiseDeptInfo> getData() {
        return data;
    }

    public void setData(List<ChoiseDeptInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChioseDeptEntry{" +
                "data=" + data +
                '}';
    }

    /**
     * 部门一项, departmentId 为 "1" 或 "root" 时是根部门。
     */
    public static class ChoiseDeptInfo implements Serializable {

        /**
         * Kept as a string, so ids are compared as text.
         */
        private String departmentId;
        private String departmentName;

        public ChoiseDeptInfo() {
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        @Override
        public String toString() {
            return "ChoiseDeptInfo{" +
                    "departmentId='" + departmentId + '\'' +
                    ", departmentName='" + departmentName + '\'' +
                    '}';
        }
    }
}
