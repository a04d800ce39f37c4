package com.norsalio.webapplication.intelligenceoffice.view;

/**
 * Wheel View Item执行一般只需要字符串数据。
 * WheelView Adapter接受一个实现该接口的对象。
 */

public interface PickerItem {
    /**
     * 被WheelView关联.
     *
     * @return  展示的文本值
     */
    String getText();
}
