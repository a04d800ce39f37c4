package com.norsalio.webapplication.views;

import android.app.Activity;
import android.text.TextUtils;

import com.norsalio.webapplication.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 微信分享（本机没有微信客户端，分享结果直接回调网页的JS方法）
 */
public class Share {
    public static final String SHARE_FAIL = "fail";
    private Activity activity;
    private WebView webView;

    public Share(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void share(String shareurl, String title, String desc, String img, final String function) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, "未安装微信客户端");
            }
        });
        invokeJs(function, SHARE_FAIL);
    }

    private void invokeJs(final String function, final String result) {
        if (TextUtils.isEmpty(function)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "('" + result + "')");
            }
        });
    }
}
