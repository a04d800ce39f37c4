/*
 * Holds a department's id, name and its leader's real name. Equality and hash code use departid
 * alone, so two objects for the same department match in lists and sets even when their other
 * fields differ. clone() makes a shallow field copy through Object.clone, giving a separate object
 * that still equals the original.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 收文选择主办/协办部门时的部门一行(k=b_rd_departsContext)。
 * 调用处用 clone() 取出正职领导后再以 List.remove(Object) 移除, 故按 departid 判断相等。
 */
public class SelectDepartmentBean implements Serializable, Cloneable {

    private String departid;
    private String departName;
    private String leaderRealName;

    public SelectDepartmentBean() {
    }

    public String getDepartid() {
        return departid;
    }

    public void setDepartid(String departid) {
        this.departid = departid;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getLeaderRealName() {
        return leaderRealName;
    }

    public void setLeaderRealName(String leaderRealName) {
        this.leaderRealName = leaderRealName;
    }

    @Override
    public SelectDepartmentBean clone() throws CloneNotSupportedException {
        // The cast is needed because Object.clone returns Object. Sharing the String fields is
        // harmless, since Strings are immutable.
        return (SelectDepartmentBean) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelectDepartmentBean that = (SelectDepartmentBean) o;
        // Compares departid only: beans with departid "7" but different leaders are equal, and two
        // beans whose departid is null are also equal.
        return departid != null ? departid.equals(that.departid) : that.departid == null;
    }

    @Override
    public int hashCode() {
        // Returns departid's hash, or 0 when it is null, which keeps hashCode consistent with
        // equals.
        return departid != null ? departid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SelectDepartmentBean{" +
                "departid='" + departid + '\'' +
                ", departName='" + departName + '\'' +
                ", leaderRealName='" + leaderRealName + '\'' +
                '}';
    }
}
