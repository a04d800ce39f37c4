/*
 * Serializable holder for one backlog entry with only a name, the value BackLogAdapter shows in
 * each row.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 待办列表项。
 */
public class BackLogItemBean implements Serializable {

    private String name;

    public BackLogItemBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BackLogItemBean{" +
                "name='" + name + '\'' +
                '}';
    }
}
