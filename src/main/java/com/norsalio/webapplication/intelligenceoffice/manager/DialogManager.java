/*
 * Shows and hides one app-wide loading dialog held in static fields, so only one is tracked at a
 * time. showLoadingDialog builds a fresh AlertDialog on the activity's UI thread, replacing any
 * that is already showing, and records that activity. The Activity-taking closeLoadingDialog
 * dismisses it on the UI thread, while the no-argument form dismisses it on the calling thread,
 * using the recorded activity.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.LogUtil;

public class DialogManager {
    private static AlertDialog loadingDialog;

    private DialogManager() {
    }

    private static View dialogView;
    private static Activity activity;

    public static void showLoadingDialog(Activity mContext, final String msg) {
        if (mContext != null) {
            // A null or finishing activity gets no dialog.
            if (!mContext.isFinishing()) {
                // Recorded so the runnable and the no-argument close can use it.
                activity = mContext;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = new AlertDialog.Builder(activity).create();
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.show();
                        dialogView = View.inflate(activity, R.layout.dialog_loading, null);
                        dialogView.setEnabled(false);
                        // setContentView is called after show(), replacing the content the builder
                        // created.
                        loadingDialog.setContentView(dialogView);
                        TextView tv_loading_msg = dialogView.findViewById(R.id.tv_loading_msg);
                        tv_loading_msg.setText(msg);
                    }
                });
            }
        }
    }
    public static void closeLoadingDialog(final Activity mContext) {

        if (mContext != null) {
            if (!mContext.isFinishing()) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ((loadingDialog != null && loadingDialog.isShowing()) && (mContext != null && !mContext.isFinishing())) {
                                loadingDialog.dismiss();
                                // Cleared so a later close call finds nothing to dismiss.
                                loadingDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions from dismissing are logged and swallowed.
                            LogUtil.logE("curr activity is close");
                        }
                    }
                });
            }
        }
    }

    public static void closeLoadingDialog() {
        try {
            // Checks the activity recorded by the last showLoadingDialog; if it is finishing, the
            // dialog and field are left as they are.
            if ((loadingDialog != null && loadingDialog.isShowing()) && (activity != null && !activity.isFinishing())) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logE("curr activity is close");
        }
    }
}
