/*
 * Shows a message by passing it on to ToastUtil.
 */
package com.norsalio.webapplication.utils;

import android.app.Activity;

/**
 * 提示信息工具
 */
public class ToastBarUtils {

    public static void showToast(Activity activity, String msg) {
        ToastUtil.showToast(activity, msg);
    }
}
