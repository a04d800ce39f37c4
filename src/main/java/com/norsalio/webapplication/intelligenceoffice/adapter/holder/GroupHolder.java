package com.norsalio.webapplication.intelligenceoffice.adapter.holder;

import android.widget.TextView;

/**
 * 类描述: 一级目录
 * 包 名: com.norsalio.webapplication.intelligenceoffice.adapter.holder
 */
public class GroupHolder {
    /**
     * Title view of one group row; null until assigned.
     */
    public TextView title;
}
