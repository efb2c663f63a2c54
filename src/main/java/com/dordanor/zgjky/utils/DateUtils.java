/*
 * Converts server date strings to epoch milliseconds by trying three patterns, from most to least
 * detailed, and returns 0 when none fits. The no-argument overload just returns the current time.
 */
package com.dordanor.zgjky.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 服务器时间的格式，依次尝试 */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 日期字符串转时间戳（毫秒），如 "2018-05-01 10:00:00"；为空或格式不对时返回 0
     */
    public static long dateToUnixTimestamp(String date) {
        if (date == null) {
            return 0;
        }
        // Trimmed so surrounding spaces do not fail strict parsing.
        String text = date.trim();
        for (String pattern : PATTERNS) {
            // A new formatter per attempt, because SimpleDateFormat is not thread-safe and must
            // not be shared between calls.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict, so "2018-02-30" is rejected instead of rolling into March.
            format.setLenient(false);
            try {
                // parse may stop before the end of the text, so a shorter pattern tried first
                // would drop the time. For "2018-05-01 10:00", the seconds pattern fails and the
                // second pattern matches. The device's default time zone applies.
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // 换下一个格式
            }
        }
        return 0;
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long dateToUnixTimestamp() {
        return System.currentTimeMillis();
    }
}
