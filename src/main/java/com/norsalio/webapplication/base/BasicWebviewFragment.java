/*
 * Hosts a configurable web page inside a fragment. The construction arguments pick the url and
 * options, initView configures the WebView and installs the clients, and initData loads the page
 * and then exposes the JavaScript bridge named "app". Subclasses customize the fragment through
 * hook methods that return a url, cookie, headers or their own clients, and each hook falls back
 * to the defaults here when it returns empty or null. The two nested clients hold the fragment
 * only weakly and drive its loading, error and network-error views, the progress bar, telephone
 * links, geolocation prompts and file choosing. The fields url, tel, isFirstLoad, isRedirection
 * and showProgressBar are shared state that those clients read and write.
 */
package com.norsalio.webapplication.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norsalio.webapplication.NotificationService;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.app.PermissionManagement;
import com.norsalio.webapplication.common.SharedPreferencesHelper;
import com.norsalio.webapplication.event.ValueCallbackEvent;
import com.norsalio.webapplication.event.WebReceivedTitleEvent;
import com.norsalio.webapplication.jsinterface.JSInterface;
import com.norsalio.webapplication.utils.AppUtils;
import com.norsalio.webapplication.utils.NetWorkUtils;
import com.norsalio.webapplication.utils.SystemUtils;
import com.norsalio.webapplication.views.MyDownLoadListener;
import com.norsalio.webapplication.widget.DialogManager;
import com.norsalio.webapplication.widget.statuslayoutmanager.StatusLayoutManager;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BasicWebviewFragment extends BaseFragment{
    /**
     * Page address taken from PARAM_URL or from setUrl(). The HTTP error and geolocation checks
     * also compare against it, so it should hold the main page address.
     */
    protected String url;
    public static final String PARAM_URL = "param_url";
    public static final String SHOW_PROGRESS_BAR = "show_progress_bar";
    public static final String NEED_DOWNLOAD_LISTENER = "need_download_listener";
    public static final int PERMISSION_REQUEST_CODE_CALL_PHONE = 1;
    private static final String TAG = "BasicWebviewFragment";
    /**
     * Public and mutable. resetWebView appends it plus the app's version code to the default user
     * agent, so a version code of 12 yields the suffix ";AppVersionCode/12". A change only affects
     * WebViews configured afterwards.
     */
    public static String USER_AGENT = ";AppVersionCode/";
    @BindView(R.id.basic_wbv)
    protected WebView basic_wbv;
    /**
     * Set by shouldOverrideUrlLoading when another url override arrives while a load is in
     * progress, and cleared again in onPageFinished.
     */
    protected boolean isRedirection = false;
    /**
     * True while no load is in progress. onPageStarted and shouldOverrideUrlLoading clear it, and
     * onPageFinished restores it unless a redirect was seen.
     */
    protected boolean isFirstLoad = true;
    /**
     * Read by MyWebChromeClient.onProgressChanged; when false, the bar is kept hidden.
     */
    protected boolean showProgressBar = true;
    /**
     * Filled by onCreate from NEED_DOWNLOAD_LISTENER and read only in resetWebView.
     */
    protected boolean needDownLoadListener = false;
    @BindView(R.id.basic_pgb)
    protected ProgressBar basic_pgb;
    /**
     * Holds the number that is waiting for the CALL_PHONE permission result. The tel: dialog sets
     * it and onRequestPermissionsResult reads it.
     */
    protected String tel;//电话号码

    /**
     * Leaves SHOW_PROGRESS_BAR and NEED_DOWNLOAD_LISTENER absent, so onCreate falls back to
     * showing the bar and installing no download listener.
     */
    public static BasicWebviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        BasicWebviewFragment fragment = new BasicWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * NEED_DOWNLOAD_LISTENER is not stored, so the download listener stays off.
     */
    public static BasicWebviewFragment newInstance(String url, boolean showProgressBar) {
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        args.putBoolean(SHOW_PROGRESS_BAR, showProgressBar);
        BasicWebviewFragment fragment = new BasicWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param url                  需要加载的url
     * @param showProgressBar      是否显示进度条
     * @param need_download_listen 是否需要文件下载监听
     */
    public static BasicWebviewFragment newInstance(String url, boolean showProgressBar, boolean need_download_listen) {
        Log.i(TAG, "newInstance: ");
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        args.putBoolean(SHOW_PROGRESS_BAR, showProgressBar);
        args.putBoolean(NEED_DOWNLOAD_LISTENER, need_download_listen);
        BasicWebviewFragment fragment = new BasicWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        if (getArguments() != null) {
            url = getArguments().getString(PARAM_URL);
            Log.d("BasicWebviewFragment", url);
            showProgressBar = getArguments().getBoolean(SHOW_PROGRESS_BAR, true);
            needDownLoadListener = getArguments().getBoolean(NEED_DOWNLOAD_LISTENER, false);
        }
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(setUrl())) {
            url = setUrl();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        resetWebView();
    }

    /**
     * 提供Js和Android交互方法
     */
    private void registerHandler() {
        JSInterface jsInterface = new JSInterface(mActivity, basic_wbv);
        basic_wbv.addJavascriptInterface(jsInterface, "app");
    }

    /**
     * 调用页面中的JS方法
     */
    public void invokeJsMethod(String funName, String args) {
        if (basic_wbv != null) {
            //参数前后需要加''
            basic_wbv.loadUrl("javascript:" + funName + "('" + args + "')");
        }
    }

    /**
     * 调用页面中的JS方法
     */
    public void invokeJsMethod(String funName, String message1, String message2) {
        if (basic_wbv != null) {
            //参数前后需要加''
            basic_wbv.loadUrl("javascript:" + funName + "('" + message1 + "','" + message2 + "')");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_CALL_PHONE:
                if (PermissionManagement.hasAllPermissionsGranted(grantResults)) {
                    // 处理权限申请通过的请求
                    if (!TextUtils.isEmpty(tel))
                        SystemUtils.callPhone(mActivity, tel);
                }
                break;
        }
    }

    @Override
    public void initData() {
        loadUrl();
        registerHandler();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.basic_webview_fragment;
    }

    /**
     * Resolves the address, with the url field taking precedence over setUrl(), and returns
     * without loading when both are empty. A non-empty setCookie() value is written to the cookie
     * store for that url before the request, so the first request can carry it. A non-null
     * additionalHttpHeaders() map is sent with the load. Each hook may be called twice here, so
     * overrides should return the same value each time.
     */
    protected void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(setUrl())) {
                return;
            }
            url = setUrl();
        }
        if (!TextUtils.isEmpty(setCookie())) {
            CookieManager.getInstance().setCookie(url, setCookie());
        }
        if (additionalHttpHeaders() == null) {
            basic_wbv.loadUrl(url);
        } else {
            basic_wbv.loadUrl(url, additionalHttpHeaders());
        }
    }

    /**
     * Reloads the current page; does nothing when the WebView is not bound.
     */
    public void reload() {
        if (basic_wbv != null) {
            basic_wbv.reload();
        }
    }

    /**
     * 设置Cookie
     */
    public String setCookie() {
        return "";
    }

    /**
     * 设置Http请求头
     *
     * @return Map<String, String>
     */
    public Map<String, String> additionalHttpHeaders() {
        return null;
    }

    /**
     * 加载链接
     */
    protected String setUrl() {
        return null;
    }

    /**
     * 加载链接
     */
    public void setUrl(String url) {
        this.url = url;
        loadUrl();
    }

    /**
     * 加载H5页面
     */
    public void loadHtml(String content) {
        // Renders the given HTML string directly, with empty base and history urls and UTF-8
        // encoding, instead of fetching a url.
        basic_wbv.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    private void resetWebView() {
        // Applies fixed settings and installs the clients; initView calls it. The subclass hooks
        // setWebViewClient() and setWebChromeClient() replace the default clients when they return
        // non-null.
        WebSettings webSettings = basic_wbv.getSettings();
        // Keeps the engine's default user agent and adds USER_AGENT plus the version code, so page
        // code can read the app version from the user agent.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + USER_AGENT + AppUtils.getAppVersionCode(mContext, AppUtils.getPackageName(mContext)));
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        //setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //是否支持变焦
        webSettings.setSupportZoom(false);
        //设置是否使用内置变焦机制
        webSettings.setBuiltInZoomControls(false);
        //是否使用变焦控件。
        webSettings.setDisplayZoomControls(false);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式：优先使用缓存
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // The app cache lives in the application's cache directory.
        String cacheDirPath = appContext.getCacheDir().getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        //允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        // On API 16 and later, keeps file-url pages from reading other file or web origins, even
        // though general file access is turned on above.
        if (Build.VERSION.SDK_INT > 15) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        // From API 21 onward, an https page may not load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW); //设置混合内容：不允许
        }
        //滚动条样式
        basic_wbv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 取消Horizontal ScrollBar
        basic_wbv.setHorizontalScrollBarEnabled(false);
        // 取消Vertical ScrollBar
        basic_wbv.setVerticalScrollBarEnabled(false);
        // Each hook is called once to test and again to install. An override that builds a new
        // client on every call therefore installs the second instance.
        if (setWebViewClient() != null) {
            basic_wbv.setWebViewClient(setWebViewClient());
        } else {
            basic_wbv.setWebViewClient(new MyWebViewClient(basic_wbv, BasicWebviewFragment.this));
        }
        if (setWebChromeClient() != null) {
            basic_wbv.setWebChromeClient(setWebChromeClient());
        } else {
            basic_wbv.setWebChromeClient(new MyWebChromeClient(BasicWebviewFragment.this));
        }
        // MyDownLoadListener is attached only when NEED_DOWNLOAD_LISTENER asked for it.
        if (needDownLoadListener) {
            basic_wbv.setDownloadListener(new MyDownLoadListener(mActivity));
        }
    }

    @Override
    protected StatusLayoutManager.OnRetryListener addRetryListener() {
        return new StatusLayoutManager.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                basic_wbv.reload();
            }
        };
    }

    /**
     * @return 设置 WebViewClient 对象
     */
    public WebViewClient setWebViewClient() {
        return null;
    }

    /**
     * @return 设置 WebChromeClient 对象
     */
    public WebChromeClient setWebChromeClient() {
        return null;
    }

    /**
     * @return 获取 WebView 对象
     */
    public WebView getBaseWbv() {
        return basic_wbv;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        basic_wbv.setWebChromeClient(null);
        basic_wbv.destroy();
        super.onDestroy();
    }

    /**
     * {@link WebViewClient} 主要辅助 WebView 处理各种通知、请求事件
     */
    public static class MyWebViewClient extends WebViewClient {
        WeakReference<BasicWebviewFragment> weakReference;

        public MyWebViewClient(WebView webView, BasicWebviewFragment fragment) {
            weakReference = new WeakReference<BasicWebviewFragment>(fragment);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            //证书校验失败时拒绝加载
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("BasicWebviewFragment", "shouldOverrideUrlLoading: \n" + url);
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                // Another override while isFirstLoad is already false means the load is being
                // redirected.
                if (!fragment.isFirstLoad) {//如果第一次加载过了
                    fragment.isRedirection = true;
                }
                fragment.isFirstLoad = false;
            }
            if (url.startsWith("tel:")) {
                final String tel = url.substring("tel:".length());//取得电话号码
                //如果url为拨打电话
                if (!TextUtils.isEmpty(tel)) {
                    if (fragment != null) {
                        DialogManager.showConfirmWithCancelDialog(fragment.mActivity, new DialogManager.ConfirmWithCancelDialogListener() {
                            @Override
                            public void confirm() {
                                if (fragment.isPermissionGranted(new String[]{"android.permission.CALL_PHONE"})) {
                                    SystemUtils.callPhone(fragment.mActivity, tel);
                                } else {
                                    fragment.tel = tel;//权限通过后拨打
                                    fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, PERMISSION_REQUEST_CODE_CALL_PHONE);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "您是要拨打这个号码吗？\r\n" + tel, 0, "拨打", "取消");
                        return true;
                    }
                }
            }
            /** 返回 true 表示，WebView 装载网页时，无法处理一些特殊标记链接的跳转，交给外部获取系统服务 */
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * 请求网络之前就会回调的方法。
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("BasicWebviewFragment", "onPageStarted: \n" + url);
            //此处设置WebView内容布局可见
            showContent();
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.isFirstLoad = false;
            }
            if (!NetWorkUtils.isNetworkAvailable(view.getContext())) {
                showNetWorkError(view);
            }
        }

        /**
         * 网页加载完毕以后回调的方法。
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Copies the cookies for the finished url into NotificationService.COOKIE and shared
            // preferences on every finished page, then resets the flags. Without a redirect,
            // isFirstLoad returns to true. With one, isFirstLoad stays false and isRedirection is
            // cleared, so the next override is again flagged as a redirect until a load finishes
            // without one.
            Log.d("BasicWebviewFragment", "onPageFinished: \n" + url);
            CookieManager localCookieManager = CookieManager.getInstance();
            String cookieStr = localCookieManager.getCookie(url);
            NotificationService.COOKIE = cookieStr;
            SharedPreferencesHelper.getInstance().setCookie(cookieStr);
            super.onPageFinished(view, url);
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                if (!fragment.isRedirection) {
                    //	如果没有重定向
                    fragment.isFirstLoad = true;
                }

                if (!fragment.isFirstLoad || fragment.isRedirection) {
                    fragment.isRedirection = false;
                }
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                if (fragment.url.equals(String.valueOf(request.getUrl()))) {
                    int statusCode = errorResponse.getStatusCode();
                    if (404 == statusCode || 500 == statusCode) {
                        showError(view);
                    }
                }
            }
        }

        /**
         * 加载错误的时候会回调，在其中可做错误处理，比如再请求加载一次，或者提示404的错误页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //errorCode有很多，这里只处理断网的情况（-2 域名解析失败，-6 连接失败，-8 超时）
            if (errorCode == -2
                    || errorCode == -6
                    || errorCode == -8) {
                //断网或者网络连接超时
                showNetWorkError(view);
            }
        }

        /**
         * Each helper forwards to the fragment's matching status view and does nothing once the
         * fragment has been collected.
         */
        private void showNetWorkError(WebView view) {
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.showNetworkError();
            }
        }

        private void showContent() {
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.hideLoading();
            }
        }

        private void showError(WebView view) {
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.showErrorData();
            }
        }
    }

    /**
     * Request code the hosting activity receives for every chooser that MyWebChromeClient
     * launches; the activity's result handling must match it to deliver the chosen file.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 5;

    /**
     * Like MyWebViewClient, keeps the fragment weakly. It forwards titles and file-chooser
     * callbacks over EventBus and drives the progress bar and the geolocation grants.
     */
    public static class MyWebChromeClient extends WebChromeClient {
        protected WeakReference<BasicWebviewFragment> weakReference;

        public MyWebChromeClient(BasicWebviewFragment fragment) {
            weakReference = new WeakReference<BasicWebviewFragment>(fragment);
        }

        /**
         * 定位权限请求：只给本应用加载的页面 (同一协议与主机)
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            BasicWebviewFragment fragment = weakReference.get();
            boolean own = false;
            if (fragment != null && !TextUtils.isEmpty(fragment.url)) {
                Uri page = Uri.parse(fragment.url);
                Uri asking = Uri.parse(origin);
                own = TextUtils.equals(page.getScheme(), asking.getScheme()) && TextUtils.equals(page.getAuthority(), asking.getAuthority());
            }
            callback.invoke(origin, own, false);
            // 父类的默认做法是允许并记住, 只用于本应用的页面
            if (own) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        /**
         * 接收Title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            EventBus.getDefault().post(new WebReceivedTitleEvent(title));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    BasicWebviewFragment fragment = weakReference.get();
                    if (fragment != null) {
                        fragment.showErrorData();
                    }
                }
            }
        }

        /**
         * 监听进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            if (fragment.basic_pgb == null) {
                return;
            }
            if (fragment.showProgressBar) {
                if (newProgress == 100) {
                    fragment.basic_pgb.setVisibility(View.GONE);//加载完成
                } else {
                    //每次只显示加载完成的进度条
                    fragment.basic_pgb.setVisibility(View.VISIBLE);
                    fragment.basic_pgb.setProgress(newProgress);
                }
            } else {
                fragment.basic_pgb.setVisibility(View.GONE);
            }
        }

        /**
         * 调用拍照或文件选择
         * FragmentActivity中把选择好的filePathCallback，uploadMsg 传给Activity,在Activity中获取选择结果
         *
         * <p>
         * 文件上传
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log
                    .d("BasicWebviewFragment", "openFileChoose(ValueCallback<Uri> uploadMsg)");
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                ValueCallbackEvent valueCallbackEvent = new ValueCallbackEvent();
                valueCallbackEvent.uploadMsg = uploadMsg;
                // Posted before the chooser starts, so the receiver holds the callback before any
                // result comes back.
                EventBus.getDefault().post(valueCallbackEvent);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                fragment.mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Log
                    .d("BasicWebviewFragment",
                            "openFileChoose( ValueCallback uploadMsg, String acceptType )");
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                ValueCallbackEvent valueCallbackEvent = new ValueCallbackEvent();
                valueCallbackEvent.uploadMsg = uploadMsg;
                EventBus.getDefault().post(valueCallbackEvent);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                fragment.mActivity.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILE_CHOOSER_RESULT_CODE);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            Log
                    .d("BasicWebviewFragment",
                            "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                ValueCallbackEvent valueCallbackEvent = new ValueCallbackEvent();
                valueCallbackEvent.uploadMsg = uploadFile;
                EventBus.getDefault().post(valueCallbackEvent);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                fragment.mActivity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_RESULT_CODE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            BasicWebviewFragment fragment = weakReference.get();
            if (fragment != null) {
                ValueCallbackEvent valueCallbackEvent = new ValueCallbackEvent();
                valueCallbackEvent.filePathCallback = filePathCallback;
                EventBus.getDefault().post(valueCallbackEvent);
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                fragment.mActivity.startActivityForResult(Intent.createChooser(i, "File Browser"),
                        FILE_CHOOSER_RESULT_CODE);
                return true;
            }
            return false;

        }
    }
}
