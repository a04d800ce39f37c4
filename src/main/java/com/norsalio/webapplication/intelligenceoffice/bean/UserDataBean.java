/*
 * Holds one user record as six String fields and an int RN, with an empty constructor, a full
 * positional constructor and a getter and setter per field. Unlike the list and item beans beside
 * it, it does not extend BaseBean and has no toString override, so printing it shows only the
 * default class name and hash code.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class UserDataBean implements Serializable {
    private String ID;
    private String QJCCID;
    private String QJCCUSERID;
    private String ZW;
    private String LXDH;
    private String REALNAME;
    /**
     * The only int field in these beans: it defaults to 0 rather than null under the no-argument
     * constructor, so an unset RN cannot be told apart from a real 0.
     */
    private int RN;

    public UserDataBean() {
    }

    public UserDataBean(String ID, String QJCCID, String QJCCUSERID, String ZW, String LXDH, String REALNAME, int RN) {
        this.ID = ID;
        this.QJCCID = QJCCID;
        this.QJCCUSERID = QJCCUSERID;
        this.ZW = ZW;
        this.LXDH = LXDH;
        this.REALNAME = REALNAME;
        this.RN = RN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getQJCCID() {
        return QJCCID;
    }

    public void setQJCCID(String QJCCID) {
        this.QJCCID = QJCCID;
    }

    public String getQJCCUSERID() {
        return QJCCUSERID;
    }

    public void setQJCCUSERID(String QJCCUSERID) {
        this.QJCCUSERID = QJCCUSERID;
    }

    public String getZW() {
        return ZW;
    }

    public void setZW(String ZW) {
        this.ZW = ZW;
    }

    public String getLXDH() {
        return LXDH;
    }

    public void setLXDH(String LXDH) {
        this.LXDH = LXDH;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }
}
