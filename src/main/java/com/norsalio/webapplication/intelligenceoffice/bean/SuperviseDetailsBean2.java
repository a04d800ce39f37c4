/*
 * Holds one flattened progress entry: a user id, person, time, pass flag and opinion, all Strings
 * set one at a time. It mirrors the PEOPLE, TIME, SFTG and YJ shape of each group in
 * SuperviseDetailsBean and adds userId. One group's four values therefore copy over field by
 * field, e.g. getKSBL_SFTG() into setSftg.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 督办详情的审批进度一项, 由 SuperviseDetailsBean 各环节拼出, 仅在本地使用。
 */
public class SuperviseDetailsBean2 implements Serializable {

    private String userId;
    private String people;
    private String time;
    /**
     * sftg keeps whatever text is copied in, with no conversion to a boolean.
     */
    private String sftg;
    private String yj;

    public SuperviseDetailsBean2() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSftg() {
        return sftg;
    }

    public void setSftg(String sftg) {
        this.sftg = sftg;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    @Override
    public String toString() {
        return "SuperviseDetailsBean2{" +
                "userId='" + userId + '\'' +
                ", people='" + people + '\'' +
                ", time='" + time + '\'' +
                ", sftg='" + sftg + '\'' +
                ", yj='" + yj + '\'' +
                '}';
    }
}
