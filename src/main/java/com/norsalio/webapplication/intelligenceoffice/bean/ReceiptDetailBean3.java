/*
 * Holds one wide record as thirty-one String fields, filled by setters and read by getters, with
 * no method linking one field to another. Five runs of three fields pair a base field, such as
 * DRAFTOR, with a matching COMMENT and TIME field. The bean keeps each field independent, so
 * setting one leaves its partners untouched. Every time value is an unparsed String, so ordering
 * or comparing them is left to the caller. All names are uppercase and map unchanged to JavaBeans
 * property names.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class ReceiptDetailBean3 implements Serializable {

    private String ID;
    /**
     * JOBID and BUSINESSKEY are independent strings. Nothing here keeps them consistent with each
     * other or with the jobid and businesskey held in ReceiptBean.
     */
    private String JOBID;
    private String BUSINESSKEY;
    private String INCOMEORG;
    /**
     * INCOMETIME and DOCTIME are free text, so no format is enforced and neither is compared with
     * the other.
     */
    private String INCOMETIME;
    private String DOCNUMBER;
    private String DOCTIME;
    private String DOCSUMMARY;
    /**
     * DOCEMERGENCY accepts any String; no set of allowed values is checked.
     */
    private String DOCEMERGENCY;
    private String DOCSERIALNO;
    private String DRAFTOR;
    private String DRAFTCOMMENT;
    /**
     * DRAFTTIME, like the other TIME fields, is stored without parsing, so sorting these values
     * sorts them as text.
     */
    private String DRAFTTIME;
    private String MINISTER;
    private String MINISTERCOMMENT;
    private String MINISTERTIME;
    /**
     * SPONSORMANAGER heads its group of three just as DRAFTOR, MINISTER, AUDITOR and ARCHIVEER
     * head theirs, even though its name has a different form.
     */
    private String SPONSORMANAGER;
    private String SPONSORCOMMENT;
    private String SPONSORTIME;
    private String AUDITOR;
    private String AUDITCOMMENT;
    private String AUDITTIME;
    private String ARCHIVEER;
    private String ARCHIVECOMMENT;
    /**
     * The property name is ARCHIVEER exactly as spelled, so code that binds by property name must
     * use that spelling.
     */
    private String ARCHIVETIME;
    private String TITLE;
    private String CREATOR;
    private String CREATETIME;
    /**
     * INCOMELEVEL is a String; no ordering between its values is defined here.
     */
    private String INCOMELEVEL;
    private String INBOXGUID;
    /**
     * DRAFTORNAME is stored apart from DRAFTOR, so setting one does not fill or update the other.
     */
    private String DRAFTORNAME;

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

    public String getINCOMEORG() {
        return INCOMEORG;
    }

    public void setINCOMEORG(String INCOMEORG) {
        this.INCOMEORG = INCOMEORG;
    }

    public String getINCOMETIME() {
        return INCOMETIME;
    }

    public void setINCOMETIME(String INCOMETIME) {
        this.INCOMETIME = INCOMETIME;
    }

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

    public String getDOCSUMMARY() {
        return DOCSUMMARY;
    }

    public void setDOCSUMMARY(String DOCSUMMARY) {
        this.DOCSUMMARY = DOCSUMMARY;
    }

    public String getDOCEMERGENCY() {
        return DOCEMERGENCY;
    }

    public void setDOCEMERGENCY(String DOCEMERGENCY) {
        this.DOCEMERGENCY = DOCEMERGENCY;
    }

    public String getDOCSERIALNO() {
        return DOCSERIALNO;
    }

    public void setDOCSERIALNO(String DOCSERIALNO) {
        this.DOCSERIALNO = DOCSERIALNO;
    }

    public String getDRAFTOR() {
        return DRAFTOR;
    }

    public void setDRAFTOR(String DRAFTOR) {
        this.DRAFTOR = DRAFTOR;
    }

    public String getDRAFTCOMMENT() {
        return DRAFTCOMMENT;
    }

    public void setDRAFTCOMMENT(String DRAFTCOMMENT) {
        this.DRAFTCOMMENT = DRAFTCOMMENT;
    }

    public String getDRAFTTIME() {
        return DRAFTTIME;
    }

    public void setDRAFTTIME(String DRAFTTIME) {
        this.DRAFTTIME = DRAFTTIME;
    }

    public String getMINISTER() {
        return MINISTER;
    }

    public void setMINISTER(String MINISTER) {
        this.MINISTER = MINISTER;
    }

    public String getMINISTERCOMMENT() {
        return MINISTERCOMMENT;
    }

    public void setMINISTERCOMMENT(String MINISTERCOMMENT) {
        this.MINISTERCOMMENT = MINISTERCOMMENT;
    }

    public String getMINISTERTIME() {
        return MINISTERTIME;
    }

    public void setMINISTERTIME(String MINISTERTIME) {
        this.MINISTERTIME = MINISTERTIME;
    }

    public String getSPONSORMANAGER() {
        return SPONSORMANAGER;
    }

    public void setSPONSORMANAGER(String SPONSORMANAGER) {
        this.SPONSORMANAGER = SPONSORMANAGER;
    }

    public String getSPONSORCOMMENT() {
        return SPONSORCOMMENT;
    }

    public void setSPONSORCOMMENT(String SPONSORCOMMENT) {
        this.SPONSORCOMMENT = SPONSORCOMMENT;
    }

    public String getSPONSORTIME() {
        return SPONSORTIME;
    }

    public void setSPONSORTIME(String SPONSORTIME) {
        this.SPONSORTIME = SPONSORTIME;
    }

    public String getAUDITOR() {
        return AUDITOR;
    }

    public void setAUDITOR(String AUDITOR) {
        this.AUDITOR = AUDITOR;
    }

    public String getAUDITCOMMENT() {
        return AUDITCOMMENT;
    }

    public void setAUDITCOMMENT(String AUDITCOMMENT) {
        this.AUDITCOMMENT = AUDITCOMMENT;
    }

    public String getAUDITTIME() {
        return AUDITTIME;
    }

    public void setAUDITTIME(String AUDITTIME) {
        this.AUDITTIME = AUDITTIME;
    }

    public String getARCHIVEER() {
        return ARCHIVEER;
    }

    public void setARCHIVEER(String ARCHIVEER) {
        this.ARCHIVEER = ARCHIVEER;
    }

    public String getARCHIVECOMMENT() {
        return ARCHIVECOMMENT;
    }

    public void setARCHIVECOMMENT(String ARCHIVECOMMENT) {
        this.ARCHIVECOMMENT = ARCHIVECOMMENT;
    }

    public String getARCHIVETIME() {
        return ARCHIVETIME;
    }

    public void setARCHIVETIME(String ARCHIVETIME) {
        this.ARCHIVETIME = ARCHIVETIME;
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

    public String getINCOMELEVEL() {
        return INCOMELEVEL;
    }

    public void setINCOMELEVEL(String INCOMELEVEL) {
        this.INCOMELEVEL = INCOMELEVEL;
    }

    public String getINBOXGUID() {
        return INBOXGUID;
    }

    public void setINBOXGUID(String INBOXGUID) {
        this.INBOXGUID = INBOXGUID;
    }

    public String getDRAFTORNAME() {
        return DRAFTORNAME;
    }

    /**
     * Stores the value as given, null included, with no check against DRAFTOR.
     */
    public void setDRAFTORNAME(String DRAFTORNAME) {
        this.DRAFTORNAME = DRAFTORNAME;
    }
}
