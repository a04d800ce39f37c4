/*
 * Formats the current time and parses date strings with SimpleDateFormat patterns, using the
 * Chinese locale.
 */
package com.norsalio.webapplication.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 按格式返回当前时间，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTime(String pattern) {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 按格式把时间字符串转为毫秒，解析失败返回 0
     */
    public static long strtomillis(String date, String pattern) {
        // A null date also gives 0, the same value as a parse failure.
        if (date == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
