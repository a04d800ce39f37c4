/*
 * Models one supply list item as eleven strings and a boolean check flag. Each field has a getter
 * and setter, and the class adds a full constructor, an empty constructor and a toString that
 * lists every field. Unlike the wrapper beans, it does not extend BaseBean.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class ArticleUserListItemBean implements Serializable{  //用品列表每一项实体

    /**
     * id : 1
     * SUPPLYNAME : 打印机
     * AMOUNT : xxx
     * SUPPLYCODE : A102
     * check : 0
     */

    private String SUPPLYID;
    private String SUPPLYNAME;
    private String AMOUNT;
    private String SUPPLYCODE;
    /**
     * The only boolean field; a new instance built with the no-arg constructor starts with it
     * false while every String field starts null.
     */
    private boolean check;
    private String USERID;
    private String TYPEID;
    private String SFGH;
    private String UNIT;
    /**
     * count : 首页显示出库数量，审批页面显示申请数量
     * remarks : 审批页面显示实出数量
     * returnTime : 审批页面显示归还日期
     */
    private String count;
    private String remarks;
    private String returnTime;

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCount() {
        return count;
    }


    public void setCount(String count) {
        this.count = count;
    }



    /**
     * Parameter order is not declaration order: check comes after UNIT and before count. Every
     * other parameter is a String, so swapped arguments compile without error; passing count in
     * UNIT's slot, for example, silently stores it as the unit.
     */
    public ArticleUserListItemBean(String SUPPLYID, String SUPPLYNAME, String AMOUNT, String SUPPLYCODE, String USERID, String TYPEID, String SFGH, String UNIT, boolean check,String count,String remarks,String returnTime) {
        this.SUPPLYID = SUPPLYID;
        this.SUPPLYNAME = SUPPLYNAME;
        this.AMOUNT = AMOUNT;
        this.SUPPLYCODE = SUPPLYCODE;
        this.USERID = USERID;
        this.TYPEID = TYPEID;
        this.SFGH = SFGH;
        this.UNIT = UNIT;
        this.check = check;
        this.count = count;
        this.remarks = remarks;
        this.returnTime = returnTime;
    }

    /**
     * Leaves every String null and check false, for code that fills the item through its setters.
     */
    public ArticleUserListItemBean(){

    }

    public String getSUPPLYID() {
        return SUPPLYID;
    }

    public void setSUPPLYID(String SUPPLYID) {
        this.SUPPLYID = SUPPLYID;
    }

    public String getSUPPLYNAME() {
        return SUPPLYNAME;
    }

    public void setSUPPLYNAME(String SUPPLYNAME) {
        this.SUPPLYNAME = SUPPLYNAME;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getSUPPLYCODE() {
        return SUPPLYCODE;
    }

    public void setSUPPLYCODE(String SUPPLYCODE) {
        this.SUPPLYCODE = SUPPLYCODE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getTYPEID() {
        return TYPEID;
    }

    public void setTYPEID(String TYPEID) {
        this.TYPEID = TYPEID;
    }

    public String getSFGH() {
        return SFGH;
    }

    public void setSFGH(String SFGH) {
        this.SFGH = SFGH;
    }

    public String getUNIT() {
        return UNIT;
    }

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Prints all twelve fields in constructor order; check appears unquoted because it is the only
     * boolean, and a null String prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ArticleUserListItemBean{" +
                "SUPPLYID='" + SUPPLYID + '\'' +
                ", SUPPLYNAME='" + SUPPLYNAME + '\'' +
                ", AMOUNT='" + AMOUNT + '\'' +
                ", SUPPLYCODE='" + SUPPLYCODE + '\'' +
                ", USERID='" + USERID + '\'' +
                ", TYPEID='" + TYPEID + '\'' +
                ", SFGH='" + SFGH + '\'' +
                ", UNIT='" + UNIT + '\'' +
                ", check=" + check +
                ", count='" + count + '\'' +
                ", remarks='" + remarks + '\'' +
                ", returnTime='" + returnTime + '\'' +
                '}';
    }
}
