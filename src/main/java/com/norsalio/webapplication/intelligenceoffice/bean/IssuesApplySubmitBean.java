/*
 * Adds no fields or methods; what it holds and does is inherited from BaseBean.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;

public class IssuesApplySubmitBean extends BaseBean implements Serializable {
}
