/*
 * Formats the current moment as a date-time string in one fixed pattern.
 */
package com.solnetro.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 当前时间，格式 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime_sf() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // fixed locale keeps the output the same whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
