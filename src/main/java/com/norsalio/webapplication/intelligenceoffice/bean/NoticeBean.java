/*
 * Carries a pair of notice title strings and renders them as text; the only constructor takes both
 * values, so there is no no-argument way to create one.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private String noticetitleone;
    private String noticetitletwo;

    public NoticeBean(String noticetitleone, String noticetitletwo) {
        this.noticetitleone = noticetitleone;
        this.noticetitletwo = noticetitletwo;
    }

    public String getNoticetitleone() {
        return noticetitleone;
    }

    public void setNoticetitleone(String noticetitleone) {
        this.noticetitleone = noticetitleone;
    }

    public String getNoticetitletwo() {
        return noticetitletwo;
    }

    public void setNoticetitletwo(String noticetitletwo) {
        this.noticetitletwo = noticetitletwo;
    }

    /**
     * Concatenation prints null fields as the quoted text null, so new NoticeBean("A", null) gives
     * NoticeBean{noticetitleone='A', noticetitletwo='null'}.
     */
    @Override
    public String toString() {
        return "NoticeBean{" +
                "noticetitleone='" + noticetitleone + '\'' +
                ", noticetitletwo='" + noticetitletwo + '\'' +
                '}';
    }
}
