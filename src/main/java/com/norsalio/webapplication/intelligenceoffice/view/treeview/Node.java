/*
 * A mutable tree node holding display data copied from an annotated row, plus parent and child
 * links that TreeListViewAdapter fills in after it has created all nodes. Root, leaf, level and
 * parent-visibility are worked out from those links on each call rather than stored. They
 * therefore stay correct as long as parent and children are kept consistent. Expansion is the only
 * view state kept here, and collapsing cascades downward.
 */
package com.norsalio.webapplication.intelligenceoffice.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的节点：由带 TreeNode* 注解的数据生成
 */
public class Node {

    private int id;
    /**
     * 父节点 id，根节点为 0
     */
    private int pId = 0;
    private String name;
    /**
     * 副标题（人员职务）
     */
    private String subLabel;
    /**
     * 类型：0 部门，1 人员
     */
    private int type;
    /**
     * 部门 id 或人员 id
     */
    private String key;
    private String business;
    private String officephone;
    /**
     * 图标资源，-1 表示无图标
     */
    private int icon = -1;
    /**
     * Holds only this node's own flag; whether the node is shown depends on its parent's flag,
     * checked in isParentExpand.
     */
    private boolean isExpand = false;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getOfficephone() {
        return officephone;
    }

    public void setOfficephone(String officephone) {
        this.officephone = officephone;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子节点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding is not cascaded, so a reopened node shows its children collapsed again.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 父节点是否展开（根节点视为展开）
     */
    public boolean isParentExpand() {
        // Checks only the direct parent. That is enough, because collapsing an ancestor has
        // already cleared the flag of every node below it.
        return parent == null || parent.isExpand();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 层级，根节点为 0
     */
    public int getLevel() {
        // Computed by walking up the parent chain on each call. For example, a node whose parent's
        // parent is a root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    @Override
    public String toString() {
        return "Node{id=" + id + ", pId=" + pId + ", name=" + name + ", subLabel=" + subLabel
                + ", type=" + type + ", key=" + key + ", business=" + business
                + ", officephone=" + officephone + ", children=" + children.size() + "}";
    }
}
