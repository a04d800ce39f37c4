// UMeng share SDK, plain stand-in: the base of the WeChat callback activity (WeChat is not
// reachable here, so it handles nothing).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
