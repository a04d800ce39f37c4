/*
 * Wraps a single meeting record from a server reply. CreateMeetingData keeps a site, name, date
 * and two ids as strings, and both the wrapper and the record override toString, so the whole
 * reply can be logged.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

/**
 * 类名：CreateMeetingBean
 */

public class CreateMeetingBean extends BaseBean implements Serializable{

    /**
     * Reads data even though the field is declared further down; in Java a field is visible
     * throughout its class whatever its position.
     */
    @Override
    public String toString() {
        return "CreateMeetingBean{" +
                "data=" + data +
                '}';
    }


    private CreateMeetingData data;

    public CreateMeetingData getData() {
        return data;
    }

    public void setData(CreateMeetingData data) {
        this.data = data;
    }

    /**
     * Non-static inner class with the implicit constructor, so an instance needs an enclosing
     * CreateMeetingBean and serializes it along with itself.
     */
    public class CreateMeetingData implements Serializable {
        /**
         * HY_SITE : c会议室
         * HY_NAME : c会议
         * HY_DATE : 2017-12-11
         * ID : 1458805274918462463
         * id : 1458805274861842432
         */

        private String HY_SITE;
        private String HY_NAME;
        /**
         * The date stays a raw string; no parsing or format check happens here.
         */
        private String HY_DATE;
        /**
         * ID and id are two fields that differ only in case and are read by getID and getId; the
         * sample values differ, so the two must not be merged.
         */
        private String ID;
        private String id;

        @Override
        public String toString() {
            return "CreateMeetingData{" +
                    "HY_SITE='" + HY_SITE + '\'' +
                    ", HY_NAME='" + HY_NAME + '\'' +
                    ", HY_DATE='" + HY_DATE + '\'' +
                    ", ID='" + ID + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }

        public String getHY_SITE() {
            return HY_SITE;
        }

        public void setHY_SITE(String HY_SITE) {
            this.HY_SITE = HY_SITE;
        }

        public String getHY_NAME() {
            return HY_NAME;
        }

        public void setHY_NAME(String HY_NAME) {
            this.HY_NAME = HY_NAME;
        }

        public String getHY_DATE() {
            return HY_DATE;
        }

        public void setHY_DATE(String HY_DATE) {
            this.HY_DATE = HY_DATE;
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
