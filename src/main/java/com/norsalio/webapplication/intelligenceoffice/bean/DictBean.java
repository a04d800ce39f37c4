/*
 * Carries one dictionary entry: id, code, display text, remark, parent id, an integer sort order,
 * children and origin, plus the id of the user it belongs to. The full constructor assigns each
 * field from the parameter in the same position, so a caller holding the values in that sequence
 * can pass them straight in. The empty constructor and setters allow field-by-field filling
 * instead. Values are kept exactly as given.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 字典项(dict.do?subs 的 data 元素), 本地各级别表按此列顺序保存; USER_ID 为本地所属用户。
 */
public class DictBean implements Serializable {

    private String USER_ID;
    private String id;
    private String code;
    private String text;
    private String remark;
    private String parentid;
    /**
     * Primitive int, so an entry whose order is never set reads as 0 rather than null and sorts
     * together with any real order of 0.
     */
    private int order;
    /**
     * children is held as one String, not a list; any structure inside it is left for the caller
     * to interpret.
     */
    private String children;
    private String origin;

    public DictBean() {
    }

    /**
     * Eight of the nine parameters are Strings, so swapping two of them still compiles and
     * silently stores values in the wrong fields; keep the order USER_ID, id, code, text, remark,
     * parentid, order, children, origin.
     */
    public DictBean(String USER_ID, String id, String code, String text, String remark, String parentid, int order, String children, String origin) {
        this.USER_ID = USER_ID;
        this.id = id;
        this.code = code;
        this.text = text;
        this.remark = remark;
        this.parentid = parentid;
        this.order = order;
        this.children = children;
        this.origin = origin;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public String toString() {
        // order is the only value printed without quotes, because it is an int and can never be
        // null.
        return "DictBean{" +
                "USER_ID='" + USER_ID + '\'' +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", text='" + text + '\'' +
                ", remark='" + remark + '\'' +
                ", parentid='" + parentid + '\'' +
                ", order=" + order +
                ", children='" + children + '\'' +
                ", origin='" + origin + '\'' +
                '}';
    }
}
