/*
 * Describes one person by position, name, contact phone and sid, all Strings with plain accessors
 * and no checks. equals and hashCode are not overridden, so two items with identical fields are
 * still different objects in lists and sets, and removing an item needs the same instance.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 请假时的工作交接人一项。
 */
public class LeavePersonItemBean implements Serializable {

    private String position;
    private String name;
    private String linkphone;
    private String sid;

    public LeavePersonItemBean() {
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, each in single quotes.
        return "LeavePersonItemBean{" +
                "position='" + position + '\'' +
                ", name='" + name + '\'' +
                ", linkphone='" + linkphone + '\'' +
                ", sid='" + sid + '\'' +
                '}';
    }
}
