/*
 * Carries one document-handling record as String fields, each with a plain getter and setter that
 * only read or replace that field, with no validation, conversion or derived values. The fields
 * group by prefix: DOC and INCOME fields, plus five stages (DRAFT, AUDIT, SPONSOR, MINISTER,
 * ARCHIVE) that each hold a person, a comment and a time. There is no declared constructor, so an
 * instance starts with every field null. Each getter returns null until its setter runs, and no
 * call order is required.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java serialization computes one from the class shape.
 * Adding, removing or retyping a field then makes instances serialized before that change fail to
 * deserialize.
 */
public class ExactlyBean2 implements Serializable{

	/**
	 * Every time field here (DOCTIME, DRAFTTIME, AUDITTIME and the rest) is a String, so no date
	 * format is enforced and comparing two values compares text, not instants.
	 */
	private String DOCNUMBER;//发文编号
	private String DOCEMERGENCY;//密级
	private String DRAFTOR;//拟稿人
	private String TITLE;//公文标题
	private String MINISTER;//部长
	private String SPONSORMANAGER;//主办单位
	private String SPONSORCOMMENT;//主办意见
	private String DOCTIME;//发文时间
	private String CREATOR;
	private String CREATETIME;
	private String DOCSERIALNO;//公文流水号
	private String DOCSUMMARY;//公文摘要
	private String AUDITOR;//审核人
	private String AUDITTIME;//审核时间
	private String AUDITCOMMENT;//审核意见
	private String DRAFTTIME;//拟稿时间
	private String DRAFTCOMMENT;//签发意见
	private String MINISTERCOMMENT;//部长意见
	private String MINISTERTIME;//签发时间
	private String SPONSORTIME;//主办时间
	private String ARCHIVEER;//归档人员
	private String ARCHIVETIME;//归档时间
	private String ARCHIVECOMMENT;//归档意见
	private String BUSINESSKEY;//ID_stepDef
	private String INCOMETIME;//收文时间
	private String INCOMEORG;//来文单位
	/**
	 * JOBID and ID are independent fields; setting one never changes the other.
	 */
	private String JOBID;//文秘编辑的公文ID
	private String ID;//文秘编辑的收文ID
	private String INCOMELEVEL;//阅读权限
	/**
	 * The all-capital accessor names follow the JavaBeans rule that a name whose first two letters
	 * are upper case is not decapitalized, so getINCOMELEVEL exposes the property INCOMELEVEL.
	 * Renaming a field means renaming its getter and setter to the same spelling.
	 */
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

	/**
	 * Declared after its accessors, which is harmless because Java field order does not affect
	 * access; it behaves like the fields above.
	 */
	private String INBOXGUID;//发文编辑返回的公文ID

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

	/**
	 * Like every setter in the class, it stores the reference as passed and accepts null or an
	 * empty string, so any check on content belongs to the caller.
	 */
	public void setCREATETIME(String CREATETIME) {
		this.CREATETIME = CREATETIME;
	}
}
