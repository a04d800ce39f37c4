/*
 * Serves as the data record of LoginOfficeBean. It holds five identity strings, three int share
 * values, finebi_webroot, and lists of Roles and Departs. This class never reads inside those list
 * elements; it only stores and returns the lists.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginInformation implements Serializable {
    private String id;
    private String departid;
    private String userName;
    private String realName;
    private String pwdversion;
    /**
     * These are primitive ints, so an unset value reads as 0 rather than null, and callers cannot
     * tell an explicit 0 from one never set.
     */
    private int share_ytdj;
    private int share_ao;
    private int share_rcfw;
    private String finebi_webroot;
    /**
     * Both lists start empty, so a bean built with the no-argument constructor returns non-null
     * lists. The setters or the full constructor can still replace them with null.
     */
    private List<Roles> roles = new ArrayList<>();
    private List<Departs> departs = new ArrayList<>();
    public LoginInformation() {
    }

    /**
     * Sets only the seven reference fields, so share_ytdj, share_ao and share_rcfw stay 0 and
     * finebi_webroot stays null until their setters are called. The lists passed in are kept as
     * the same objects.
     */
    public LoginInformation(String id, String departid, String userName, String realName, String pwdversion, List<Roles> roles, List<Departs> departs) {
        this.id = id;
        this.departid = departid;
        this.userName = userName;
        this.realName = realName;
        this.pwdversion = pwdversion;
        this.roles = roles;
        this.departs = departs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartid() {
        return departid;
    }

    public void setDepartid(String departid) {
        this.departid = departid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPwdversion() {
        return pwdversion;
    }

    public void setPwdversion(String pwdversion) {
        this.pwdversion = pwdversion;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean's roles; the same holds
     * for getDeparts.
     */
    public List<Roles> getRoles() {
        return roles;
    }

    public void setRoles(List<Roles> roles) {
        this.roles = roles;
    }

    public List<Departs> getDeparts() {
        return departs;
    }

    public void setDeparts(List<Departs> departs) {
        this.departs = departs;
    }

    public int getShare_ytdj() {
        return share_ytdj;
    }

    public void setShare_ytdj(int share_ytdj) {
        this.share_ytdj = share_ytdj;
    }

    public int getShare_ao() {
        return share_ao;
    }

    public void setShare_ao(int share_ao) {
        this.share_ao = share_ao;
    }

    public String getFinebi_webroot() {
        return finebi_webroot;
    }

    public void setFinebi_webroot(String finebi_webroot) {
        this.finebi_webroot = finebi_webroot;
    }

    public int getShare_rcfw() {
        return share_rcfw;
    }

    public void setShare_rcfw(int share_rcfw) {
        this.share_rcfw = share_rcfw;
    }

    /**
     * Prints only id, departid, userName, realName, pwdversion, roles and departs; the three share
     * values and finebi_webroot do not appear in the text.
     */
    @Override
    public String toString() {
        return "LoginOfficeBean{" +
                "id='" + id + '\'' +
                ", departid='" + departid + '\'' +
                ", userName='" + userName + '\'' +
                ", realName='" + realName + '\'' +
                ", pwdversion='" + pwdversion + '\'' +
                ", roles=" + roles +
                ", departs=" + departs +
                '}';
    }

}
