/*
 * Lazily created singleton over one private preferences file holding the web session cookie and
 * the poll interval. getInstance builds it from AppContext.getInstance(), so the first call must
 * come after the Application's onCreate.
 */
package com.norsalio.webapplication.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalio.webapplication.app.AppContext;

/**
 * 保存 web 端 cookie 和消息轮询间隔，供 NotificationService 使用
 */
public class SharedPreferencesHelper {

    private static final String SP_NAME = "webapplication";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_INTERVAL = "interval";

    private static SharedPreferencesHelper instance;
    private SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper(AppContext.getInstance());
        }
        return instance;
    }

    public void setCookie(String cookie) {
        // apply saves in the background, while a following getCookie already sees the new value.
        sp.edit().putString(KEY_COOKIE, cookie).apply();
    }

    public String getCookie() {
        return sp.getString(KEY_COOKIE, "");
    }

    public void setInterval(int interval) {
        sp.edit().putInt(KEY_INTERVAL, interval).apply();
    }

    public int getInterval() {
        // 0 means no value is stored; NotificationService then uses its own default.
        return sp.getInt(KEY_INTERVAL, 0);
    }
}
