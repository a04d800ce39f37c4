/*
 * Holds a single upper-case NAME String with matching getNAME and setNAME accessors. It has no
 * other fields and performs no checks.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 部门列表(k=querydepartList)的一行。
 */
public class QueryDepartListBean implements Serializable {

    private String NAME;

    public QueryDepartListBean() {
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    @Override
    public String toString() {
        return "QueryDepartListBean{" +
                "NAME='" + NAME + '\'' +
                '}';
    }
}
