/*
 * Starts NemoCallActivity for a number, with an empty password for a direct call or a room
 * password for a meeting.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;

/**
 * 视频通话（点对点呼叫、进入会议）
 */
public class NemoPTwoP {
    private Activity activity;

    public NemoPTwoP(Activity activity, WebView webView) {
        this.activity = activity;
    }

    /**
     * 点对点呼叫
     */
    public void call(String vcNum) {
        // An empty password makes the call screen keep its default type label instead of showing
        // the meeting label.
        call(vcNum, "");
    }

    /**
     * 进入会议
     */
    public void call(String vcNum, String roomPwd) {
        Intent intent = new Intent(activity, NemoCallActivity.class);
        intent.putExtra(NemoCallActivity.CALL_NUMBER, vcNum);
        intent.putExtra(NemoCallActivity.CALL_PASSWORD, roomPwd);
        activity.startActivity(intent);
    }
}
