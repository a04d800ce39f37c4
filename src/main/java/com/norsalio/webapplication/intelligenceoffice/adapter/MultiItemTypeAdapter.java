/*
 * RecyclerView adapter in which each row layout comes from a registered ItemViewDelegate.
 * getItemViewType asks the delegates in turn which one claims an item and returns its key.
 * onCreateViewHolder inflates that delegate's layout and wires click and long-click forwarding.
 * onBindViewHolder hands the item back to the same delegate to fill the row. At least one delegate
 * must be added before the list is shown, or every type lookup throws.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;
import com.norsalio.webapplication.intelligenceoffice.interfaces.ItemViewDelegate;

import java.util.List;

/**
 * 多种 item 布局的 RecyclerView 适配器，每种布局由一个 ItemViewDelegate 负责
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * The list is held by reference, so callers change it in place and then notify the adapter.
     */
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * Keys are view types 0, 1, 2 and so on, in the order delegates were added.
     */
    private SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<ItemViewDelegate<T>>();
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 添加一种 item 布局，viewType 按添加顺序编号
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        // The key is the current count, so the first delegate gets type 0 and the second gets type
        // 1. Returning this lets several adds be chained.
        delegates.put(delegates.size(), delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // SparseArray iterates in key order, so with keys 0..n-1 the earliest added delegate that
        // matches wins. For example, if delegates 0 and 1 both accept an item, type 0 is returned.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Reached when no delegate accepts the item, for example when none has been added.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a key returned by getItemViewType, so the lookup finds the delegate that
        // claimed the item.
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        final RecyclerViewHolder holder = RecyclerViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // item 点击、长按回调给使用者，position 为 adapter 中的位置
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than captured at creation, because
                    // a holder is reused for other rows. It is NO_POSITION while the row is being
                    // removed or before layout, and such clicks are dropped.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, holder, position);
                    }
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The listener's return value decides whether the long click is consumed.
                        // With no listener, or no valid position, false is returned, so the event
                        // is not consumed.
                        return mOnItemClickListener.onItemLongClick(v, holder, position);
                    }
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        T item = mDatas.get(position);
        // The view type recorded on the holder at creation selects the delegate, so binding uses
        // the same delegate that chose the layout.
        delegates.get(holder.getItemViewType()).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
