/*
 * One code and display-text pair for an outing type, both plain strings set and read through
 * accessors, with toString giving both values for logging.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 外出类型(k=queryZDXName&TYPECODE=ytznbg_wclx)的一行。
 */
public class WCLXBean implements Serializable {

    /**
     * Upper-case names match the keys of each row as received.
     */
    private String CODE;
    private String TEXT;

    public WCLXBean() {
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    @Override
    public String toString() {
        return "WCLXBean{" +
                "CODE='" + CODE + '\'' +
                ", TEXT='" + TEXT + '\'' +
                '}';
    }
}
