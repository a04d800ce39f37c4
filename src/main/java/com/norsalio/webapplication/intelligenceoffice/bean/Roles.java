/*
 * Holds one role record: its id, name and code, the create and update audit fields, and the id of
 * the user who owns it. The ten-argument constructor assigns each field from the parameter in the
 * same position. The empty constructor and setters allow building a record one field at a time
 * instead. Dates are kept as Strings, so nothing here parses them or handles time zones.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 登录返回的角色(data.roles)。USER_ID 不在返回中, 由本地保存时 setUSER_ID 填入, 构造参数顺序同 roles 表的列顺序。
 */
public class Roles implements Serializable {

    /**
     * Stays null unless the ten-argument constructor or setUSER_ID supplies it.
     */
    private String USER_ID;
    private String id;
    private String roleName;
    private String roleCode;
    /**
     * createDate and updateDate are unparsed text, so comparing them as strings gives the right
     * order only when their format sorts as text.
     */
    private String createDate;
    private String createBy;
    private String createName;
    private String updateDate;
    private String updateBy;
    private String updateName;

    public Roles() {
    }

    /**
     * All ten parameters are Strings, so the compiler cannot catch a swapped pair; call sites must
     * keep the order USER_ID, id, roleName, roleCode, createDate, createBy, createName,
     * updateDate, updateBy, updateName.
     */
    public Roles(String USER_ID, String id, String roleName, String roleCode, String createDate, String createBy, String createName, String updateDate, String updateBy, String updateName) {
        this.USER_ID = USER_ID;
        this.id = id;
        this.roleName = roleName;
        this.roleCode = roleCode;
        this.createDate = createDate;
        this.createBy = createBy;
        this.createName = createName;
        this.updateDate = updateDate;
        this.updateBy = updateBy;
        this.updateName = updateName;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, single-quoted and including USER_ID, so a log
        // makes it plain when the owner id was never set.
        return "Roles{" +
                "USER_ID='" + USER_ID + '\'' +
                ", id='" + id + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", createDate='" + createDate + '\'' +
                ", createBy='" + createBy + '\'' +
                ", createName='" + createName + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateName='" + updateName + '\'' +
                '}';
    }
}
