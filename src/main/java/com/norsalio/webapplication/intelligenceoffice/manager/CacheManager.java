/*
 * Keeps key-value data in one private SharedPreferences file named cacheName, reached through a
 * single static instance. getInstance must run first, since it opens sp and the shared editor edit
 * only once; later Context arguments are ignored. Strings, ints and booleans have put and get
 * methods, and JSON objects are stored as strings.
 */
package com.norsalio.webapplication.intelligenceoffice.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalio.webapplication.utils.StringUtil;

import org.json.JSONObject;

public class CacheManager {
    //单例模式
    public static CacheManager cacheManager = new CacheManager();

    public static String cacheName = "ZNBG";

    public static SharedPreferences sp = null;
    public static SharedPreferences.Editor edit = null;

    private CacheManager() {
    }

    public static CacheManager getInstance(Context mContext) {
        if (sp == null) {
            sp = mContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
            edit = sp.edit();
        }
        return cacheManager;
    }

    /*
    缓存字符串数据
     */
    public void putJsonData(String key, String data) {
        // Keys that StringUtil.isEmpty reports as empty skip the write.
        if (!StringUtil.isEmpty(key)) {
            edit.putString(key, data);
            edit.commit();
        }
    }

    //这里专门设计一个方法取整型数据返回给调用者
    public int getData(String key) {
        // Missing keys read as 0, and a key stored as another type throws ClassCastException.
        return sp.getInt(key, 0);
    }

    public boolean getBooleanData(String key) {

        return sp.getBoolean(key, false);
    }

    /*
    缓存整型数据
     */
    public void putJsonData(String key, int data) {
        edit.putInt(key, data);
        edit.commit();
    }

    /*
       缓存和Json相关的数据
    */
    public void putJsonData(String key, JSONObject data) {
        // Stores the string form, which getJsonObjData reads back as a string.
        putJsonData(key, data.toString());
    }


    /*
    获取缓存信息
     */
    public String getJsonData(String key) {
        if (!StringUtil.isEmpty(key)) {
            // Missing keys and empty keys both return an empty string.
            return sp.getString(key, "");
        } else {

            return "";
        }
    }

    /*
    获取和json对象相关的数据
     */
    public String getJsonObjData(String key) {
        return getJsonData(key);
    }


    public void putBoolean(String key, boolean flag) {
        edit.putBoolean(key, flag);
        edit.commit();
    }

    /**
     * 根据key移除数据
     *
     * @param key
     */
    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }
}
