/*
 * Reports a login outcome back to the page by calling the named JavaScript function with "success"
 * or "fail".
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * 登录视频通话（小鱼易连）：登录结果回调网页的JS方法
 */
public class NemoLogin {
    public static final String LOGIN_SUCCESS = "success";
    public static final String LOGIN_FAIL = "fail";
    private Activity activity;
    private WebView webView;

    public NemoLogin(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void login(String userid, String name, final String function) {
        // Only an empty or null userid gives fail; any other value gives success.
        final String result = TextUtils.isEmpty(userid) ? LOGIN_FAIL : LOGIN_SUCCESS;
        if (TextUtils.isEmpty(function)) {
            return;
        }
        // Posted to the WebView so that loadUrl runs on its thread. For example, function cb with
        // a success result loads javascript:cb('success').
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + function + "('" + result + "')");
            }
        });
    }
}
