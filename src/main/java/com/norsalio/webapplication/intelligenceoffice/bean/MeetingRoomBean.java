package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 会议室申请(MeetingRoomActivity 只声明了该字段)。
 */
public class MeetingRoomBean implements Serializable {
}
