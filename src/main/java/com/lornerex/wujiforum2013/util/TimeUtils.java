/*
 * Formats epoch milliseconds in the device's default time zone and locale. A new SimpleDateFormat
 * per call avoids sharing that non-thread-safe class between threads.
 */
package com.lornerex.wujiforum2013.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数为毫秒
 */
public class TimeUtils {

    /**
     * 只有日期，如 2017-07-14
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 日期和时间，如 2017-07-14 10:40
     */
    public static String formatExactDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
