/*
 * Wraps a list of MeetingRoomData records alongside whatever BaseBean holds. Each record has
 * thirteen String fields, with a getter and setter for each. MeetingRoomData defines no toString,
 * unlike LeaderIssuesItemData and IssuesItemBean, so the wrapper's text shows items only by class
 * name and hash code. The list has no initializer and stays null until setData is called.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MeetingRoomDetailsBean extends BaseBean implements Serializable {

    private List<MeetingRoomData> data;

    /**
     * Each item falls back to Object.toString, giving text such as
     * MeetingRoomDetailsBean$MeetingRoomData@1b6d3586, so field values never reach this output.
     */
    @Override
    public String toString() {
        return "MeetingRoomBean{" +
                "data=" + data +
                '}';
    }

    public List<MeetingRoomData> getData() {
        return data;
    }

    public void setData(List<MeetingRoomData> data) {
        this.data = data;
    }

    /**
     * As an inner class, each record is tied to an enclosing MeetingRoomDetailsBean. It is created
     * as bean.new MeetingRoomData(), and Java serialization of a record also writes that bean.
     */
    public class MeetingRoomData implements Serializable {
        private String ID;
        /**
         * STARTTIME, ENDTIME and CREATE_DATE are kept as raw text with no format enforced here, so
         * any ordering or overlap check must parse them first.
         */
        private String STARTTIME;
        private String ENDTIME;
        private String MEETINGROOM;
        private String MEETINGCONTENT;
        private String CREATE_DATE;
        private String CREATE_BY;
        private String SQR;
        private String PERSON;
        private String MAX;
        private String INST_ID;
        private String SP_STATUS;
        private String RN;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSTARTTIME() {
            return STARTTIME;
        }

        public void setSTARTTIME(String STARTTIME) {
            this.STARTTIME = STARTTIME;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }

        public String getMEETINGROOM() {
            return MEETINGROOM;
        }

        public void setMEETINGROOM(String MEETINGROOM) {
            this.MEETINGROOM = MEETINGROOM;
        }

        public String getMEETINGCONTENT() {
            return MEETINGCONTENT;
        }

        public void setMEETINGCONTENT(String MEETINGCONTENT) {
            this.MEETINGCONTENT = MEETINGCONTENT;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        public String getCREATE_BY() {
            return CREATE_BY;
        }

        public void setCREATE_BY(String CREATE_BY) {
            this.CREATE_BY = CREATE_BY;
        }

        public String getSQR() {
            return SQR;
        }

        public void setSQR(String SQR) {
            this.SQR = SQR;
        }

        public String getPERSON() {
            return PERSON;
        }

        public void setPERSON(String PERSON) {
            this.PERSON = PERSON;
        }

        /**
         * MAX and PERSON are Strings too, so comparing them as numbers needs Integer.parseInt,
         * which throws NumberFormatException on null or non-digit text.
         */
        public String getMAX() {
            return MAX;
        }

        public void setMAX(String MAX) {
            this.MAX = MAX;
        }

        public String getINST_ID() {
            return INST_ID;
        }

        public void setINST_ID(String INST_ID) {
            this.INST_ID = INST_ID;
        }

        public String getSP_STATUS() {
            return SP_STATUS;
        }

        public void setSP_STATUS(String SP_STATUS) {
            this.SP_STATUS = SP_STATUS;
        }

        public String getRN() {
            return RN;
        }

        public void setRN(String RN) {
            this.RN = RN;
        }
    }
}
