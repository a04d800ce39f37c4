/*
 * Contract for one kind of list row: its layout id, whether an item at a position uses it, and
 * filling a RecyclerViewHolder.
 */
package com.norsalio.webapplication.intelligenceoffice.interfaces;

import com.norsalio.webapplication.intelligenceoffice.base.RecyclerViewHolder;

public interface ItemViewDelegate<T>
{

    /*
    得到item的布局文件
     */
    int getItemViewLayoutId();

    /*
    判断哪种类型的布局进行展示
     */
    boolean isForViewType(T item, int position);

    /*
    界面设置
     */
    void convert(RecyclerViewHolder holder, T item, int position);

}
