/*
 * Common base for server response beans: a success flag and a message, serializable so subclasses
 * can be passed in Intents or Bundles.
 */
package com.norsalio.webapplication.intelligenceoffice.base;

import java.io.Serializable;

/**
 * 服务器返回数据的基类：success 是否成功，msg 提示信息
 */
public class BaseBean implements Serializable {

    /**
     * False until set, so a response that never sets it reads as failed.
     */
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
