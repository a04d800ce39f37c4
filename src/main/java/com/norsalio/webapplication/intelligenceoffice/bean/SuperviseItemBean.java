package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 督办列表项(SuperviseAdapter 未读取任何字段)。
 */
public class SuperviseItemBean implements Serializable {
}
