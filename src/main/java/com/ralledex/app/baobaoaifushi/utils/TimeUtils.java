/*
 * Formats times as text: a seconds timestamp as a date, a millisecond timestamp through a reused
 * per-thread SimpleDateFormat, the current time as a compact string, and the gap between two
 * second timestamps as a relative phrase. Mind the units: timestampToData, getCurrentTimeStamp and
 * timeGap work in seconds, while the millis2String overloads take milliseconds.
 */
package com.ralledex.app.baobaoaifushi.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String timestampToData(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");

        // The input is in seconds, so it is multiplied by 1000 for Date; the pattern prints the
        // hour on the 12-hour clock (hh).
        return sdf.format(new Date(timestamp * 1000));
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance instead of all
     * threads sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * 获取默认格式的SimpleDateFormat
     *
     * @return SimpleDateFormat对象
     */
    private static SimpleDateFormat getDefaultFormat() {
        return getDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat simpleDateFormat = SDF_THREAD_LOCAL.get();
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            SDF_THREAD_LOCAL.set(simpleDateFormat);
        } else {
            // The single per-thread instance is switched to the new pattern, so a format returned
            // earlier on the same thread changes with it; use each result right away.
            simpleDateFormat.applyPattern(pattern);
        }
        return simpleDateFormat;
    }

    public static long getCurrentTimeStamp() {
        return new Date().getTime() / 1000;//获取当前时间的时间戳
    }

    public static String timeGap(long nowTime, long previousTime) {
        if (nowTime == 0 || previousTime == 0) {
            return "Unknown";
        } else if (nowTime < previousTime) {
            return "Unknown";
        } else {
            long timeGap = nowTime - previousTime;
            // Uses integer division. A gap of 7200 s is at least an hour and under a day, so
            // 7200/60/60 = 2 gives "2小时前"; months are 30-day blocks, so 65 days gives "2月前".
            if (timeGap < 60) {
                return (timeGap + "秒前");
            } else if (60 <= timeGap && timeGap < 60 * 60) {
                return (timeGap / 60 + "分钟前");
            } else if (60 * 60 <= timeGap && timeGap < 60 * 60 * 24) {
                return (timeGap / 60 / 60 + "小时前");
            } else if (60 * 60 * 24 <= timeGap && timeGap < 60 * 60 * 24 * 30) {
                return (timeGap / 60 / 60 / 24 + "天前");
            } else if (60 * 60 * 24 * 30 <= timeGap) {
                return (timeGap / 60 / 60 / 24 / 30 + "月前");
            } else {
                return "";
            }
        }
    }

    public static String getCurrentDate() {
        // yyyyMMddHHmmss yields 14 digits with no separators, on the 24-hour clock.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        return sDateFormat.format(new Date());
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis 毫秒时间戳
     * @return 字符串
     */
    public static String millis2String(final long millis) {
        return millis2String(millis, getDefaultFormat());
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis  毫秒时间戳
     * @param pattern 日期格式
     * @return 字符串
     */
    public static String millis2String(final long millis, String pattern) {
        return millis2String(millis, getDateFormat(pattern));
    }

    /**
     * 毫秒时间戳转换成字符串
     *
     * @param millis 毫秒时间戳
     * @param format 日期格式
     * @return 字符串
     */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }
}
