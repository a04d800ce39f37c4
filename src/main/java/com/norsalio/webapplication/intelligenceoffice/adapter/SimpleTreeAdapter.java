/*
 * Multi-select tree list built on the single-select tree adapter. Each row is wrapped in a
 * horizontal layout with a checkbox in front. Checked nodes are kept in one map keyed by node id.
 * Checking a node adds it and its whole subtree, and then adds each ancestor whose children are
 * all checked. Unchecking removes the subtree and every ancestor. After each change the list is
 * refreshed and the change listener is notified.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选树：在单选树的行前加复选框。
 * 勾选部门即勾选其下所有节点，子节点全勾选时父节点也勾选；取消时同样向下、向上传递。
 */
public class SimpleTreeAdapter<T> extends SimpleTreeSingleAdapter<T> {

    /**
     * 所有勾选的节点（部门和人员），按节点 id
     */
    private Map<Integer, Node> selectMaps = new HashMap<Integer, Node>();
    /**
     * Optional listener; it is notified after every check or uncheck, once the map and the list
     * have been updated.
     */
    private OnItemChangeListener onItemChangeListener;
    private Activity activity;

    public interface OnItemChangeListener {
        void onCheckChange();
    }

    /**
     * Any exception from the parent constructor is passed on unchanged. The activity is kept to
     * build the row layouts and checkboxes.
     */
    public SimpleTreeAdapter(ListView mTree, Activity context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.activity = context;
        // 点人员行与点它的复选框相同：勾选或取消
        setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Only leaf rows toggle from a row click; the new state is the opposite of whether
                // the id is already in the map. Clicks on non-leaf rows do nothing here.
                if (node.isLeaf()) {
                    checkChanged(node, !selectMaps.containsKey(node.getId()));
                }
            }
        });
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        // A recycled row is always one built by this method: child 0 is the checkbox and child 1
        // is the view from the parent adapter.
        LinearLayout row = (LinearLayout) convertView;
        CheckBox check;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            check = new CheckBox(activity);
            check.setButtonDrawable(R.drawable.selector_small_checkbox);
            // 复选框不抢焦点，行点击仍可展开/收起
            check.setFocusable(false);
            row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Passing null makes the parent adapter build a fresh inner view, which then takes the
            // remaining width through weight 1.
            View inner = super.getConvertView(node, position, null, row);
            row.addView(inner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            check = (CheckBox) row.getChildAt(0);
            // The parent adapter rebinds the existing inner view for the new node. Its return
            // value is not used, so child 1 stays in the row.
            super.getConvertView(node, position, row.getChildAt(1), row);
        }
        // The state is set before the listener is attached. Because only a click listener is used,
        // this programmatic setChecked does not trigger checkChanged.
        check.setChecked(selectMaps.containsKey(node.getId()));
        // The listener is replaced on every bind because it captures the node, and a recycled row
        // shows a different node.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked gives
                // the state the user asked for.
                checkChanged(node, ((CheckBox) v).isChecked());
            }
        });
        return row;
    }

    /**
     * 勾选或取消一个节点，刷新列表并通知
     */
    private void checkChanged(Node node, boolean checked) {
        if (checked) {
            setNodeChecked(node);
            setParentNodeChecked(node);
            // 0 is passed after a check and 1 after an uncheck.
            setChangeType(0);
        } else {
            setNodeRemove(node);
            setParentNodeRemove(node);
            setChangeType(1);
        }
        // The whole list is refreshed, because the change can reach parent rows and child rows
        // beyond the one clicked.
        notifyDataSetChanged();
        if (onItemChangeListener != null) {
            onItemChangeListener.onCheckChange();
        }
    }

    /**
     * 勾选节点及其所有子节点
     */
    private void setNodeChecked(Node node) {
        // Recursion visits every descendant, so its depth equals the depth of the subtree. For a
        // department with two people, three ids are added.
        selectMaps.put(node.getId(), node);
        for (Node child : node.getChildren()) {
            setNodeChecked(child);
        }
    }

    /**
     * 取消节点及其所有子节点
     */
    private void setNodeRemove(Node node) {
        selectMaps.remove(node.getId());
        for (Node child : node.getChildren()) {
            setNodeRemove(child);
        }
    }

    /**
     * 父节点的子节点全部勾选时，父节点也勾选（逐级向上）
     */
    private void setParentNodeChecked(Node node) {
        // Example: department D with people A and B, and only A checked. Checking B finds all of
        // D's children in the map, so D is added and the walk moves up to D's parent. Checking
        // only A stops at D.
        Node parentNode = node.getParent();
        while (parentNode != null) {
            for (Node child : parentNode.getChildren()) {
                if (!selectMaps.containsKey(child.getId())) {
                    // Once one sibling is unchecked, no higher ancestor can be complete either, so
                    // the climb stops here.
                    return;
                }
            }
            selectMaps.put(parentNode.getId(), parentNode);
            parentNode = parentNode.getParent();
        }
    }

    /**
     * 有子节点未勾选时，父节点不勾选（逐级向上）
     */
    private void setParentNodeRemove(Node node) {
        Node parentNode = node.getParent();
        while (parentNode != null) {
            // Every ancestor is removed without looking at the siblings, because an unchecked
            // descendant means no ancestor is fully checked.
            selectMaps.remove(parentNode.getId());
            parentNode = parentNode.getParent();
        }
    }

    /**
     * 获取勾选的节点（部门和人员）
     */
    @Override
    public Map<Integer, Node> getCheckData() {
        // Returns the live map, not a copy. Later checks change what the caller holds, and changes
        // the caller makes alter the adapter's selection.
        return selectMaps;
    }
}
