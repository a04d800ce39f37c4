/*
 * Holds a list of people on a BaseBean subclass, where each person carries an id, name, position,
 * department id, business, office phone and functionid, all as Strings. Both the outer class and
 * the nested ChoiseUserInfo have public no-argument constructors and setters, so an instance can
 * be created empty and filled one field at a time. Nothing is validated or copied: each setter
 * stores exactly the reference it is given.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有人员(k=queryAllUsers), 以 JSON 缓存在 "ChioseUsrEntry" 下。
 */
public class ChioseUsrEntry extends BaseBean implements Serializable {

    /**
     * Stored by reference and null until setData runs; getData returns that same list, so a change
     * made through either side shows through the other.
     */
    private List<ChoiseUserInfo> data;

    public ChioseUsrEntry() {
    }

    public List<ChoiseUserInfo> getData() {
        return data;
    }

    public void setData(List<ChoiseUserInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds the text from each element's own toString, e.g.
        // ChioseUsrEntry{data=[ChoiseUserInfo{userId='…', …}]}; a null list prints as data=null.
        return "ChioseUsrEntry{" +
                "data=" + data +
                '}';
    }

    /**
     * 人员一项, departmentId 为所在部门。
     */
    public static class ChoiseUserInfo implements Serializable {

        /**
         * Every person field is a String with no format check, so an id that looks numeric must
         * still be compared with equals.
         */
        private String userId;
        private String username;
        private String position;
        private String departmentId;
        private String business;
        private String officephone;
        private String functionid;

        public ChoiseUserInfo() {
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getOfficephone() {
            return officephone;
        }

        public void setOfficephone(String officephone) {
            this.officephone = officephone;
        }

        public String getFunctionid() {
            return functionid;
        }

        public void setFunctionid(String functionid) {
            this.functionid = functionid;
        }

        @Override
        public String toString() {
            // Wraps each field in single quotes, so a field that was never set prints as 'null'
            // and looks the same as the literal text null.
            return "ChoiseUserInfo{" +
                    "userId='" + userId + '\'' +
                    ", username='" + username + '\'' +
                    ", position='" + position + '\'' +
                    ", departmentId='" + departmentId + '\'' +
                    ", business='" + business + '\'' +
                    ", officephone='" + officephone + '\'' +
                    ", functionid='" + functionid + '\'' +
                    '}';
        }
    }
}
