/*
 * Holds two plain string fields, BUSINESS and OFFICEPHONE, filled through the two-argument
 * constructor or through the no-arg constructor and the setters.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 类名： CheckUserBusinessAndOfficephoneBean
 */

public class CheckUserBusinessAndOfficephoneBean implements Serializable{  //验证用户是否有对接号码和业务

    private String BUSINESS;
    private String OFFICEPHONE;

    public String getBUSINESS() {
        return BUSINESS;
    }

    /**
     * Arguments go in declaration order, BUSINESS then OFFICEPHONE; both are Strings, so swapping
     * them still compiles.
     */
    public CheckUserBusinessAndOfficephoneBean(String BUSINESS, String OFFICEPHONE) {
        this.BUSINESS = BUSINESS;
        this.OFFICEPHONE = OFFICEPHONE;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public CheckUserBusinessAndOfficephoneBean() {
    }

    public void setBUSINESS(String BUSINESS) {
        this.BUSINESS = BUSINESS;
    }

    public String getOFFICEPHONE() {
        return OFFICEPHONE;
    }

    public void setOFFICEPHONE(String OFFICEPHONE) {
        this.OFFICEPHONE = OFFICEPHONE;
    }

}
