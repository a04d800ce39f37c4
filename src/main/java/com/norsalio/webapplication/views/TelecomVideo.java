/*
 * Starts a video meeting on a given server, as a given user, in a given room, through
 * StartMeetingUtils. callVideo fills a MeetingInfo with the caller's values plus fixed settings
 * and hands it, with the activity, to start.
 */
package com.norsalio.webapplication.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.com.iactive.vo.MeetingInfo;

import com.norsalio.webapplication.utils.StartMeetingUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 调用视频会议
 */

public class TelecomVideo {
    private Activity activity;
    private Context context;
    private WebView webView;

    public TelecomVideo() {

    }

    public TelecomVideo(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        context = activity;
    }

    public void callVideo(String srvIP, String username, String userpass, int roomid) {
        // The password argument is left out of this log line.
        Log.e("Tag", "callTelecomVideo() called with: srvIP = [" + srvIP + "], username = [" + username + "], roomid = [" + roomid + "]");
        StartMeetingUtils mStartMeeting = new StartMeetingUtils();
        MeetingInfo meetingInfo = new MeetingInfo();
        // head, isAnonymous and serverUTF8 are the same on every call. Only the server, user,
        // password and room come from the caller.
        meetingInfo.head = "activemeeting";
        meetingInfo.srvIP = srvIP;
        meetingInfo.username = username;
        meetingInfo.roomId = roomid;
        meetingInfo.userpass = userpass;
        meetingInfo.isAnonymous = 0;
        meetingInfo.serverUTF8 = 0;
        mStartMeeting.start(activity, meetingInfo);
    }
}
