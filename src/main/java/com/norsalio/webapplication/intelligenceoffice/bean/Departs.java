/*
 * Describes one department record with twelve String fields, built either empty and filled by
 * setters or all at once by the twelve-argument constructor. The constructor's parameter order
 * differs from the field declaration order. toString prints only eight of the twelve fields, so
 * neither the constructor nor toString can serve as a guide to the other.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class Departs implements Serializable {

    /**
     * The fields are declared in a different order from the constructor parameters, so follow the
     * constructor, not this list, when passing arguments by position.
     */
    private String ADDRESS;
    /**
     * Kept as a String, so comparing it as text puts "10" before "9".
     */
    private String ORDERINDEX;
    private String USER_ID;
    private String ORG_ID;
    private String ID;
    private String DEPARTNAME;
    private String DESCRIPTION;
    private String PARENTDEPARTID;
    private String ORG_CODE;
    private String ORG_TYPE;
    private String MOBILE;
    private String FAX;


    public Departs() {
    }


    /**
     * The parameter order is USER_ID, ID, DEPARTNAME, DESCRIPTION, PARENTDEPARTID, ORG_CODE,
     * ORG_TYPE, MOBILE, FAX, ADDRESS, ORDERINDEX, ORG_ID. Every parameter is a String, so a call
     * written in field order, with ADDRESS first, still compiles and stores the address in
     * USER_ID.
     */
    public Departs(String USER_ID, String ID, String DEPARTNAME,
                   String DESCRIPTION, String PARENTDEPARTID, String ORG_CODE,
                   String ORG_TYPE, String MOBILE, String FAX, String ADDRESS, String ORDERINDEX,String ORG_ID) {
        this.USER_ID  = USER_ID;
        this.ID = ID;
        this.DEPARTNAME = DEPARTNAME;
        this.DESCRIPTION = DESCRIPTION;
        this.PARENTDEPARTID = PARENTDEPARTID;
        this.ORG_CODE = ORG_CODE;
        this.ORG_TYPE = ORG_TYPE;
        this.MOBILE = MOBILE;
        this.FAX = FAX;
        this.ADDRESS = ADDRESS;
        this.ORDERINDEX = ORDERINDEX;
        this.ORG_ID = ORG_ID;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getORDERINDEX() {
        return ORDERINDEX;
    }

    public void setORDERINDEX(String ORDERINDEX) {
        this.ORDERINDEX = ORDERINDEX;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getORG_ID() {
        return ORG_ID;
    }

    public void setORG_ID(String ORG_ID) {
        this.ORG_ID = ORG_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDEPARTNAME() {
        return DEPARTNAME;
    }

    public void setDEPARTNAME(String DEPARTNAME) {
        this.DEPARTNAME = DEPARTNAME;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getPARENTDEPARTID() {
        return PARENTDEPARTID;
    }

    public void setPARENTDEPARTID(String PARENTDEPARTID) {
        this.PARENTDEPARTID = PARENTDEPARTID;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public void setORG_CODE(String ORG_CODE) {
        this.ORG_CODE = ORG_CODE;
    }

    public String getORG_TYPE() {
        return ORG_TYPE;
    }

    public void setORG_TYPE(String ORG_TYPE) {
        this.ORG_TYPE = ORG_TYPE;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getFAX() {
        return FAX;
    }

    public void setFAX(String FAX) {
        this.FAX = FAX;
    }

    /**
     * Leaves out ADDRESS, ORDERINDEX, USER_ID and ORG_ID, so two departments that differ only in
     * those fields print identically.
     */
    @Override
    public String toString() {
        return "Departs{" +
                "ID='" + ID + '\'' +
                ", DEPARTNAME='" + DEPARTNAME + '\'' +
                ", DESCRIPTION='" + DESCRIPTION + '\'' +
                ", PARENTDEPARTID='" + PARENTDEPARTID + '\'' +
                ", ORG_CODE='" + ORG_CODE + '\'' +
                ", ORG_TYPE='" + ORG_TYPE + '\'' +
                ", MOBILE='" + MOBILE + '\'' +
                ", FAX='" + FAX + '\'' +
                '}';
    }
}
