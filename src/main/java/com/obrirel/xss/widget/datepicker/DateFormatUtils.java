/*
 * Converts between millisecond timestamps and "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or year-only text
 * in the default time zone. A new SimpleDateFormat is created per call, so no formatter is shared
 * between threads.
 */
package com.obrirel.xss.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）与日期字符串互转
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_Y = "yyyy";

    /**
     * @param timestamp     毫秒
     * @param isPreciseTime true 为 "yyyy-MM-dd HH:mm"，false 为 "yyyy-MM-dd"
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return format(timestamp, isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD);
    }

    /**
     * 毫秒时间戳的年份，如 "2020"
     */
    public static String long2StrYear(long timestamp) {
        return format(timestamp, DATE_FORMAT_PATTERN_Y);
    }

    /**
     * 日期字符串转毫秒时间戳，格式不符时返回 0
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        if (dateStr == null) {
            return 0;
        }
        // Parsing is lenient by default and ignores text after the match, so the date-only pattern
        // also accepts a string that carries a time.
        SimpleDateFormat sdf = new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA);
        try {
            return sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 今天的 "HH:mm" 时刻转毫秒时间戳，格式不符时返回 0
     */
    public static long todayAt(String hourMinute) {
        // Joins today's date with the given time, such as "08:30", and parses the result in the
        // precise form.
        return str2Long(long2Str(System.currentTimeMillis(), false) + " " + hourMinute, true);
    }

    private static String format(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}
