/*
 * Wraps one int count that reads 0 until setNUM is called.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class QueryMRoomUseNumBean implements Serializable {

    private int NUM;

    public int getNUM() {
        return NUM;
    }

    public void setNUM(int NUM) {
        this.NUM = NUM;
    }
}
