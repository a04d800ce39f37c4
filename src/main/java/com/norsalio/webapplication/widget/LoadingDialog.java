/*
 * Dialog that uses the custom style and loading layout and shows a fixed loading message. Touches
 * outside do not close it, but back press still can.
 */
package com.norsalio.webapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norsalio.webapplication.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private TextView tv_loading_msg;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        tv_loading_msg = (TextView) findViewById(R.id.tv_loading_msg);
        tv_loading_msg.setText("加载中...");
    }
}
