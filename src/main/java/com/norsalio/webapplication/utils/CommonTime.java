/*
 * Formats a millisecond duration as hours, minutes and seconds, each padded to at least two
 * digits.
 */
package com.norsalio.webapplication.utils;

public class CommonTime {
    /**
     * 格式化播放时间
     */
    public static String formatDuration(long time) {
        // Example: 3,725,000 ms gives t=3725, minute=62, hour=1 and second=5; minute wraps to 2,
        // so the result is 01:02:05.
        int arg = Long.valueOf(time).intValue();
        int t = arg / 1000;
        int minute = t / 60;
        int hour = minute / 60;
        int second = t % 60;
        StringBuffer result = new StringBuffer();

        if (hour > 0) {
            minute %= 60;
        }

        result.append(hour < 10 ? "0" + hour : hour);
        result.append(":");
        result.append(minute < 10 ? "0" + minute : minute);
        result.append(":");
        result.append(second < 10 ? "0" + second : second);

        return result.toString();
    }
}
