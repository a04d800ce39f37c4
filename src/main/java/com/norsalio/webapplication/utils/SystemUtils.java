/*
 * Starts a phone call through the platform ACTION_CALL intent.
 */
package com.norsalio.webapplication.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 系统功能调用
 */
public class SystemUtils {

    /**
     * 直接拨打电话（需要 CALL_PHONE 权限）
     */
    public static void callPhone(Activity activity, String number) {
        // ACTION_CALL places the call without a confirmation screen, and without the permission
        // startActivity throws SecurityException; the number goes into the tel uri as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
