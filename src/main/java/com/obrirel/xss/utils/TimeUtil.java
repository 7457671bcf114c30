/*
 * Formats dates and timestamps for display with a fixed Chinese locale and the device time zone.
 * Each method takes milliseconds or seconds as its comment says. Each call builds its own
 * SimpleDateFormat, since those instances are not safe to share between threads.
 */
package com.obrirel.xss.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, which runs from Sunday as 1 to Saturday as 7.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static Locale getLocale() {
        return Locale.CHINA;
    }

    /**
     * 今天的日期，yyyy-MM-dd，与打卡日期 clock_in_date 同格式。
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", getLocale()).format(new Date());
    }

    /**
     * 标题用的日期，参数为毫秒。
     */
    public static String getTitleTime(long millis) {
        return new SimpleDateFormat("M月d日", getLocale()).format(new Date(millis));
    }

    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * yyyy-MM-dd 的日期是星期几，无法解析时返回空串。
     */
    public static String dateToWeek(String date) {
        try {
            return getWeekOfDate(new SimpleDateFormat("yyyy-MM-dd", getLocale()).parse(date));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * 列表里的时间，参数为秒：今天只显示时分，今年的省去年份；abbreviate 为 true 时不显示时分。
     */
    public static String getTimeShowString(long seconds, boolean abbreviate) {
        // Seconds are scaled to milliseconds here; a value already in milliseconds would land far
        // in the future.
        Date date = new Date(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is compared first, then the day of year, so any time in another year shows the
        // year; for today abbreviate has no effect and only hours and minutes are shown.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = abbreviate ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = abbreviate ? "MM-dd" : "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, getLocale()).format(date);
    }

    /**
     * 只显示日期，参数为秒。
     */
    public static String getDayShowString(long seconds, boolean withYear) {
        return new SimpleDateFormat(withYear ? "yyyy-MM-dd" : "MM-dd", getLocale()).format(new Date(seconds * 1000));
    }
}
