package com.norsalio.webapplication.utils;

/**
 * 字符串判断工具
 */
public class StringUtil {

    /**
     * 字符串为 null 或只含空白时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 字符串不为 null 且含有非空白字符时返回 true
     */
    public static boolean isNotBlank(String str) {
        return !isEmpty(str);
    }
}
