// UMeng share SDK, plain stand-in: the base of the WeChat callback activity. WeChat opens it when a share
// ends; it hands the outcome to the pending share (see ShareAction) and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.onWeChatResult();
        finish();
    }
}
