/*
 * Wheel adapter whose item views are inflated from a given layout, with each string shown in a
 * given TextView inside that layout. It supplies both hooks TextWheelAdapter exposes, while the
 * item list itself is passed to the parent.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalio.webapplication.intelligenceoffice.widget.wheelview.TextWheelAdapter;

import java.util.List;

/**
 * 滚轮适配器：条目由布局 itemResource 生成，文字显示在其中 id 为 itemTextResource 的 TextView
 */
public class WheelAdapter extends TextWheelAdapter {

    /**
     * Layout resource inflated for each wheel item.
     */
    private int itemResource;
    /**
     * Id of the TextView inside that layout; it must exist there, or getTextView returns null.
     */
    private int itemTextResource;

    public WheelAdapter(Context context, int itemResource, int itemTextResource, List<String> items) {
        super(context, items);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // Inflated with the parent for layout params but not attached; attaching is left to the
        // caller.
        return LayoutInflater.from(context).inflate(itemResource, parent, false);
    }

    @Override
    protected TextView getTextView(View itemView) {
        return (TextView) itemView.findViewById(itemTextResource);
    }
}
