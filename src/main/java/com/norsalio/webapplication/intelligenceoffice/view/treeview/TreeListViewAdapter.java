/*
 * Builds a tree from any list of annotated objects and shows it in a ListView as flat rows, each
 * visible node indented by its depth. Construction converts the data to nodes by reflection and
 * links parents to children by id. It then orders the nodes depth-first from each root, marking
 * those up to the requested level as expanded, and filters out rows whose parent is collapsed.
 * mAllNodes keeps the full ordered list and mNodes the visible subset. A row click toggles the
 * node, rebuilds mNodes and notifies the list before the external listener runs.
 */
package com.norsalio.webapplication.intelligenceoffice.view.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView 上的树形适配器：按数据的 TreeNode* 注解生成节点，只显示展开的分支；
 * 点击行展开/收起该节点，再回调 OnTreeNodeClickListener。行视图由子类的 getConvertView 生成。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * 当前显示的节点
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    /**
     * 全部节点（按树的先序排列）
     */
    protected List<Node> mAllNodes;

    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    /**
     * @param defaultExpandLevel 默认展开到第几层（根为 0 层）
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        // Order matters: mNodes is derived from mAllNodes, and both must exist before the click
        // listener can index mNodes by position.
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the visible list, so the same node gets a different position
                // depending on what is expanded above it.
                Node node = mNodes.get(position);
                expandOrCollapse(node);
                // The listener runs after the toggle, so node.isExpand() already shows the new
                // state when it is called.
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * 展开或收起节点
     */
    private void expandOrCollapse(Node node) {
        // A leaf click leaves the list unchanged and skips the notify.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * 数据转成节点并建立父子关系，按先序排列；层级不超过 defaultExpandLevel 的节点展开
     */
    private static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = convertData2Node(datas);
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                // Only roots start a walk. A node whose pId matches no id gets no parent and is
                // therefore treated as a root.
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        // currentLevel starts at 1 for roots, so defaultExpandLevel 0 expands nothing and 1
        // expands only the roots, which shows their direct children.
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 读出各数据带注解的字段生成节点，再按 pId 连接父子
     */
    private static <T> List<Node> convertData2Node(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            // A field with no annotation keeps its default here. A row without TreeNodePid gets
            // pId -1 and becomes a root unless some node has id -1.
            int id = -1;
            int pId = -1;
            String label = null;
            String subLabel = null;
            int type = 0;
            String key = null;
            String business = null;
            String officephone = null;
            // getDeclaredFields sees only the row's own class, not inherited fields. Each field is
            // matched against the first annotation in this chain that it carries.
            for (Field f : t.getClass().getDeclaredFields()) {
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    f.setAccessible(true);
                    id = f.getInt(t);
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    f.setAccessible(true);
                    pId = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    f.setAccessible(true);
                    label = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeSubLabel.class) != null) {
                    f.setAccessible(true);
                    subLabel = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeType.class) != null) {
                    f.setAccessible(true);
                    type = f.getInt(t);
                } else if (f.getAnnotation(TreeNodeKey.class) != null) {
                    f.setAccessible(true);
                    key = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeBusiness.class) != null) {
                    f.setAccessible(true);
                    business = (String) f.get(t);
                } else if (f.getAnnotation(TreeNodeOfficephone.class) != null) {
                    f.setAccessible(true);
                    officephone = (String) f.get(t);
                }
            }
            Node node = new Node(id, pId, label);
            node.setSubLabel(subLabel);
            node.setType(type);
            node.setKey(key);
            node.setBusiness(business);
            node.setOfficephone(officephone);
            nodes.add(node);
        }

        // 连接父子节点
        for (Node n : nodes) {
            for (Node m : nodes) {
                // The scan is quadratic in the number of rows. Children keep the input order, and
                // a node listed under several parents with the same id records only the last of
                // them as its parent.
                if (m != n && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        return nodes;
    }

    /**
     * 只保留父节点已展开的节点
     */
    private static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            // isParentExpand already returns true for roots, so a node is kept exactly when it has
            // no parent or its parent is expanded. The pre-order sequence is preserved.
            if (node.isRoot() || node.isParentExpand()) {
                result.add(node);
            }
        }
        return result;
    }
}
