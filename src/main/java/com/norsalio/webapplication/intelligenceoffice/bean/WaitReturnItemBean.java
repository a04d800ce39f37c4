/*
 * Holds one record as 25 String fields with the same names and order as UseListItemBean, plus an
 * empty constructor, a 23-parameter constructor, getters for every field and setters for 23 of
 * them. WaitReturnBean holds a list of these. Values are stored untouched, so time, amount and
 * count fields stay as text and may be null, and callers do any parsing.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java computes one from the class shape, so changing the field
 * set can break deserialization of instances written earlier.
 */
public class WaitReturnItemBean extends BaseBean implements Serializable {
    /**
     * Every field is a String, so nothing here checks format or range, and an absent value is just
     * null.
     */
    private String DELIVERYID;//移交ID
    private String   DELIVERY_DETAIL;//移交单ID
    private String DELIVERYCODE;//移交单编号
    private String   DELIVERYNAME;//移交单名称
    private String   DELIVERYPEOPLE;//移交人
    private String   DELIVERYTIME;//移交时间
    private String   DELIVERYSTATUS;//审批状态
    private String   SENDUSER;//移交给谁
    private String   DELIVERYDESC;//移交说明
    private String   ENDTIME;//截至时间
    private String   RETURNTIME;
    private String   AMOUNT;
    private String   SUPPLYID;//申请表ID
    private String   APPRAVALTIME;
    private String   DELIVERYTYPE;//移交单类型
    private String   REALCOUNT;
    private String   SFGH;//是否过会
    private String   SUPPLYNAME;//申请表名称
    private String   UNIT;//申请单位简称
    private String   LYR;//领用人
    private String   SHR;//审核人
    private String   STATUS;//办理状态
    /**
     * RN is text here, while UserDataBean keeps its RN as an int, so copying between them needs a
     * conversion.
     */
    private String   RN;
    /**
     * This field and CREATE_BY have getters only: neither the positional constructor nor any
     * setter of this class writes them.
     */
    private String   SP_STATUS;//审批状态
    private String   CREATE_BY;//申请人id

    /**
     * Leaves all 25 fields null until setters fill them.
     */
    public WaitReturnItemBean() {
    }

    /**
     * Assigns 23 String arguments by position in declaration order, so the compiler cannot catch
     * two of them swapped; for example the 13th argument lands in SUPPLYID and the 17th in SFGH.
     * Changing the parameter list breaks every existing call to this constructor.
     */
    public WaitReturnItemBean(String DELIVERYID, String DELIVERY_DETAIL, String DELIVERYCODE, String DELIVERYNAME, String DELIVERYPEOPLE, String DELIVERYTIME, String DELIVERYSTATUS, String SENDUSER, String DELIVERYDESC, String ENDTIME, String RETURNTIME, String AMOUNT, String SUPPLYID, String APPRAVALTIME, String DELIVERYTYPE, String REALCOUNT, String SFGH, String SUPPLYNAME, String UNIT, String LYR, String SHR, String STATUS, String RN) {
        this.DELIVERYID = DELIVERYID;
        this.DELIVERY_DETAIL = DELIVERY_DETAIL;
        this.DELIVERYCODE = DELIVERYCODE;
        this.DELIVERYNAME = DELIVERYNAME;
        this.DELIVERYPEOPLE = DELIVERYPEOPLE;
        this.DELIVERYTIME = DELIVERYTIME;
        this.DELIVERYSTATUS = DELIVERYSTATUS;
        this.SENDUSER = SENDUSER;
        this.DELIVERYDESC = DELIVERYDESC;
        this.ENDTIME = ENDTIME;
        this.RETURNTIME = RETURNTIME;
        this.AMOUNT = AMOUNT;
        this.SUPPLYID = SUPPLYID;
        this.APPRAVALTIME = APPRAVALTIME;
        this.DELIVERYTYPE = DELIVERYTYPE;
        this.REALCOUNT = REALCOUNT;
        this.SFGH = SFGH;
        this.SUPPLYNAME = SUPPLYNAME;
        this.UNIT = UNIT;
        this.LYR = LYR;
        this.SHR = SHR;
        this.STATUS = STATUS;
        this.RN = RN;
    }

    /**
     * Accessor names copy the field names exactly, e.g. DELIVERY_DETAIL pairs with
     * getDELIVERY_DETAIL and setDELIVERY_DETAIL; getters return the stored reference and setters
     * overwrite it without checks.
     */
    public String getDELIVERYID() {
        return DELIVERYID;
    }

    public void setDELIVERYID(String DELIVERYID) {
        this.DELIVERYID = DELIVERYID;
    }

    public String getDELIVERY_DETAIL() {
        return DELIVERY_DETAIL;
    }

    public void setDELIVERY_DETAIL(String DELIVERY_DETAIL) {
        this.DELIVERY_DETAIL = DELIVERY_DETAIL;
    }

    public String getDELIVERYCODE() {
        return DELIVERYCODE;
    }

    public void setDELIVERYCODE(String DELIVERYCODE) {
        this.DELIVERYCODE = DELIVERYCODE;
    }

    public String getDELIVERYNAME() {
        return DELIVERYNAME;
    }

    public void setDELIVERYNAME(String DELIVERYNAME) {
        this.DELIVERYNAME = DELIVERYNAME;
    }

    public String getDELIVERYPEOPLE() {
        return DELIVERYPEOPLE;
    }

    public void setDELIVERYPEOPLE(String DELIVERYPEOPLE) {
        this.DELIVERYPEOPLE = DELIVERYPEOPLE;
    }

    public String getDELIVERYTIME() {
        return DELIVERYTIME;
    }

    public void setDELIVERYTIME(String DELIVERYTIME) {
        this.DELIVERYTIME = DELIVERYTIME;
    }

    public String getDELIVERYSTATUS() {
        return DELIVERYSTATUS;
    }

    public void setDELIVERYSTATUS(String DELIVERYSTATUS) {
        this.DELIVERYSTATUS = DELIVERYSTATUS;
    }

    public String getSENDUSER() {
        return SENDUSER;
    }

    public void setSENDUSER(String SENDUSER) {
        this.SENDUSER = SENDUSER;
    }

    public String getDELIVERYDESC() {
        return DELIVERYDESC;
    }

    public void setDELIVERYDESC(String DELIVERYDESC) {
        this.DELIVERYDESC = DELIVERYDESC;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public String getRETURNTIME() {
        return RETURNTIME;
    }

    public void setRETURNTIME(String RETURNTIME) {
        this.RETURNTIME = RETURNTIME;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getSUPPLYID() {
        return SUPPLYID;
    }

    public void setSUPPLYID(String SUPPLYID) {
        this.SUPPLYID = SUPPLYID;
    }

    public String getAPPRAVALTIME() {
        return APPRAVALTIME;
    }

    public void setAPPRAVALTIME(String APPRAVALTIME) {
        this.APPRAVALTIME = APPRAVALTIME;
    }

    public String getDELIVERYTYPE() {
        return DELIVERYTYPE;
    }

    public void setDELIVERYTYPE(String DELIVERYTYPE) {
        this.DELIVERYTYPE = DELIVERYTYPE;
    }

    public String getREALCOUNT() {
        return REALCOUNT;
    }

    public void setREALCOUNT(String REALCOUNT) {
        this.REALCOUNT = REALCOUNT;
    }

    public String getSFGH() {
        return SFGH;
    }

    public void setSFGH(String SFGH) {
        this.SFGH = SFGH;
    }

    public String getSUPPLYNAME() {
        return SUPPLYNAME;
    }

    public void setSUPPLYNAME(String SUPPLYNAME) {
        this.SUPPLYNAME = SUPPLYNAME;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public String getLYR() {
        return LYR;
    }

    public void setLYR(String LYR) {
        this.LYR = LYR;
    }

    public String getSHR() {
        return SHR;
    }

    public void setSHR(String SHR) {
        this.SHR = SHR;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    /**
     * Returns null for any instance built with either constructor and changed only through this
     * class's setters.
     */
    public String getSP_STATUS() {
        return SP_STATUS;
    }

    /**
     * Yields null under the same conditions as getSP_STATUS, since nothing in this class assigns
     * CREATE_BY.
     */
    public String getCREATE_BY() {
        return CREATE_BY;
    }

    /**
     * Lists 23 fields in declaration order with values in single quotes, omitting SP_STATUS and
     * CREATE_BY; a null field prints as 'null', the same as the string "null".
     */
    @Override
    public String toString() {
        return "UseListItemBean{" +
                "DELIVERYID='" + DELIVERYID + '\'' +
                ", DELIVERY_DETAIL='" + DELIVERY_DETAIL + '\'' +
                ", DELIVERYCODE='" + DELIVERYCODE + '\'' +
                ", DELIVERYNAME='" + DELIVERYNAME + '\'' +
                ", DELIVERYPEOPLE='" + DELIVERYPEOPLE + '\'' +
                ", DELIVERYTIME='" + DELIVERYTIME + '\'' +
                ", DELIVERYSTATUS='" + DELIVERYSTATUS + '\'' +
                ", SENDUSER='" + SENDUSER + '\'' +
                ", DELIVERYDESC='" + DELIVERYDESC + '\'' +
                ", ENDTIME='" + ENDTIME + '\'' +
                ", RETURNTIME='" + RETURNTIME + '\'' +
                ", AMOUNT='" + AMOUNT + '\'' +
                ", SUPPLYID='" + SUPPLYID + '\'' +
                ", APPRAVALTIME='" + APPRAVALTIME + '\'' +
                ", DELIVERYTYPE='" + DELIVERYTYPE + '\'' +
                ", REALCOUNT='" + REALCOUNT + '\'' +
                ", SFGH='" + SFGH + '\'' +
                ", SUPPLYNAME='" + SUPPLYNAME + '\'' +
                ", UNIT='" + UNIT + '\'' +
                ", LYR='" + LYR + '\'' +
                ", SHR='" + SHR + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", RN='" + RN + '\'' +
                '}';
    }
}
