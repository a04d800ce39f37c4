/*
 * Forwards each WebView download request to a new Download bound to the same activity, passing on
 * only the URL and mime type; the user agent, content disposition and length are dropped.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * WebView 文件下载监听
 */
public class MyDownLoadListener implements DownloadListener {
    private Activity activity;

    public MyDownLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        new Download(activity).download(url, mimetype);
    }
}
