/*
 * Holds fixed string constants whose names mark them as action names and intent keys; the class
 * has no behavior.
 */
package com.norsalio.webapplication.utils;

/**
 * 静态变量
 */
public class StaticString {

    /**
     * Each ACTION_ constant's value repeats its own name, whereas the INTENT_APP_ACTION_ constants
     * hold different lowercase strings.
     */
    public static final String ACTION_AUTO_LOGIN = "ACTION_AUTO_LOGIN";

    //注册成功
    public static final String ACTION_REGISTER_SUCCESSFUL = "ACTION_REGISTER_SUCCESSFUL";

    //APP更新
    public static final String ACTION_PTE_CLOUD_UPDATE = "ACTION_PTE_CLOUD_UPDATE";

//    昵称 加 会议ID
    public static final String INTENT_APP_ACTION_NICK_ROOMID = "intent_nick_roomid";

    //    会议ID 加 会议密码
    public static final String INTENT_APP_ACTION_ROOMID_PASSWORD = "intent_roomid_password";

    //    账号 加 会议密码
    public static final String INTENT_APP_ACTION_ACCOUNT_PASSWORD = "intent_account_password";
    //    账号 加 会议密码 加 会议ID
    public static final String INTENT_APP_ACTION_ACCOUNT_PASSWORD_ROOMID= "intent_account_password_roomid";

    /**
     * These three follow the same pattern, with the value exactly equal to the constant name.
     */
    public static final String ACTION_PRIVACY_PACT = "ACTION_PRIVACY_PACT";
    public static final String ACTION_PREMEETING_2_LOGIN = "ACTION_PREMEETING_2_LOGIN";
    public static final String ACTION_REG_PACT = "ACTION_REG_PACT";
}
