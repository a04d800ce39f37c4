/*
 * ListView row holder that inflates a layout once, tags the row view with itself and caches child
 * views by id. get recovers the holder from a recycled row and records the new position, so
 * CommonAdapter and its subclasses bind rows through it. The setters chain.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView 通用 ViewHolder，缓存 item 中的控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    /**
     * Updated each time the holder is reused, so it always matches the row currently bound.
     */
    private int mPosition;

    /**
     * Private, so holders come only from get, which keeps every row view tagged with its holder.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when ListView passes back the same view as
        // convertView.
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个 ViewHolder 对象，convertView 为空时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes convertView was built by this class with the same layout; any other tag fails
        // the cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的 id 获取控件，没有则加入 mViews
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // findViewById runs once per id, and the result is kept for later binds.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The view behind viewId must be a TextView, or the cast fails.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * true 显示，false 隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE removes the view from layout; setInvisible keeps its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 不可见但占位（INVISIBLE）
     */
    public ViewHolder setInvisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
