/*
 * Pairs a USER_ID with two location strings, fullUriString and localPath, plus an exist flag, all
 * reached through getters and setters.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

public class DocumentBean extends BaseBean {

    private String USER_ID;
    private String fullUriString;
    private String localPath;
    /**
     * A primitive boolean, so the no-arg constructor leaves it false rather than null. Its getter
     * is isExist, following the JavaBeans naming for booleans.
     */
    private boolean exist;

    public DocumentBean() {
    }

    public DocumentBean(String USER_ID, String fullUriString, String localPath, boolean exist) {
        this.USER_ID = USER_ID;
        this.fullUriString = fullUriString;
        this.localPath = localPath;
        this.exist = exist;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getFullUriString() {
        return fullUriString;
    }

    public void setFullUriString(String fullUriString) {
        this.fullUriString = fullUriString;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
