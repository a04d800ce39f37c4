/*
 * Binds a tree of nodes to ListView rows showing an icon, a name and a sub-label, and tracks which
 * nodes are selected. Rows for type 1 nodes show a default avatar until a bitmap arrives in a
 * cache keyed by node id. That bitmap is fetched asynchronously using the node's key and decoded
 * on an OkHttp worker thread; storing it calls notifyDataSetChanged, so getConvertView runs again
 * and picks it up. Selection lives in two id-keyed maps, one for every selected node and one for
 * selected leaves only, while changeNodes and changeType describe the most recent add or remove.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.view.CircleImageView;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.Node;
import com.norsalio.webapplication.intelligenceoffice.view.treeview.TreeListViewAdapter;
import com.norsalio.webapplication.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 单选树单选获取选中人员
 */
public class SimpleTreeSingleAdapter<T> extends TreeListViewAdapter<T> {
    /**
     * Every selected node, parents included, keyed by node id; the parent-propagation methods read
     * this map to decide whether a parent counts as selected.
     */
    private Map<Integer, Node> selectMaps = new HashMap<Integer, Node>();
    /**
     * Selected leaf nodes only, keyed by id; getCheckData returns this map itself, so a caller
     * holding it sees later changes.
     */
    private Map<Integer, Node> leafMaps = new HashMap<Integer, Node>();
    /**
     * Downloaded avatars are keyed by node id, so a cached bitmap stays with its node when rows
     * shift to new positions.
     */
    private SparseArray<Bitmap> bitmapSparseIntArray = new SparseArray<>();
    //数据改变的节点
    private List<Node> changeNodes;
    /**
     * 改变类型
     * 0:添加节点
     * 1:移除节点
     */
    private int changeType = 0;

    /**
     * Kept as an Activity rather than a plain Context so download callbacks can post work back
     * with runOnUiThread and can show toasts.
     */
    private Activity activity;

    public SimpleTreeSingleAdapter(ListView mTree, Activity context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.activity = context;
    }

    /**
     * Afterwards the cache is null; a download that completes later checks for this in its
     * UI-thread runnable and skips storing the bitmap.
     */
    public void releaseBitmapResource() {
        bitmapSparseIntArray.clear();
        bitmapSparseIntArray = null;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_row_tree_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.subLabel = (TextView) convertView.findViewById(R.id.id_treenode_key);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Type 0 rows use the node's own icon resource, where -1 hides the image but keeps its
        // space (INVISIBLE, not GONE); the sub-label is cleared so a recycled row drops its
        // previous text.
        if (node.getType() == 0) {
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }
            viewHolder.subLabel.setText("");
        } else if (node.getType() == 1) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // The default avatar is set first so a recycled row does not keep another node's
            // bitmap while this node's is missing or still downloading.
            viewHolder.icon.setImageResource(R.drawable.morentouxiang);
            //通过sparseArray获取头像图片
            Bitmap bmp = bitmapSparseIntArray.get(node.getId());
            if (bmp != null) {
                viewHolder.icon.setImageBitmap(bmp);
            } else {
                // The node's key serves as the user id in the avatar URL, and the result is cached
                // under the node id rather than the row position.
                getPhotoByUserid(node.getKey(), node.getId());
            }
            viewHolder.subLabel.setText(node.getSubLabel());
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(R.drawable.morentouxiang);
        }
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {

        CheckBox check;
        CircleImageView icon;
        TextView label;
        TextView subLabel;
    }

    /**
     * 设置是否选中的背景
     */
    private void setCheckBoxBg(CheckBox cb, boolean checked) {
        if (checked) {
            cb.setButtonDrawable(R.drawable.selector_small_checkbox);
        } else {
            cb.setButtonDrawable(R.drawable.selector_small_checkbox);
        }
    }

    /**
     * 当父节点的所有子节点都被选中时，父节点也选中
     * 递归
     */
    private void setParentNodeChecked(Node node) {
        // Climbs from the node to the root; at each level the parent joins selectMaps only if all
        // its children are already there. For example, with children A and B both selected the
        // parent is added, then the same test runs for the grandparent, and the climb continues
        // even when a level fails.
        if (!node.isRoot()) {
            Node parentNode = node.getParent();
            boolean allSame = true;
            for (Node child : parentNode.getChildren()) {
                Node nodeTmp = selectMaps.get(child.getId());
                if (nodeTmp == null) {
                    allSame = false;
                    break;
                } else {
                    continue;
                }
            }
            if (allSame) {
                selectMaps.put(parentNode.getId(), parentNode);
            }
            setParentNodeChecked(parentNode);
        } else {
            return;
        }
    }

    /**
     * 当其子节点中有一个不被选中时，父节点不选中
     * 递归
     */
    private void setParentNodeRemove(Node node) {
        // At each level up to the root, the parent leaves selectMaps as soon as one child is found
        // missing, so a single unselected leaf clears every ancestor above it in turn.
        if (!node.isRoot()) {
            Node parentNode = node.getParent();
            Node nodeTmp = null;
            for (Node node1 : parentNode.getChildren()) {
                nodeTmp = selectMaps.get(node1.getId());
                if (nodeTmp == null) {
                    selectMaps.remove(parentNode.getId());
                    break;
                }
            }
            setParentNodeRemove(parentNode);
        } else {
            return;
        }
    }

    /**
     * 递归选择子节点
     */
    private void setChildrenNodeChecked(Node node) {
        // Each call, including each recursive one, starts a fresh changeNodes list and marks the
        // change as an add.
        changeNodes = new ArrayList<>();
        setChangeType(0);
        if (!node.isLeaf()) {

            // Depth-first: the node and each child go into selectMaps, leaf children also into
            // leafMaps, and then the child's own subtree is handled; a leaf passed in directly
            // changes nothing.
            for (Node n : node.getChildren()) {
                selectMaps.put(node.getId(), node); //点中父级添加自己
                selectMaps.put(n.getId(), n);
                if (n.isLeaf()) {
                    leafMaps.put(n.getId(), n);
                    changeNodes.add(n);
                }
                setChildrenNodeChecked(n);
            }
        } else {
            return;
        }
    }

    /**
     * 获取改变类型
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * 设置改变类型
     */
    public void setChangeType(int type) {
        changeType = type;
    }

    /**
     * 取消所选节点的所有子节点
     */
    private void setChildrenNodeRemove(Node node) {
        // Removal counterpart with changeType 1: the node and its whole subtree leave selectMaps,
        // and every leaf below leaves leafMaps.
        changeNodes = new ArrayList<>();
        setChangeType(1);
        if (!node.isLeaf()) {
            for (Node n : node.getChildren()) {
                selectMaps.remove(node.getId());//点父级去掉自己
                selectMaps.remove(n.getId());
                if (n.isLeaf()) {
                    leafMaps.remove(n.getId());
                    changeNodes.add(n);
                }
                setChildrenNodeRemove(n);
            }
        } else {
            return;
        }
    }

    /**
     * 选中叶子节点
     */
    private void setLeafNodeChecked(Node node) {
        // Only a leaf is recorded; for an inner node the list is still replaced by an empty one
        // and changeType keeps its previous value.
        changeNodes = new ArrayList<>();
        if (node.isLeaf()) {

            selectMaps.put(node.getId(), node);
            leafMaps.put(node.getId(), node);
            setChangeType(0);
            changeNodes.add(node);
        } else {
            return;
        }
    }

    /**
     * 移除叶子节点
     */
    private void setLeafNodeRemove(Node node) {
        changeNodes = new ArrayList<>();
        if (node.isLeaf()) {
            selectMaps.remove(node.getId());
            leafMaps.remove(node.getId());
            changeNodes.add(node);
            setChangeType(1);
        } else {
            return;
        }
    }

    /**
     * 获取改变的节点
     */
    public List<Node> getChangeNodes() {
        return changeNodes;
    }

    /**
     * 获取选中的数据
     */
    public Map<Integer, Node> getCheckData() {
        return leafMaps;
    }

    private void getPhotoByUserid(final String userid, final int nodeId) {
        // The user id is appended directly onto the configured base URL.
        final String photoUrl = AppConfig.PHOTOCONTROLLER_URL + userid;
        Request request = new Request.Builder()
                .url(photoUrl)
                .get()
                .build();
        // enqueue runs asynchronously, so both callbacks arrive on an OkHttp worker thread, and
        // each bind of an uncached type 1 row can start its own request.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast(activity, "服务器异常");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream responseStream = response.body().byteStream();
                    // A missing stream, or bytes BitmapFactory cannot decode, ends the callback
                    // without touching the cache, so the row keeps the default avatar; the finally
                    // block still closes the body.
                    if (responseStream == null) {
                        return;
                    }
                    final Bitmap bm = BitmapFactory.decodeStream(responseStream);
                    if (bm == null) {
                        return;
                    }
                    // 只在取到头像时刷新 (刷新会重新绑定各行, 没有头像的行又会再次请求)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmapSparseIntArray == null) {
                                return;
                            }
                            // Stored under the node id captured when the request was made.
                            bitmapSparseIntArray.put(nodeId, bm);
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.body().close();
                }
            }
        });
    }
}
