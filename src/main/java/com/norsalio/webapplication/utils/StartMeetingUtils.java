/*
 * Opens the meeting activity with the connection and login fields of a MeetingInfo.
 */
package com.norsalio.webapplication.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.iactive.vo.MeetingInfo;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

/**
 * 进入视频会议（ActiveMeeting7）
 */
public class StartMeetingUtils {

    /**
     * meetingInfo must not be null, since its fields are read directly.
     */
    public void start(Activity activity, MeetingInfo meetingInfo) {
        // An explicit intent by class; each MeetingInfo field is copied into an extra of the same
        // name, so renaming a key here changes what the receiving activity reads.
        Intent intent = new Intent(activity, ActiveMeeting7Activity.class);
        intent.putExtra("head", meetingInfo.head);
        intent.putExtra("srvIP", meetingInfo.srvIP);
        intent.putExtra("username", meetingInfo.username);
        intent.putExtra("userpass", meetingInfo.userpass);
        intent.putExtra("roomId", meetingInfo.roomId);
        intent.putExtra("isAnonymous", meetingInfo.isAnonymous);
        intent.putExtra("serverUTF8", meetingInfo.serverUTF8);
        activity.startActivity(intent);
    }
}
