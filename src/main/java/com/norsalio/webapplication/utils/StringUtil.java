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

    /**
     * 文件名最后一个 "." 之后的部分, 小写; 没有 "." 或以 "." 结尾时为 ""
     */
    public static String fileSuffix(String name) {
        int dot = name.lastIndexOf(".");
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
