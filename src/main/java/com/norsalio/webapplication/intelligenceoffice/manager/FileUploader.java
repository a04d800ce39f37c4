/*
 * Uploads one user-picked file as a multipart form to a fixed endpoint, tied to a record id. pick
 * opens the system chooser, and the caller's onActivityResult passes the returned Uri to upload.
 * upload reads the name and full contents on the calling thread, posts them with OkHttp, shows a
 * cancellable progress dialog and reports success to an OnUploadListener on the UI thread. A read
 * failure shows a toast and returns before any dialog or network call, so the listener is not
 * called in that case.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.view.UpLoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * 上传附件：选中的文件以 multipart/form-data 提交到业务记录 bid 下（收文办理、议题共用）
 */
public class FileUploader {

    public interface OnUploadListener {
        /** 主线程回调 */
        void onUploaded(boolean success);
    }

    /**
     * 打开系统文件选择器, 选中的文件在 onActivityResult(requestCode) 中交给 upload
     */
    public static void pick(Activity activity, int requestCode) {
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; CATEGORY_OPENABLE limits results to Uris that can be opened
        // as streams and queried for OpenableColumns, which upload relies on.
        picker.setType("*/*");
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(picker, requestCode);
    }

    public static void upload(final Activity activity, Uri uri, String bid, final OnUploadListener listener) {
        // Fallback name from the Uri path; it is replaced below by the provider's DISPLAY_NAME
        // when that column exists and is non-empty.
        String name = uri.getLastPathSegment();
        byte[] bytes;
        try {
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
            // The whole file is read into memory on the calling thread before the request is
            // built; the finally closes the stream even when reading throws.
            BufferedSource source = Okio.buffer(Okio.source(activity.getContentResolver().openInputStream(uri)));
            try {
                bytes = source.readByteArray();
            } finally {
                source.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(activity, "读取文件失败");
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bid", bid + "")
                .addFormDataPart("ywlx", "znbgfile")
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                .build();
        Request request = new Request.Builder().url(AppConfig.DATATABLE_URL_26).post(body).build();
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // Cancelling the dialog cancels the call; OkHttp then reports it through onFailure, so the
        // listener still receives false.
        final UpLoadDialog upLoadDialog = new UpLoadDialog(activity, new Handler());
        upLoadDialog.setOnDialogCancleListener(new UpLoadDialog.OnDialogCancleListener() {
            @Override
            public void onCancle() {
                call.cancel();
            }
        });
        upLoadDialog.show();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDone(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                onDone(result);
            }

            /** 上传结束：关闭进度框，回调是否成功 */
            private void onDone(final String result) {
                // OkHttp runs these callbacks on a background thread, so dismissing the dialog and
                // calling the listener are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadDialog.dissmiss();
                        boolean success = false;
                        try {
                            // Success is read only from the JSON success field; a null result,
                            // non-JSON text or a missing field throws here and leaves success
                            // false.
                            success = ((JsonObject) new JsonParser().parse(result)).get("success").getAsBoolean();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onUploaded(success);
                    }
                });
            }
        });
    }
}
