/*
 * Converts between millisecond timestamps and date strings in one of two fixed patterns, choosing
 * the pattern from a boolean on each call.
 */
package com.norsalio.webapplication.intelligenceoffice.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳互转：不带时间为 yyyy-MM-dd，带时间为 yyyy-MM-dd HH:mm
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * 时间戳转字符串
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between calls.
        // The device's default time zone applies.
        return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 字符串转时间戳（宽松解析，"2019-3-01" 也可）；解析失败返回 0
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(getFormatPattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is the failure marker, and callers must check for it before treating the result as
            // a date.
            return 0;
        }
    }

    private static String getFormatPattern(boolean showSpecificTime) {
        return showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
