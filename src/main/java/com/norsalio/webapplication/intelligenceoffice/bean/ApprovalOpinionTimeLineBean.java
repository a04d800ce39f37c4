/*
 * Server response holding a list of approval comments, each with user, time and comment strings.
 * It inherits the success flag and message from BaseBean. Both classes are serializable and have
 * no-argument constructors with setters for filling them.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 流程审批意见(flow.do?comments)。
 */
public class ApprovalOpinionTimeLineBean extends BaseBean implements Serializable {

    /**
     * Stays null until set.
     */
    private List<ApprovalOpinionTimeLineData> data;

    public ApprovalOpinionTimeLineBean() {
    }

    public List<ApprovalOpinionTimeLineData> getData() {
        return data;
    }

    public void setData(List<ApprovalOpinionTimeLineData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Includes the list's own toString, which prints each entry through
        // ApprovalOpinionTimeLineData.toString.
        return "ApprovalOpinionTimeLineBean{" +
                "data=" + data +
                '}';
    }

    /**
     * 审批意见一条。
     */
    public static class ApprovalOpinionTimeLineData implements Serializable {

        /**
         * Kept as plain strings; no parsing or formatting is done here.
         */
        private String user;
        private String time;
        private String comment;

        public ApprovalOpinionTimeLineData() {
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        @Override
        public String toString() {
            return "ApprovalOpinionTimeLineData{" +
                    "user='" + user + '\'' +
                    ", time='" + time + '\'' +
                    ", comment='" + comment + '\'' +
                    '}';
        }
    }
}
