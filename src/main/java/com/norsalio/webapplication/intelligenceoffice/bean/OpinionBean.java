/*
 * Holds a single opinion string, which is created either empty through the no-argument constructor
 * or filled through the one-argument constructor, and is then read or replaced through its getter
 * and setter.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class OpinionBean implements Serializable {
    private String opinion;

    public OpinionBean(String opinion) {
        this.opinion = opinion;
    }

    public OpinionBean() {
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
