/*
 * Shows a non-cancelable confirm/cancel AlertDialog from any thread by moving the work onto the
 * activity's UI thread, and reports the tapped button through a listener interface. The class is a
 * static utility with only a private constructor.
 */
package com.norsalio.webapplication.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * web 端使用的对话框
 */
public class DialogManager {

    private DialogManager() {
    }

    /**
     * 确定/取消 对话框的回调
     */
    public interface ConfirmWithCancelDialogListener {
        /**
         * Called for the positive button, after the dialog has been dismissed.
         */
        void confirm();

        /**
         * Called for the negative button, after dismissal. Because the dialog is not cancelable,
         * back press never leads here.
         */
        void cancel();
    }

    /**
     * 显示带确定、取消按钮的对话框，可在任意线程调用（JS 接口线程也可以）
     *
     * @param titleId 标题的字符串资源 id，0 表示不显示标题
     */
    public static void showConfirmWithCancelDialog(final Activity activity, final ConfirmWithCancelDialogListener listener,
                                                   final String message, final int titleId,
                                                   final String okText, final String cancelText) {
        // Checked before posting, so a null or closing activity causes no UI-thread work.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity may have begun finishing
                // between the post and the run. This keeps a dialog from being shown for a
                // finishing activity.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The listener may be null; the dialog then just closes.
                                if (listener != null) {
                                    listener.confirm();
                                }
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.cancel();
                                }
                            }
                        });
                // 0 is never a valid Android resource id, so it serves as the value for no title.
                if (titleId != 0) {
                    builder.setTitle(titleId);
                }
                builder.show();
            }
        });
    }
}
