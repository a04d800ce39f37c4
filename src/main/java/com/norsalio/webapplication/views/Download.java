/*
 * Downloads a URL into the app's download folder while a horizontal, non-cancelable progress
 * dialog is shown on the UI thread. The download library reports each stage to listener callbacks,
 * which hand the task to a holder built from the dialog, a weak reference to the activity and the
 * mime type. When a finished file is not an APK by mime type or by extension, its URL and saved
 * path are recorded in a document database, replacing rows for that URL, and the file is passed to
 * OpenFile. Paused and warned tasks only close the dialog.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.app.ProgressDialog;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.norsalio.webapplication.intelligenceoffice.bean.DocumentBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DocumentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.utils.OpenFile;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 文件下载（带进度对话框，保存在下载文件夹；apk下载完成后提示安装，其他文件下载完成后打开）
 */
public class Download {
    /**
     * Used to build the dialog and, in the completed callback, as the context for the database,
     * the cache lookup and the file opener.
     */
    private Activity activity;

    public Download(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param url      下载地址
     * @param mimetype 文件类型，可为空
     */
    public void download(final String url, final String mimetype) {
        //JS调用时不在主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Back press cannot close this dialog; the paused and warn callbacks dismiss it
                // here, and every other stage goes through the holder.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setTitle("文件下载");
                dialog.setCancelable(false);
                dialog.show();
                final ViewHolder holder = new ViewHolder(new WeakReference<Activity>(activity), dialog, mimetype);
                // The true flag makes the path a directory, so the file name comes from the
                // download itself, which is why connected reads task.getFilename.
                FileDownloader.getImpl().create(url)
                        .setPath(AppConfig.DOWNLOADFILE_FILE.getPath(), true)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                holder.updatePending(task);
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                holder.updateConnected(etag, task.getFilename());
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                holder.updateProgress(soFarBytes, totalBytes, task.getSpeed());
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                holder.updateCompleted(task);
                                // Either test is enough to stop here. A null mimetype with a path
                                // ending report.pdf goes on to record and open; a path ending
                                // app.apk stops, whatever the mime type.
                                if (!"application/vnd.android.package-archive".equals(mimetype) && !task.getTargetFilePath().endsWith(".apk")) {
                                    //记下已下载的文件（预览页再次打开时直接打开），并用能打开它的应用打开
                                    DocumentSQLiteDatabase database = new DocumentSQLiteDatabase(activity, "document", null, DocumentSQLiteDatabase.VERSION);
                                    // Rows for this URL are removed before the new one is
                                    // inserted, so the newest saved path is what gets recorded for
                                    // the link.
                                    database.deleteWithUri(url);
                                    // The row links the cached userId, the source URL and the
                                    // saved path; the trailing true is passed straight to
                                    // DocumentBean.
                                    database.insert(new DocumentBean(CacheManager.getInstance(activity).getJsonData("userId"), url, task.getTargetFilePath(), true));
                                    // A new helper is opened for each completed download, so it is
                                    // closed as soon as the row is written.
                                    database.close();
                                    new OpenFile().openFile(new File(task.getTargetFilePath()), activity);
                                }
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // A pause ends the visible flow: the dialog closes and nothing is
                                // recorded or opened.
                                dialog.dismiss();
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                holder.updateError(task, e, task.getSpeed());
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                //同一任务正在下载
                                dialog.dismiss();
                            }
                        })
                        .start();
            }
        });
    }
}
