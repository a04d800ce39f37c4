/*
 * Describes one row of the list held by WorkDynamicsRecordBean. The field types are mixed: ZT,
 * ADDTIME_, DQQS and ID are strings, RN is a primitive int, and UPDTIME_, TBRY, HZKS and REMARK
 * are declared Object.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class WorkDynamicsRecordItemBean2 implements Serializable {

    private String ZT;
    /**
     * Declared Object, like TBRY, HZKS and REMARK, so it accepts any value type. Callers must
     * check the runtime type before casting.
     */
    private Object UPDTIME_;
    private String ADDTIME_;
    private Object TBRY;
    private Object HZKS;
    private Object REMARK;
    private String DQQS;
    private String ID;
    /**
     * A primitive int, so it reads 0, not null, when it was never set.
     */
    private int RN;

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    public Object getUPDTIME_() {
        return UPDTIME_;
    }

    public void setUPDTIME_(Object UPDTIME_) {
        this.UPDTIME_ = UPDTIME_;
    }

    public String getADDTIME_() {
        return ADDTIME_;
    }

    public void setADDTIME_(String ADDTIME_) {
        this.ADDTIME_ = ADDTIME_;
    }

    public Object getTBRY() {
        return TBRY;
    }

    public void setTBRY(Object TBRY) {
        this.TBRY = TBRY;
    }

    public Object getHZKS() {
        return HZKS;
    }

    public void setHZKS(Object HZKS) {
        this.HZKS = HZKS;
    }

    public Object getREMARK() {
        return REMARK;
    }

    public void setREMARK(Object REMARK) {
        this.REMARK = REMARK;
    }

    public String getDQQS() {
        return DQQS;
    }

    public void setDQQS(String DQQS) {
        this.DQQS = DQQS;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }
}
