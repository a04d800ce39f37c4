/*
 * Holds one opinion entry as five Strings: type, department name, user name, time and opinion
 * text. No field is restricted, so type accepts any string at all. time is text, not a parsed
 * date, so sorting entries by time only works if its format sorts as text.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 收文意见一条, type 为 draft/r_xbks/r_xbld/sponsor/audit/minister/archive。
 */
public class ReceiptDetailBean2 implements Serializable {

    private String type;
    private String departName;
    private String userName;
    private String time;
    private String opinion;

    public ReceiptDetailBean2() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, each in single quotes, so a null field
        // shows as 'null'.
        return "ReceiptDetailBean2{" +
                "type='" + type + '\'' +
                ", departName='" + departName + '\'' +
                ", userName='" + userName + '\'' +
                ", time='" + time + '\'' +
                ", opinion='" + opinion + '\'' +
                '}';
    }
}
