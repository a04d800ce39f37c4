// UMeng share SDK + WeChat, plain stand-in: share() hands the page to "WeChat", which here answers at once
// through the app's WeChat callback activity (<package>.wxapi.WXEntryActivity, as the real WeChat does);
// that activity (WXCallbackActivity) reports the outcome to the listener. No WeChat callback activity: onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static final String EXTRA_URL = "umeng_share_url";
    public static final String EXTRA_TITLE = "umeng_share_title";
    private static ShareAction pending;

    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent intent = new Intent().setComponent(new ComponentName(activity.getPackageName(),
                activity.getPackageName() + ".wxapi.WXEntryActivity"));
        if (web != null) {
            intent.putExtra(EXTRA_URL, web.toUrl()).putExtra(EXTRA_TITLE, web.getTitle());
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("no WeChat callback activity"));
            }
            return;
        }
        pending = this;
        activity.startActivity(intent);
    }

    /** WeChat's answer, given to the app's callback activity: the pending share succeeded. */
    public static void onWeChatResult() {
        ShareAction action = pending;
        pending = null;
        if (action != null && action.listener != null) {
            action.listener.onResult(action.platform);
        }
    }
}
