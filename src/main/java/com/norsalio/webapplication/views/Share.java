/*
 * Shares a web link to WeChat through Umeng's ShareAction and reports the outcome to the page by
 * calling a named JavaScript function with success, fail or cancel. The link card is built on the
 * caller's thread and the share is started on the UI thread. Each result callback then posts the
 * JavaScript call onto the WebView through invokeJs.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.text.TextUtils;

import com.norsalio.webapplication.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信分享（友盟）：分享结果回调网页的JS方法
 */
public class Share {
    public static final String SHARE_SUCCESS = "success";
    public static final String SHARE_FAIL = "fail";
    public static final String SHARE_CANCEL = "cancel";
    private Activity activity;
    private WebView webView;

    public Share(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void share(String shareurl, String title, String desc, String img, final String function) {
        final UMWeb web = new UMWeb(shareurl);
        web.setTitle(title);
        web.setDescription(desc);
        // The thumbnail is optional; an empty or null img leaves the card without one.
        if (!TextUtils.isEmpty(img)) {
            web.setThumb(new UMImage(activity, img));
        }
        //JS调用时不在主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            // The start of a share is not reported to the page, which only hears
                            // the final outcome.
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                invokeJs(function, SHARE_SUCCESS);
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                // On failure the user sees a toast in the app, and the page is
                                // also told fail.
                                ToastUtil.showToast(activity, "分享失败");
                                invokeJs(function, SHARE_FAIL);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                invokeJs(function, SHARE_CANCEL);
                            }
                        })
                        .share();
            }
        });
    }

    /**
     * With no function name nothing is posted. For example, function onShared with result cancel
     * loads javascript:onShared('cancel').
     */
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
