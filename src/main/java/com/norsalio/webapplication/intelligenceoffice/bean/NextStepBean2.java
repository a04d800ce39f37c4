/*
 * Carries only the SPID and NEXTID pair that NextStepBean also holds, built either empty or with
 * both values. Neither class converts to the other, so values move between them field by field.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class NextStepBean2 implements Serializable {
    private String SPID;
    private String NEXTID;//下步审批人ID(用户ID)

    public NextStepBean2() {
    }

    public NextStepBean2(String SPID, String NEXTID) {
        this.SPID = SPID;
        this.NEXTID = NEXTID;
    }

    public String getSPID() {
        return SPID;
    }

    public void setSPID(String SPID) {
        this.SPID = SPID;
    }

    public String getNEXTID() {
        return NEXTID;
    }

    public void setNEXTID(String NEXTID) {
        this.NEXTID = NEXTID;
    }
}
