/*
 * Shows short, long and custom-styled toasts. Short toasts reuse one cached Toast whose text each
 * call replaces, while the other two kinds build a new Toast on every call.
 */
package com.norsalio.webapplication.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /*定义一个Toast变量*/
    private static Toast toast;

    /**
     * 显示Toast
     */
    public static void showToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * 显示长的Toast
     */
    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * time goes straight to setDuration, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG. The
     * colours are ARGB ints and the padding is 10 pixels.
     */
    public static void showdiyToast(Context context, String message, int time, int backgroundcolor, int textcolor) {
        TextView tv = new TextView(context);
        tv.setBackgroundColor(backgroundcolor);
        tv.setTextColor(textcolor);
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message);
        Toast mToast = new Toast(context);
        mToast.setDuration(time);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(tv);
        mToast.show();
    }
}
