/*
 * Wraps a single REALNAME string in a serializable object, built either empty and filled by the
 * setter or with the name given directly.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class UserNameBean implements Serializable {
    private String REALNAME;

    public UserNameBean() {
    }

    public UserNameBean(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }
}
