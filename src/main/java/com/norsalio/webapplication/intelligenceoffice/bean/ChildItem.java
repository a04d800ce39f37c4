package com.norsalio.webapplication.intelligenceoffice.bean;

/**
 * 类描述: 子菜单的数据
 * 包 名: com.norsalio.webapplication.intelligenceoffice.bean
 */
public class ChildItem {
    /**
     * Public mutable fields; both stay null until the caller assigns them.
     */
    public String title;
    public String hint;
}
