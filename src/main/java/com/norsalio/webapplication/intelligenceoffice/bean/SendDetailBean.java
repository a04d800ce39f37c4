/*
 * Holds one record of 34 string fields behind plain getters and setters; no setter checks, trims
 * or converts its input, and no field is derived from another. The fields fall into groups:
 * identifiers, content, a person field and a time field for each step in the field notes,
 * document-number parts, level and period values, and a display-name field paired with each person
 * field. Because the pairs are independent, code that fills a person field must fill the matching
 * name field itself to keep them consistent.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class SendDetailBean implements Serializable {

    /**
     * ARCHIVEER : 发文归档人
     * ARCHIVETIME : 发文归档时间
     * AUDITCOMMENT : 发文审核意见
     * AUDITOR : 发文审核人
     * AUDITTIME : 发文审核时间
     * BUSINESSKEY : 发文关键字——业务主键
     * CREATETIME : 系统主表——创建时间
     * CREATOR : 系统主表——创建人
     * DOCCOMMENT : 发文拟办意见
     * DOCMANAGER : 发文拟稿人
     * DOCTIME : 发文拟稿时间
     * DRAFTOR : 发文起草人
     * DRAFTTIME : 发文起草时间/拟稿时间
     * EMERGENCY : 紧急程度
     * FILECONTENT : 发文正文
     * ID : 主键
     * ISSUEMANAGER : 发文签发人
     * ISSUETIME : 发文签发时间
     * JOBID : 流程ID
     * PUBLEVEL : 发文密级
     * PUBLISHER : 发文分发人
     * PUBLISHTIME : 生效时间
     * RETENTIONPERIOD : 发文保存期限
     * SUMMARY : 发文摘要
     * TITLE : 发文标题
     * DOCNUMBERTYPE: 字号
     * DOCNUMBERYEAR: 年份
     */

    private String ID;
    /**
     * Identifiers are held as text, so comparing two of them needs equals rather than ==, which
     * only matches the same String object.
     */
    private String JOBID;
    private String BUSINESSKEY;
    /**
     * SUMMARY is stored independently of FILECONTENT and TITLE; nothing here derives it from the
     * body, so each must be set on its own.
     */
    private String SUMMARY;
    /**
     * The whole body sits in this one String, so it is kept in memory and written out with every
     * serialized copy of the bean.
     */
    private String FILECONTENT;
    private String DRAFTOR;
    /**
     * Each step's person and time are separate fields with separate setters; nothing enforces that
     * a time is set together with its person or that the times follow the step order.
     */
    private String DRAFTTIME;
    private String AUDITOR;
    private String AUDITTIME;
    private String AUDITCOMMENT;
    private String DOCMANAGER;
    private String DOCCOMMENT;
    /**
     * DOCNUMBER is stored apart from DOCNUMBERTYPE and DOCNUMBERYEAR, and no method builds it from
     * them or splits it into them, so setting the type or year leaves DOCNUMBER unchanged.
     */
    private String DOCNUMBER;
    private String DOCTIME;
    private String ISSUEMANAGER;
    private String ISSUETIME;
    private String ARCHIVEER;
    private String ARCHIVETIME;
    private String PUBLISHER;
    private String PUBLISHTIME;
    private String TITLE;
    private String CREATOR;
    private String CREATETIME;
    private String DOCNUMBERTYPE;
    private String DOCNUMBERYEAR;
    /**
     * PUBLEVEL, EMERGENCY and RETENTIONPERIOD accept any string; no allowed set of values is
     * checked here, so an unexpected value passes straight through.
     */
    private String PUBLEVEL;
    private String EMERGENCY;
    private String RETENTIONPERIOD;
    /**
     * Each ...NAME field pairs with the person field of the same stem, for example AUDITORNAME
     * with AUDITOR; calling setAUDITOR alone leaves AUDITORNAME holding whatever it had, so a
     * reused bean can show a stale name.
     */
    private String DRAFTORNAME;
    private String DOCMANAGERNAME;
    private String ISSUEMANAGERNAME;
    private String AUDITORNAME;
    private String ARCHIVEERNAME;
    private String PUBLISHERNAME;


    /**
     * Returns null until setID runs; no field in this class has a default value.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getJOBID() {
        return JOBID;
    }

    public void setJOBID(String JOBID) {
        this.JOBID = JOBID;
    }

    public String getBUSINESSKEY() {
        return BUSINESSKEY;
    }

    public void setBUSINESSKEY(String BUSINESSKEY) {
        this.BUSINESSKEY = BUSINESSKEY;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public String getFILECONTENT() {
        return FILECONTENT;
    }

    public void setFILECONTENT(String FILECONTENT) {
        this.FILECONTENT = FILECONTENT;
    }

    public String getDRAFTOR() {
        return DRAFTOR;
    }

    public void setDRAFTOR(String DRAFTOR) {
        this.DRAFTOR = DRAFTOR;
    }

    public String getDRAFTTIME() {
        return DRAFTTIME;
    }

    public void setDRAFTTIME(String DRAFTTIME) {
        this.DRAFTTIME = DRAFTTIME;
    }

    public String getAUDITOR() {
        return AUDITOR;
    }

    public void setAUDITOR(String AUDITOR) {
        this.AUDITOR = AUDITOR;
    }

    public String getAUDITTIME() {
        return AUDITTIME;
    }

    public void setAUDITTIME(String AUDITTIME) {
        this.AUDITTIME = AUDITTIME;
    }

    public String getAUDITCOMMENT() {
        return AUDITCOMMENT;
    }

    public void setAUDITCOMMENT(String AUDITCOMMENT) {
        this.AUDITCOMMENT = AUDITCOMMENT;
    }

    public String getDOCMANAGER() {
        return DOCMANAGER;
    }

    public void setDOCMANAGER(String DOCMANAGER) {
        this.DOCMANAGER = DOCMANAGER;
    }

    public String getDOCCOMMENT() {
        return DOCCOMMENT;
    }

    public void setDOCCOMMENT(String DOCCOMMENT) {
        this.DOCCOMMENT = DOCCOMMENT;
    }

    /**
     * Returns the stored number text as set, never assembled from the type and year fields.
     */
    public String getDOCNUMBER() {
        return DOCNUMBER;
    }

    public void setDOCNUMBER(String DOCNUMBER) {
        this.DOCNUMBER = DOCNUMBER;
    }

    public String getDOCTIME() {
        return DOCTIME;
    }

    public void setDOCTIME(String DOCTIME) {
        this.DOCTIME = DOCTIME;
    }

    public String getISSUEMANAGER() {
        return ISSUEMANAGER;
    }

    public void setISSUEMANAGER(String ISSUEMANAGER) {
        this.ISSUEMANAGER = ISSUEMANAGER;
    }

    public String getISSUETIME() {
        return ISSUETIME;
    }

    public void setISSUETIME(String ISSUETIME) {
        this.ISSUETIME = ISSUETIME;
    }

    public String getARCHIVEER() {
        return ARCHIVEER;
    }

    public void setARCHIVEER(String ARCHIVEER) {
        this.ARCHIVEER = ARCHIVEER;
    }

    public String getARCHIVETIME() {
        return ARCHIVETIME;
    }

    public void setARCHIVETIME(String ARCHIVETIME) {
        this.ARCHIVETIME = ARCHIVETIME;
    }

    public String getPUBLISHER() {
        return PUBLISHER;
    }

    public void setPUBLISHER(String PUBLISHER) {
        this.PUBLISHER = PUBLISHER;
    }

    public String getPUBLISHTIME() {
        return PUBLISHTIME;
    }

    public void setPUBLISHTIME(String PUBLISHTIME) {
        this.PUBLISHTIME = PUBLISHTIME;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getDOCNUMBERTYPE() {
        return DOCNUMBERTYPE;
    }

    public void setDOCNUMBERTYPE(String DOCNUMBERTYPE) {
        this.DOCNUMBERTYPE = DOCNUMBERTYPE;
    }

    public String getDOCNUMBERYEAR() {
        return DOCNUMBERYEAR;
    }

    public void setDOCNUMBERYEAR(String DOCNUMBERYEAR) {
        this.DOCNUMBERYEAR = DOCNUMBERYEAR;
    }

    public String getPUBLEVEL() {
        return PUBLEVEL;
    }

    public void setPUBLEVEL(String PUBLEVEL) {
        this.PUBLEVEL = PUBLEVEL;
    }

    public String getEMERGENCY() {
        return EMERGENCY;
    }

    public void setEMERGENCY(String EMERGENCY) {
        this.EMERGENCY = EMERGENCY;
    }

    public String getRETENTIONPERIOD() {
        return RETENTIONPERIOD;
    }

    public void setRETENTIONPERIOD(String RETENTIONPERIOD) {
        this.RETENTIONPERIOD = RETENTIONPERIOD;
    }

    /**
     * Returns only the stored name; it is not looked up from DRAFTOR, so a null here does not mean
     * DRAFTOR is null.
     */
    public String getDRAFTORNAME() {
        return DRAFTORNAME;
    }

    public void setDRAFTORNAME(String DRAFTORNAME) {
        this.DRAFTORNAME = DRAFTORNAME;
    }

    public String getDOCMANAGERNAME() {
        return DOCMANAGERNAME;
    }

    public void setDOCMANAGERNAME(String DOCMANAGERNAME) {
        this.DOCMANAGERNAME = DOCMANAGERNAME;
    }

    public String getISSUEMANAGERNAME() {
        return ISSUEMANAGERNAME;
    }

    public void setISSUEMANAGERNAME(String ISSUEMANAGERNAME) {
        this.ISSUEMANAGERNAME = ISSUEMANAGERNAME;
    }

    public String getAUDITORNAME() {
        return AUDITORNAME;
    }

    public void setAUDITORNAME(String AUDITORNAME) {
        this.AUDITORNAME = AUDITORNAME;
    }

    public String getARCHIVEERNAME() {
        return ARCHIVEERNAME;
    }

    public void setARCHIVEERNAME(String ARCHIVEERNAME) {
        this.ARCHIVEERNAME = ARCHIVEERNAME;
    }

    public String getPUBLISHERNAME() {
        return PUBLISHERNAME;
    }

    /**
     * Like every setter here, it accepts null and overwrites the previous value, so passing null
     * clears the name.
     */
    public void setPUBLISHERNAME(String PUBLISHERNAME) {
        this.PUBLISHERNAME = PUBLISHERNAME;
    }
}
