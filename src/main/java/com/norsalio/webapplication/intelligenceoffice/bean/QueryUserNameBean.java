/*
 * Wraps one String, REALNAME, which is null until set and exposed as the property REALNAME.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class QueryUserNameBean implements Serializable {

    private String REALNAME;

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }
}
