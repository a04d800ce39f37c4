package com.norsalio.webapplication.intelligenceoffice.manager;

import android.app.Activity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.norsalio.webapplication.utils.OpenFile;
import com.norsalio.webapplication.view.DownDialog;

import java.io.File;

/**
 * 附件下载：确认对话框 → 下载（显示进度） → 下载完成后打开文件
 */
public class DownManager {
    private Activity activity;
    private DownDialog downDialog;
    private BaseDownloadTask task;

    public DownManager(Activity activity) {
        this.activity = activity;
        downDialog = new DownDialog(activity);
    }

    /**
     * @param url  下载地址
     * @param path 保存路径
     * @param desc 对话框提示
     */
    public void downSatrt(final String url, final String path, String desc) {
        downDialog.setOnDialogClickListener(new DownDialog.DownDialogListener() {
            @Override
            public void sure() {
                startDownload(url, path);
            }

            @Override
            public void noSure() {
                if (task != null) {
                    task.pause();
                }
            }
        });
        downDialog.show(desc);
    }

    private void startDownload(String url, final String path) {
        final String fileName = new File(path).getName();
        task = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        downDialog.updateView(0, fileName, 0);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                        downDialog.updateView(progress, fileName, task.getSpeed());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downDialog.updateView(100, fileName, task.getSpeed());
                        downDialog.dissmiss();
                        new OpenFile().openFile(new File(path), activity);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //删除下载失败的文件，下次重新下载
                        new File(path).delete();
                        downDialog.updateView(0, "下载异常", 0);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
        task.start();
    }
}
