/*
 * Opens a local file in whatever app handles its MIME type. The type comes from the file
 * extension, and the file uri form depends on the API level.
 */
package com.norsalio.webapplication.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用系统中能打开该类型文件的应用打开本地文件
 */
public class OpenFile {

    public void openFile(File file, Activity activity) {
        Uri uri;
        // Below API 24 a file uri is passed directly; from API 24 a file uri leaving the app
        // throws FileUriExposedException, so a FileProvider content uri is used instead.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            //参数2要与AndroidManifest.xml中的authorities属性值保持一致
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving app read the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(file));
        // When no app handles the type, the user gets a toast instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可以打开该文件的应用");
        }
    }

    /**
     * 按扩展名取 MIME 类型，未知类型用通配类型
     */
    private String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, or a trailing dot as in notes., falls back to the wildcard type.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.getDefault());
        // e.g. report.PDF gives pdf and then application/pdf; an extension MimeTypeMap does not
        // know gives null and the wildcard.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
