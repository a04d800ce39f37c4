package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 通知公告列表项(NoticeBulletinAdapter 未读取任何字段)。
 */
public class NoticeBulletinItemBean implements Serializable {
}
