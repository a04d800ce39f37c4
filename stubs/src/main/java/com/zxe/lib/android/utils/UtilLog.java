// com.zxe utils, small working replacement: UtilLog.s(msg) writes a debug log line.
package com.zxe.lib.android.utils;

import android.util.Log;

public class UtilLog {

    private static final String TAG = "UtilLog";

    public static void s(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
