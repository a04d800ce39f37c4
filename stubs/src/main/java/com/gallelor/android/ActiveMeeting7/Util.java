// iActive ActiveMeeting7 SDK, plain stand-in of its log helper.
package com.gallelor.android.ActiveMeeting7;

import android.util.Log;

public class Util {

    private static final String TAG = "ActiveMeeting7";

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
