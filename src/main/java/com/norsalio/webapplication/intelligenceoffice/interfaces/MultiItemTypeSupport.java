/*
 * Chooses a type from position and item, then a layout id per type.
 */
package com.norsalio.webapplication.intelligenceoffice.interfaces;

public interface MultiItemTypeSupport<T>
{
    /*
    多种item类型布局的选择id
     */
    int getLayoutId(int itemType);

    /*
    item的类型
     */
    int getItemViewType(int position, T t);
}
