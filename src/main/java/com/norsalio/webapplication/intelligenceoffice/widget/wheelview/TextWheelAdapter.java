/*
 * Supplies wheel items from a list of strings, creating centered single-line text views and
 * reusing convertView when one is passed back. getItem and getEmptyItem write text only through
 * getTextView. A subclass that overrides createItemView must therefore override getTextView to
 * match. Data-change notices reach registered observers through a DataSetObservable.
 */
package com.norsalio.webapplication.intelligenceoffice.widget.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 文字滚轮的适配器：每个条目是一个居中的 TextView。
 * 子类可改用布局文件生成条目（见 createItemView/getTextView）。
 */
public class TextWheelAdapter implements WheelViewAdapter {

    protected Context context;
    protected List<String> items;
    // 条目文字大小(sp)，0 表示用默认大小
    private int textSize = 0;
    private DataSetObservable dataSetObservable = new DataSetObservable();

    public TextWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the list returns null instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        TextView textView = getTextView(convertView);
        textView.setText(items.get(index));
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        // A reused view is cleared here so that it does not keep the text of an earlier item.
        getTextView(convertView).setText("");
        return convertView;
    }

    /**
     * 生成一个条目视图
     */
    protected View createItemView(ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // 8 dp converted to pixels, for example 24 px at density 3.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(0xFF333333);
        // setTextSize affects only views created after it is called, because reused views are not
        // restyled.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return textView;
    }

    /**
     * 取条目视图中显示文字的 TextView
     */
    protected TextView getTextView(View itemView) {
        return (TextView) itemView;
    }

    /**
     * 数据改变后通知滚轮刷新
     */
    public void notifyDataChangedEvent() {
        // The constructor keeps the caller's list itself, so after changing it callers call this
        // to have observers refresh.
        dataSetObservable.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
