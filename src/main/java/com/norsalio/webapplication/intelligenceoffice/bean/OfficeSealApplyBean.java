/*
 * Wraps a list of code/text pairs in a data field on a BaseBean subclass. The outer class only
 * holds the list. Each nested OfficeSealApplyType keeps one code together with its text and has no
 * behaviour beyond its accessors.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典项列表(dict.do?subs&item=...), 如外出类型。
 */
public class OfficeSealApplyBean extends BaseBean implements Serializable {

    /**
     * Stored by reference: setData keeps the caller's list and getData returns that same list, so
     * changes made through either are shared.
     */
    private List<OfficeSealApplyType> data;

    public OfficeSealApplyBean() {
    }

    public List<OfficeSealApplyType> getData() {
        return data;
    }

    public void setData(List<OfficeSealApplyType> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OfficeSealApplyBean{" +
                "data=" + data +
                '}';
    }

    /**
     * 字典项一条。
     */
    public static class OfficeSealApplyType implements Serializable {

        private String code;
        private String text;

        public OfficeSealApplyType() {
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

        @Override
        public String toString() {
            // Prints code and text in single quotes; a missing value shows as 'null'.
            return "OfficeSealApplyType{" +
                    "code='" + code + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
