/*
 * Tests whether a string has any non-whitespace content.
 */
package com.norsalio.webapplication.utils;

/**
 * 文本工具
 */
public class TextUtils {

    /**
     * 字符串是否有值（不为 null、不为空白）
     */
    public static boolean stringSet(String str) {
        // trim strips leading and trailing spaces, tabs and newlines, so a string made only of
        // them counts as unset.
        return str != null && str.trim().length() > 0;
    }
}
