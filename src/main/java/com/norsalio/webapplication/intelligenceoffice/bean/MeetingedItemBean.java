package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 已开会议列表项(MeetingedListAdapter 未读取任何字段)。
 */
public class MeetingedItemBean implements Serializable {
}
