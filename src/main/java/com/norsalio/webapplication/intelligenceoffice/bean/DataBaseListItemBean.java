/*
 * Holds one row of a listing as nine String fields, each read and written through its own getter
 * and setter. The eight-argument constructor and toString both cover every field except ID. ID can
 * only be set through setID and never appears in the printed form.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class DataBaseListItemBean implements Serializable {
    /**
     * Counts such as FJSL and FJIDSL are kept as text, so callers must parse them before doing
     * arithmetic. The value may also be null or non-numeric.
     */
    private String FJSL;//附件数量
    private String FJIDSL;//附件ID数量
    private String WJMC;//文件名称
    private String WJNR;//文件内容
    private String WJJB;//安全级别
    private String GJC;//关键词
    private String TJSJ;//添加时间
    private String RN;//编号
    /**
     * Covered by neither the constructor nor toString, so it stays null until setID is called.
     */
    private String ID;
    @Override
    public String toString() {
        return "DataBaseListItemBean{" +
                "FJSL='" + FJSL + '\'' +
                ", FJIDSL='" + FJIDSL + '\'' +
                ", WJMC='" + WJMC + '\'' +
                ", WJNR='" + WJNR + '\'' +
                ", WJJB='" + WJJB + '\'' +
                ", GJC='" + GJC + '\'' +
                ", TJSJ='" + TJSJ + '\'' +
                ", RN='" + RN + '\'' +
                '}';
    }

    public DataBaseListItemBean() {
    }


    /**
     * Leaves ID null. For example, new DataBaseListItemBean("2", "2", ...) followed by toString
     * shows FJSL='2' but no ID entry at all.
     */
    public DataBaseListItemBean(String FJSL, String FJIDSL, String WJMC,
                                String WJNR, String WJJB, String GJC,
                                String TJSJ, String RN) {
        this.FJSL = FJSL;
        this.FJIDSL = FJIDSL;
        this.WJMC = WJMC;
        this.WJNR = WJNR;
        this.WJJB = WJJB;
        this.GJC = GJC;
        this.TJSJ = TJSJ;
        this.RN = RN;
    }

    public String getFJSL() {
        return FJSL;
    }

    public void setFJSL(String FJSL) {
        this.FJSL = FJSL;
    }

    public String getFJIDSL() {
        return FJIDSL;
    }

    public void setFJIDSL(String FJIDSL) {
        this.FJIDSL = FJIDSL;
    }

    public String getWJMC() {
        return WJMC;
    }

    public void setWJMC(String WJMC) {
        this.WJMC = WJMC;
    }

    public String getWJNR() {
        return WJNR;
    }

    public void setWJNR(String WJNR) {
        this.WJNR = WJNR;
    }

    public String getWJJB() {
        return WJJB;
    }

    public void setWJJB(String WJJB) {
        this.WJJB = WJJB;
    }

    public String getGJC() {
        return GJC;
    }

    public void setGJC(String GJC) {
        this.GJC = GJC;
    }

    public String getTJSJ() {
        return TJSJ;
    }

    public void setTJSJ(String TJSJ) {
        this.TJSJ = TJSJ;
    }

    public String getRN() {
        return RN;
    }

    public void setRN(String RN) {
        this.RN = RN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
