/*
 * Wraps a single LoginInformation record as data on top of what BaseBean holds. data stays null
 * until setData is called, and toString nests the record's own text.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class LoginOfficeBean extends BaseBean implements Serializable {

    private LoginInformation data;

    @Override
    public String toString() {
        return "LoginOfficeBean{" +
                "data=" + data +
                '}';
    }

    public LoginInformation getData() {
        return data;
    }

    public void setData(LoginInformation data) {
        this.data = data;
    }



}
