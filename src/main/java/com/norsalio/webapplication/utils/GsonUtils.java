/*
 * Serializes objects to JSON with one shared Gson instance.
 */
package com.norsalio.webapplication.utils;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtils {

    /**
     * Created once and reused for every call.
     */
    private static final Gson gson = new Gson();

    /**
     * 对象转 json 字符串
     */
    public static String convertVO2String(Object object) {
        return gson.toJson(object);
    }
}
