/*
 * Shows a document fetched over HTTP as an in-app PDF. If the server won't serve a preview, it
 * offers to download the file instead. onCreate reads the Intent extras and picks a route: a pdf
 * path is fetched directly by getStreamData, while attachments and Word files first go through
 * getPreviewPath, which asks the server for a preview path and then calls getStreamData with it.
 * The fetched bytes are rendered by loadPDF on the UI thread. A refusal or non-2xx reply leads to
 * showTipDialog, which either opens a file already recorded in the local document database
 * (everDownload, openFile3) or starts a new download of absolutePath.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.DocumentBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DocumentSQLiteDatabase;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.Download;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_preview_document)
public class PreviewPdfActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pdfview)
    private PDFView pdfview;//pdf内容
    @ViewInject(R.id.preview_document_title_container)
    private RelativeLayout preview_document_title_container;//标题栏
    private String mFileUrl;//文件路径
    /**
     * Holds the full URL used for the direct pdf fetch and for the download fallback;
     * showTipDialog and everDownload read it, so onCreate sets it before starting any request that
     * can end in the dialog.
     */
    private String absolutePath;//文件绝对路径
    private String fileName;
    /**
     * Comes from the "suffix" extra and can be null for an unknown extension; it is handed on to
     * Download and to the ACTION_VIEW intent unchanged.
     */
    private String mimeType;//文件类型
    /**
     * Holds the most recently started request. getPreviewPath and then getStreamData each
     * overwrite it, so onDestroy cancels whichever request is still running.
     */
    private Call call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of preview_document_title_container or pdfview, since injection
        // is what fills them.
        x.view().inject(this);

        preview_document_title_container.findViewById(R.id.title_back).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // When true, the extras carry a folder and a file name instead of a document path, and
            // the server preview path is always requested.
            boolean others = intent.getBooleanExtra("others", false);
            if (others) {
                //附件需要先换取预览路径，再申请附件流
                String FJ_LJ = intent.getStringExtra("FJ_LJ");//附件路径
                String FJ_FJMCPLUS = intent.getStringExtra("FJ_FJMCPLUS");//附件名称
                // 预览失败时下载用的地址与类型
                absolutePath = AppConfig.BASE_URL + "file/" + FJ_LJ + "/" + FJ_FJMCPLUS;
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(intent.getStringExtra("suffix"));
                // Example: FJ_LJ "a/b" and FJ_FJMCPLUS "x.doc" give absolutePath BASE_URL +
                // "file/a/b/x.doc", the same shape the Word branch below takes apart.
                getPreviewPath(FJ_FJMCPLUS, FJ_LJ);
            } else {
                String suffix = intent.getStringExtra("suffix");
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                Log.i("Tag", "mimeType = " + mimeType);

                fileName = intent.getStringExtra("document_name");
                if (!TextUtils.isEmpty(fileName)) {
                    TextView title_name = (TextView) preview_document_title_container.findViewById(R.id.title_name);
                    title_name.setText(fileName);
                }

                mFileUrl = intent.getStringExtra("document_path");
                // With no path, a toast is shown and finish is posted 1000 ms later on the main
                // looper; the return keeps the branches below from using the empty path.
                if (TextUtils.isEmpty(mFileUrl)) {
                    ToastUtil.showToast(PreviewPdfActivity.this, "文件路径有误");
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                    return;
                } else {
                    // Anything starting with "http" (so "https" too) is used as is; any other path
                    // is treated as relative to BASE_URL.
                    if (mFileUrl.startsWith("http")) {
                        absolutePath = mFileUrl;
                    } else {
                        absolutePath = AppConfig.BASE_URL + mFileUrl;
                    }
                }

                // The suffix comparisons are case-sensitive, so "PDF" or "DOCX" fall through to
                // the format error below.
                if ("pdf".equals(suffix)) {
                    getStreamData(absolutePath);
                } else if ("doc".equals(suffix) || "dot".equals(suffix) || "docx".equals(suffix) || "dotx".equals(suffix)) {
                    //word类型的文件，需要换取预览路径后重新申请流
                    String _FJ_LJ;
                    // For a full URL this drops BASE_URL and one more character, leaving a
                    // relative path that starts with the folder.
                    if (mFileUrl.startsWith("http")) {//无论是网络还是本地路径，都去掉域名（网络路径）部分
                        _FJ_LJ = mFileUrl.substring((AppConfig.BASE_URL).length() + 1);
                    } else {
                        _FJ_LJ = mFileUrl;
                    }
                    // tempPath keeps the untrimmed copy because the trimmed string from the next
                    // line is used only to find the file name and is overwritten afterwards.
                    String tempPath = _FJ_LJ;
                    // Example: tempPath "file/a/b/x.doc" gives "a/b/x.doc" here, lastIndexOf("/")
                    // is 3, and the attachment name is "x.doc".
                    _FJ_LJ = _FJ_LJ.substring(("file").length() + 1);//去掉开头的file部分
                    int i = _FJ_LJ.lastIndexOf("/");//寻找标识
                    String _FJ_FJMCPULS = _FJ_LJ.substring(i + 1);//附件名
                    // Strips the leading "file" folder from the untrimmed copy (only that one: a folder
                    // such as "znbgfile/" keeps its name). File.separator is "/" on Android, which
                    // matches the URL form.
                    _FJ_LJ = tempPath.replaceFirst(("file") + File.separator, "");//去掉文件夹
                    // Continuing the example, "a/b/x.doc" minus "/x.doc" leaves "a/b".
                    // String.replace removes every occurrence of "/x.doc", not just the last one.
                    _FJ_LJ = _FJ_LJ.replace(File.separator + _FJ_FJMCPULS, "");//去掉文件名

                    getPreviewPath(_FJ_FJMCPULS, _FJ_LJ);
                } else {
                    // Any other suffix, including a missing one, ends the same way as an empty
                    // path: a toast, then finish after 1000 ms.
                    ToastUtil.showToast(PreviewPdfActivity.this, "格式有误");
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Asks the server for a previewable copy of an attachment by posting its name and folder. On
     * success it chains straight into getStreamData; a refusal message opens the download dialog.
     */
    private void getPreviewPath(String _FJ_FJMCPULS, String _FJ_LJ) {
        RequestBody requestBody = new FormBody.Builder()
                .add("readOld", "")
                .add("filename", _FJ_FJMCPULS)
                .add("lj", _FJ_LJ)
                .build();
        Request request = new Request.Builder()
                .url(AppConfig.DJFJCONTROLLER_URL)
                .post(requestBody)
                .build();
        // Stored in the field so onDestroy can cancel it; the callbacks below run off the UI
        // thread, which is why every UI change goes through runOnUiThread.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel from onDestroy arrives here as a failure; returning keeps a finished
                // activity from showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PreviewPdfActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body can be read only once; string() consumes and closes it.
                    String string = response.body().string();
                    if (!TextUtils.isEmpty(string)) {
                        JsonParser jp = new JsonParser();
                        JsonObject jo = (JsonObject) jp.parse(string);
                        // A body that is not a JSON object, or lacks "success", "data" or "msg",
                        // throws. The catch below reports it with a toast.
                        boolean success = jo.get("success").getAsBoolean();
                        if (success) {
                            // data is a server-relative path and gets BASE_URL prefixed. If it is
                            // empty, nothing further happens and no message is shown.
                            String data = jo.get("data").getAsString();
                            if (!TextUtils.isEmpty(data)) {
                                data = AppConfig.BASE_URL + data;
                                // Runs on the OkHttp callback thread, which is fine because
                                // getStreamData only builds and enqueues a new call.
                                getStreamData(data);
                            }
                        } else {
                            // When success is false but msg is empty, the user sees nothing and
                            // the screen stays blank.
                            final String msg = jo.get("msg").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTipDialog(msg);
                                    }
                                });
                            }
                        }
                    } else {//为空
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(PreviewPdfActivity.this, "服务器没有数据");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, missing keys and read failures all end here with the same
                    // generic message.
                    toast("服务器异常");
                }
            }
        });
    }

    /**
     * Downloads the whole document into memory with a GET and hands the bytes to loadPDF on the UI
     * thread. A non-2xx status shows the reason phrase in the download dialog.
     */
    private void getStreamData(final String data) {
        Log.i("Tag", "getStreamData: url = " + data);
        Request request = new Request.Builder()
                .url(data)
                .build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PreviewPdfActivity.this, "服务器异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                int status = response.code();

                // Only 2xx counts as content; redirects have already been followed by OkHttp, so
                // 3xx codes rarely reach this point.
                if (status >= 200 && status < 300) {
                    try {
                        ResponseBody body = response.body();
                        // bytes() reads the entire body into memory and closes it, so very large
                        // files cost their full size in heap.
                        final byte[] bytes = body.bytes();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPDF(bytes);
                            }
                        });
                    } catch (Exception e) {
                        Log.i("Tag", "onResponse:  e = \n" + e.toString());
                        // A cancel during the body read throws here; checking isCanceled stops a
                        // toast from appearing after onDestroy.
                        if (call.isCanceled()) {
                            return;
                        }
                        toast("服务器异常");
                    }
                } else {//失败
                    // The reason phrase is copied before close, and the body is closed because it
                    // is not read on this path.
                    final String message = response.message();
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTipDialog(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * 弹出对话框
     *
     * @param msg
     */
    private void showTipDialog(String msg) {
        // The message is the server or HTTP reason, and the positive button either reopens an
        // earlier download or starts a new one of absolutePath.
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPdfActivity.this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String s = everDownload(absolutePath);//看是否下载过
                // A database record whose file is gone from disk leads to a fresh download; the
                // record itself is left as is here.
                if (!TextUtils.isEmpty(s) && new File(s).exists()) {
                    Log.i("Tag", "已经下载：absolutePath =  \n" + absolutePath);
                    openFile3(s);
                } else {
                    Log.i("Tag", "开始下载\n");
                    Download download = new Download(PreviewPdfActivity.this);
                    download.download(absolutePath, mimeType);//开始下载
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setMessage(msg + "\n是否选择下载该附件？");
        dialog.show();
    }

    /**
     * Looks up the first database record for this URL and returns its local path, or "" when the
     * path is empty, no record exists, the record has no path, or the query throws.
     */
    private String everDownload(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // A new helper is opened on each call and closed in the finally block, whichever branch
        // returns.
        DocumentSQLiteDatabase documentSQLite = new DocumentSQLiteDatabase(this, "document", null, DocumentSQLiteDatabase.VERSION);
        List<DocumentBean> documentBeanList;
        try {
            documentBeanList = documentSQLite.queryWithDocumentUri(path);
            if (documentBeanList != null && documentBeanList.size() > 0) {//有下载过
                DocumentBean db = documentBeanList.get(0);
                String localPath = db.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    return localPath;
                } else {//本地路径为空，重置记录
                    // A record without a local path is marked not present and saved, so later
                    // lookups see it as not downloaded.
                    db.setLocalPath(null);
                    db.setExist(false);
                    documentSQLite.update(db);
                    return "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            documentSQLite.close();
        }
        return "";
    }


    /**
     * Opens a local file in an external viewer through a content URI. This activity is closed only
     * when some app can handle the intent.
     */
    public void openFile3(String file) {
        File file1 = new File(file);
        if (!file1.exists()) {
            //文件不存在
            Log.i("openFile", "onClick: File doesn't exist!");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority, package name plus ".fileprovider", has to match a declared
            // FileProvider, otherwise getUriForFile throws.
            Uri ap = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file1);
            intent.setDataAndType(ap, mimeType);
            // Here runOnUiThread runs the toast at once, since this method is reached from a
            // dialog click on the main thread.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PreviewPdfActivity.this, "没有合适的应用可以打开该文件");
                    }
                });


            }
        }
    }

    /**
     * Must run on the UI thread because it drives the PDFView. Page zero is shown first, with 10
     * units of spacing between pages and a scroll handle.
     */
    private void loadPDF(byte[] bytes) {
        try {
            // The listeners only log; a page render error or a failed load leaves the view as it
            // is with no message to the user.
            pdfview.fromBytes(bytes)//加载流
                    .defaultPage(0)//默认选中页面
                    .onPageChange(new OnPageChangeListener() {//页面改变
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            Log.i("Tag", "onPageChanged: page = " + page);
                            Log.i("Tag", "onPageChanged: pageCount = " + pageCount);
                        }
                    })
                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {//加载完成事件
                        @Override
                        public void loadComplete(int nbPages) {
                            Log.i("Tag", "loadComplete: 加載完成");
                        }
                    })
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            Log.i("Tag", "onPageError: 加載失敗\n" + t.toString());
                        }
                    })
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Tag", "loadPDF: 加載PDF出錯");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy makes any pending callback take its isCanceled early
        // return instead of touching a destroyed activity.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back button is registered with this listener, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
