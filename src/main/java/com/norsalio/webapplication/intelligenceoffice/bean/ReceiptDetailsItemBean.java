/*
 * Holds a single name String. The only constructor requires that name, so every instance is built
 * in code with a value, and setName can replace it later.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 收文详情进度的一项(本地占位数据)。
 */
public class ReceiptDetailsItemBean implements Serializable {

    private String name;

    public ReceiptDetailsItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ReceiptDetailsItemBean{" +
                "name='" + name + '\'' +
                '}';
    }
}
