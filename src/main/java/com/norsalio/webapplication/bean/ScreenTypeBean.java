/*
 * Holds one type option in a filter list: its display title and a mutable selected flag; toString
 * prints both fields.
 */
package com.norsalio.webapplication.bean;

/**
 * 筛选条件中的类型选项, check 为是否选中。
 */
public class ScreenTypeBean {

    private String optiontitle;
    /**
     * Selection state, set at construction and changed only through setCheck.
     */
    private boolean check;

    public ScreenTypeBean(String optiontitle, boolean check) {
        this.optiontitle = optiontitle;
        this.check = check;
    }

    public String getOptiontitle() {
        return optiontitle;
    }

    public void setOptiontitle(String optiontitle) {
        this.optiontitle = optiontitle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "ScreenTypeBean{" +
                "optiontitle='" + optiontitle + '\'' +
                ", check=" + check +
                '}';
    }
}
