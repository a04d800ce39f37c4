/*
 * RecyclerView holder that wraps one inflated row, caches child views by id after the first
 * lookup, and offers chained setters for text, color, background, visibility and click listeners.
 * Each setter fetches its view through the cache, so repeated binds skip findViewById.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder，缓存 item 中的控件
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against parent for correct layout params but not attached, as RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Looked up only on the first request for the id. The result, even a null, is stored
            // in the cache.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type must match the real view, or a
        // ClassCastException appears at the call site.
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        // The view behind viewId must be a TextView.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 显示 html 格式的文字
     */
    public RecyclerViewHolder setHtmlText(int viewId, String html) {
        TextView tv = getView(viewId);
        // A null string is treated as empty text, so no markup is parsed.
        tv.setText(Html.fromHtml(html == null ? "" : html));
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public RecyclerViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves a color resource id through the holder's context, unlike setTextColor, which
        // takes an already resolved color value.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE frees the space the view took; use setInvisible to keep that space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 不可见但占位（INVISIBLE）
     */
    public RecyclerViewHolder setInvisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
