/*
 * Holds one attachment's name, size, type and location as four Strings with plain getters and
 * setters. filesize is text, not a number, so any arithmetic on it or size formatting needs
 * parsing by the caller. No field is checked for null or format.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 附件一项, filetype 为 MIME 类型, filelocationurl 为附件地址。
 */
public class FuFileBean implements Serializable {

    private String filename;
    private String filesize;
    private String filetype;
    private String filelocationurl;

    public FuFileBean() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFilelocationurl() {
        return filelocationurl;
    }

    public void setFilelocationurl(String filelocationurl) {
        this.filelocationurl = filelocationurl;
    }

    @Override
    public String toString() {
        // Prints the four fields in declaration order, each in single quotes.
        return "FuFileBean{" +
                "filename='" + filename + '\'' +
                ", filesize='" + filesize + '\'' +
                ", filetype='" + filetype + '\'' +
                ", filelocationurl='" + filelocationurl + '\'' +
                '}';
    }
}
