package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 我审批的列表项(MyApprovalBean 的元素)。
 */
public class MyApprovalItemBean implements Serializable {
}
