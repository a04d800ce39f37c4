/*
 * A plain data row for the tree adapter. Each field carries one TreeNode* annotation, and
 * TreeListViewAdapter uses that annotation, not the field name, to find the field by reflection.
 */
package com.norsalio.webapplication.intelligenceoffice.view.treeview;

/**
 * 树的一行数据（部门或人员），由 TreeListViewAdapter 按注解转成 Node
 */
public class Bean {

    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pId;
    @TreeNodeLabel
    private String label;
    @TreeNodeSubLabel
    private String subLabel;
    /**
     * 0 部门，1 人员
     */
    @TreeNodeType
    private int type;
    @TreeNodeKey
    private String key;
    @TreeNodeBusiness
    private String business;
    @TreeNodeOfficephone
    private String officephone;

    public Bean(int id, int pId, String label, String subLabel, int type, String key, String business, String officephone) {
        this.id = id;
        this.pId = pId;
        this.label = label;
        this.subLabel = subLabel;
        this.type = type;
        this.key = key;
        this.business = business;
        this.officephone = officephone;
    }

    public int getId() {
        return id;
    }

    /**
     * pId is the only field with a setter, so callers can re-parent a row before the adapter links
     * nodes by matching pId to id.
     */
    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getKey() {
        return key;
    }
}
