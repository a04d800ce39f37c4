/*
 * Holds the three text views and the edit button of one submenu row, as public fields that adapter
 * code fills and reads.
 */
package com.norsalio.webapplication.intelligenceoffice.adapter.holder;

import android.widget.Button;
import android.widget.TextView;

/**
 * 类描述: 子菜单Item内部类
 * 包 名: com.norsalio.webapplication.intelligenceoffice.adapter.holder
 */
public class ChildHolder {
    public TextView list_item_content;
    public TextView list_item_department;
    public TextView list_item_editor;
    public Button list_item_edit;
}
