/*
 * Shows a document either as HTML text rendered in a WebView or by downloading it and handing it
 * to another app. onCreate reads the Intent extras and picks one of three routes: fetch a given
 * URL straight away, post a conversion request to the server and then fetch the path it returns,
 * or reuse a locally recorded download and otherwise start a new one. absolutePath and mimeType
 * are set in onCreate and read later by startDownloadFile and openFile3. The single call field
 * holds the request in flight, and onDestroy cancels it.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.base.BaseActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.DocumentBean;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DocumentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.interfaces.PreviewExcelJsInterface;
import com.norsalio.webapplication.utils.ToastUtil;
import com.norsalio.webapplication.views.Download;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_preview_html)
public class PreviewExcelActivity extends BaseActivity implements View.OnClickListener {

  @ViewInject(R.id.preview_html_title_container)
  RelativeLayout preview_html_title_container;
  /**
   * Not injected; looked up inside the injected title container in onCreate.
   */
  RelativeLayout title_back;
  TextView title_name;
  @ViewInject(R.id.preview_html_webview)
  WebView webView;

  /**
   * Taken from the "suffix" extra; it is never set on the "FROM" route, so a download started from
   * there receives null.
   */
  private String mimeType;
  /**
   * Remote URL of the file; also the key for the local download record in everDownload.
   */
  private String absolutePath;
  /**
   * Only the latest request is kept: a successful getPreviewPath replaces it with the
   * getStreamData call, so onDestroy cancels whichever stage is running.
   */
  private Call call;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    title_back = (RelativeLayout) preview_html_title_container.findViewById(R.id.title_back);
    title_name = (TextView) preview_html_title_container.findViewById(R.id.title_name);

    Intent intent = getIntent();
    if (intent != null) {
      String from = intent.getStringExtra("FROM");
      // The "FROM" route fetches "URL" directly and renders it, with no conversion step.
      if (!TextUtils.isEmpty(from) && from.equals("WorkDynamicsRecordFragment")) {
        String url = intent.getStringExtra("URL");
        absolutePath = url;
        if (!TextUtils.isEmpty(url)) {
          getStreamData(url);
        } else {
          ToastUtil.showToast(PreviewExcelActivity.this, "传递过来的参数不正确");
          finish();
        }
      } else {
        boolean others = intent.getBooleanExtra("others", false);
        if (others) {
          String FJ_LJ = intent.getStringExtra("FJ_LJ");
          String FJ_FJMCPLUS = intent.getStringExtra("FJ_FJMCPLUS");
          // E.g. FJ_LJ "docs" and FJ_FJMCPLUS "a.xls" give BASE_URL + "file/docs/a.xls" as the
          // download URL.
          absolutePath = AppConfig.BASE_URL + "file/" + FJ_LJ + "/" + FJ_FJMCPLUS;
          mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(intent.getStringExtra("suffix"));
          getPreviewPath(FJ_FJMCPLUS, FJ_LJ);
        } else {
          String suffix = intent.getStringExtra("suffix");
          mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
          Log.i("Tag", "mimeType = " + mimeType);

          String mFileUrl = intent.getStringExtra("document_path");

          String tempStr = mFileUrl;
          // document_path must be non-null here, since startsWith is called on it. A full URL
          // keeps everything after its last "file" in tempStr; a relative path is prefixed with
          // BASE_URL.
          if (mFileUrl.startsWith("http")) {
            absolutePath = mFileUrl;
            tempStr = mFileUrl.substring(mFileUrl.lastIndexOf("file") + 4);
          } else {
            absolutePath = AppConfig.BASE_URL + mFileUrl;
          }

          // "support" defaults to true; false skips preview and either opens an earlier download
          // whose file still exists or downloads again.
          boolean isSupported = intent.getBooleanExtra("support", true);
          if (!isSupported) {
            String localPath = everDownload(absolutePath);
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
              Log.i("Tag", "已经下载：absolutePath =  \n" + absolutePath);
              openFile3(localPath);
            } else {
              Log.i("Tag", "开始下载\n");
              startDownloadFile();
            }
          } else {
            String document_name = intent.getStringExtra("document_name");
            if (!TextUtils.isEmpty(document_name)){
              title_name.setText(document_name);
            }else {
              title_name.setText("文件名获取错误");
            }

            // Only these suffixes go through the server preview; any other suffix is downloaded
            // directly.
            if ("xls".equals(suffix) || "xlt".equals(suffix) || "xlsx".equals(suffix)||"txt".equals(suffix)) {
              if (!TextUtils.isEmpty(mFileUrl)) {
                // Drops the first five characters and splits at the last slash, e.g.
                // "file/docs/a.xls" becomes "docs/a.xls", giving FJ_LJ "docs/" (with trailing
                // slash) and FJ_FJMCPLUS "a.xls"; with no slash FJ_LJ is "" and the whole string
                // is the name.
                tempStr = tempStr.substring(5);
                int indexLj = tempStr.lastIndexOf("/") + 1;
                String FJ_FJMCPLUS = tempStr.substring(indexLj);
                String FJ_LJ = tempStr.substring(0, indexLj);
                getPreviewPath(FJ_FJMCPLUS, FJ_LJ);
              }
            } else {
              startDownloadFile();
            }
          }
        }
      }
    }

    title_back.setOnClickListener(this);
  }

  /**
   * Looks up the download record for absolutePath and returns its stored local path, or "" when
   * the path is empty, no record exists, the path is blank, or the query throws. The caller must
   * still check that the file exists.
   */
  private String everDownload(String absolutePath) {
    String localPath = "";
    if (TextUtils.isEmpty(absolutePath)) {
      localPath = "";
    } else {
      DocumentSQLiteDatabase documentSQLiteDatabase = new DocumentSQLiteDatabase(this, "document", null, DocumentSQLiteDatabase.VERSION);
      try {
        List<DocumentBean> documentBeans = documentSQLiteDatabase.queryWithDocumentUri(absolutePath);
        if (documentBeans != null && documentBeans.size() > 0) {
          DocumentBean documentBean = documentBeans.get(0);
          localPath = documentBean.getLocalPath();
          if (!TextUtils.isEmpty(localPath)) {
            return localPath;
          }
          // Reached only when the record has no local path; it is rewritten as not downloaded.
          documentBean.setLocalPath(null);
          documentBean.setExist(false);
          documentSQLiteDatabase.update(documentBean);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Closed in finally so the early return and the exception path both release the database.
        documentSQLiteDatabase.close();
      }
    }
    return TextUtils.isEmpty(localPath) ? "" : localPath;
  }


  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Cancelling lets the callbacks see isCanceled and skip UI work on a destroyed activity.
    if (call != null) {
      call.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.title_back) {
      finish();
    }
  }


  /**
   * Posts the file name and directory to the conversion endpoint and expects JSON with "success",
   * "data" and "msg". On success "data" is a path under BASE_URL that getStreamData fetches;
   * otherwise "msg" is shown in a dialog that offers a download.
   */
  private void getPreviewPath(String fileName, String ljParamValue) {
    RequestBody body = new FormBody.Builder()
        .add("readOld", "")
        .add("filename", fileName)
        .add("lj", ljParamValue).build();

    Request request = new Request.Builder().url(AppConfig.DJFJCONTROLLER_URL).post(body).build();
    call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // A cancelled call ends quietly, e.g. after onDestroy.
        if (call.isCanceled()) {
          return;
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showToast(PreviewExcelActivity.this, "服务器异常");
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) {
        String result = null;
        try {
          // Callbacks run on an OkHttp worker thread, so any UI work is posted with runOnUiThread.
          result = response.body().string();
        } catch (IOException e) {
          e.printStackTrace();
          toast("服务器异常");
        }
        if (!TextUtils.isEmpty(result)) {
          try {
            JsonParser parser = new JsonParser();
            // A non-object response makes the cast throw, and a missing field makes get return
            // null so the next getAs call throws; both are caught below as RuntimeException and
            // nothing is shown.
            JsonObject object = (JsonObject) parser.parse(result);
            boolean success = object.get("success").getAsBoolean();
            if (success) {
              String data = object.get("data").getAsString();
              String path = AppConfig.BASE_URL + data;
              getStreamData(path);
            } else {
              final String msg = object.get("msg").getAsString();
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  showTipDialog(msg);
                }
              });
            }
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Fetches the page with a GET, reads the whole body as text and renders it with load on the UI
   * thread.
   */
  private void getStreamData(String path) {
    Log.i("Tag", "getStreamData: url = " + path);

    Request request = new Request.Builder().url(path).build();
    call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (call.isCanceled()) {
          return;
        }
        PreviewExcelActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showToast(PreviewExcelActivity.this, "请求失败");
          }
        });
      }

      @Override
      public void onResponse(Call call, final Response response) {
        String html = "";
        try {
          ResponseBody body = response.body();
          BufferedSource source = body.source();
          // GBK is the default; bomAwareCharset consumes a leading byte-order mark if present and
          // returns its charset, otherwise GBK. The second call finds no mark left and returns the
          // charset from the first.
          Charset charset = Charset.forName("GBK");
          Charset bomAwareCharset = Util.bomAwareCharset(source, charset);
          try {
            Charset readCharset = Util.bomAwareCharset(source, bomAwareCharset);
            html += source.readString(readCharset);
          } catch (Exception e) {
            Log.i("Tag", "run: e = \n" + e.toString());
          } finally {
            // Closing the source also releases the response body and connection.
            Util.closeQuietly(source);
          }
        } catch (IOException e) {
          e.printStackTrace();
          Log.i("Tag", "run: 预览返回的数据不正确");
          return;
        }
        // Checked after the body is read, so a request cancelled mid-read never reaches the UI.
        if (call.isCanceled()) {
          return;
        }
        final String finalHtml = html;
        PreviewExcelActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (!TextUtils.isEmpty(finalHtml)) {
              load(finalHtml);
            } else {
              // An empty body shows the HTTP reason phrase and offers to download instead.
              showTipDialog(response.message());
            }
          }
        });
      }
    });
  }

  /**
   * "确定" dismisses and downloads absolutePath with mimeType; "取消" only dismisses.
   */
  private void showTipDialog(String msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(PreviewExcelActivity.this);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        startDownloadFile();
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
   * Relies on absolutePath and mimeType having been set in onCreate.
   */
  private void startDownloadFile() {
    Download download = new Download(PreviewExcelActivity.this);
    download.download(absolutePath, mimeType);
  }


  /**
   * 代码打开文件
   *
   * @param localPath 本地文件路径
   */
  public void openFile3(String localPath) {
    // Opens the file in another app through a content URI with read permission granted. The
    // activity finishes only when some app can handle the intent; otherwise it stays and shows a
    // toast.
    File file = new File(localPath);
    if (!file.exists()) {
      Log.i("openFile", "onClick: File doesn't exist!");
      return;
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // The authority must match the FileProvider declared for this package, or getUriForFile
    // throws.
    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    intent.setDataAndType(uri, mimeType);
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivity(intent);
      finish();
    } else {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtil.showToast(PreviewExcelActivity.this, "没有合适的应用可以打开该文件");
        }
      });
    }
  }

  /**
   * Enables JavaScript and zoom, exposes PreviewExcelJsInterface to pages as "mainActivity", and
   * loads the HTML with a prepended script that widens images to the full width. The text is
   * loaded as GBK, matching the default used when it was read.
   */
  private void load(String html) {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);


    PreviewExcelJsInterface previewImageJsInterface = new PreviewExcelJsInterface();
    webView.addJavascriptInterface(previewImageJsInterface, "mainActivity");
    //注入js，页面加载后将图片宽度设为100%
    String js = "<script type='text/javascript'> \n" +
        "window.onload = function()\n" +
        "{" +
        "var $img = document.getElementsByTagName('img');" +
        "for(var p in  $img){" +
        "$img[p].style.width = '100%'; $img[p].style.height ='auto'" +
        "}}" +
        "</script>";

    // 直接将整体带有js标签的html文件给读取进去了
    webView.loadDataWithBaseURL(null, js + html, "text/html", "GBK", null);


    // After each page finishes, every img gets a click handler that passes its src to
    // mainActivity.startPhotoActivity on the injected interface.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        //注入js方法，点击图片时传出图片的src
        view.loadUrl("javascript:(function()\n" +
            " { var imgs = document.getElementsByTagName(\"img\");" +
            "for(var i = 0; i < imgs.length; i++){ " +
            " imgs[i].onclick = function()\n" +
            "{mainActivity.startPhotoActivity(this.src);}}})()");
      }
    });
  }


}
