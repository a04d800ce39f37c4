/*
 * Shows a file download's progress in a ProgressDialog and, when the finished file is an APK,
 * hands it to the installer. Each update method maps one FileDownloader task event onto the
 * dialog: pending and connected set the message text, progress sets the bar, and error or
 * completion dismisses it. The activity is held through a WeakReference, so toasts and
 * installation are skipped once it has been collected.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.norsalio.webapplication.utils.AppUtils;
import com.norsalio.webapplication.utils.ToastBarUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载进度对话框
 */

public class ViewHolder {

    private WeakReference<Activity> activityWeakReference;
    private ProgressDialog dialog;
    public static final String TAG = ViewHolder.class.getSimpleName();
    /**
     * Optional MIME type of the download. When it equals the APK type, the file is installed
     * whatever its name.
     */
    private String mimetype;

    public ViewHolder(WeakReference<Activity> activityWeakReference, ProgressDialog dialog) {
        this.activityWeakReference = activityWeakReference;
        this.dialog = dialog;
    }

    public ViewHolder(WeakReference<Activity> activityWeakReference, ProgressDialog dialog,String mimetype) {
        this.activityWeakReference = activityWeakReference;
        this.dialog = dialog;
        this.mimetype = mimetype;
    }

    public void updateProgress(final int soFarBytes, final int totalBytes, final int speed) {
        // A total of -1 means the size is unknown. Otherwise, for example, 512 of 2048 bytes sets
        // max 2048 and progress 512.
        if (totalBytes == -1) {
            // chunked transfer encoding data
            dialog.setIndeterminate(true);
        } else {
            dialog.setMax(totalBytes);
            dialog.setProgress(soFarBytes);
        }
    }

    public void updateError(BaseDownloadTask task, Throwable ex, int speed) {
        // The dialog is dismissed only inside this check, so it stays open if the activity has
        // already been collected.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            ToastBarUtils.showToast(activityWeakReference.get(), ex.getMessage());
            dialog.dismiss();
        }
    }

    public void updatePending(BaseDownloadTask task) {
        dialog.setMessage(task.getFilename());
    }

    public void updateConnected(String etag, String filename) {
        dialog.setMessage(filename);
    }

    public void updateCompleted(BaseDownloadTask task) {
        // Dismissed before the activity check, so this happens even when the activity is gone.
        dialog.dismiss();

        if (activityWeakReference != null && activityWeakReference.get() != null) {
            // && binds tighter than ||, so any one match installs: the APK MIME type, a filename
            // ending in .apk, or a URL ending in .apk. For example, a null mimetype with file
            // app.apk still installs.
            if (!TextUtils.isEmpty(mimetype) && mimetype.equals("application/vnd.android.package-archive") || (!TextUtils.isEmpty(task.getFilename()) && task.getFilename().endsWith(".apk")) || (!TextUtils.isEmpty(task.getUrl()) && task.getUrl().endsWith(".apk"))) {
                File apkFile = new File(task.getTargetFilePath());
                Uri uri;
                //在android7.0及以上，getUriForFile才能获取到路径
                if (Build.VERSION.SDK_INT < 24) {
                    // Below API 24 a plain file Uri is used. From 24 on, exposing file URIs to
                    // other apps throws, so a FileProvider content Uri is built instead.
                    uri = Uri.fromFile(apkFile);
                } else {
                    //参数2要与AndroidManifest.xml中的authorities属性值保持一致
                    uri = FileProvider.getUriForFile(activityWeakReference.get(), activityWeakReference.get().getPackageName() + ".fileprovider", apkFile);
                }
                // The Uri points at the task's target file path, which is where the download was
                // saved.
                AppUtils.installApk(activityWeakReference.get(), uri);
            }
        }
    }
}
