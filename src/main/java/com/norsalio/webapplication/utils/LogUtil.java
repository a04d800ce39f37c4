/*
 * Writes error-level log lines under one fixed tag.
 */
package com.norsalio.webapplication.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "WebApplication";

    public static void logE(String msg) {
        // Concatenating with an empty string turns a null message into the text null.
        Log.e(TAG, "" + msg);
    }
}
