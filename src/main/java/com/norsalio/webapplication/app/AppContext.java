/*
 * Stores the Application in a static field for code without a Context, such as
 * SharedPreferencesHelper, and initializes xUtils and FileDownloader once per process.
 */
package com.norsalio.webapplication.app;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import org.xutils.x;

/**
 * 全局 Application，所有 activity 都伴随着它的产生而诞生
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Returns null until onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils 初始化（注解绑定）
        x.Ext.init(this);
        // 文件下载组件初始化
        FileDownloader.setup(this);
    }
}
