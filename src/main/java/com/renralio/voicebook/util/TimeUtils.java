/*
 * Date helpers built on shared SimpleDateFormat instances, chosen by index: nine numeric patterns
 * in formats and seven Chinese-labelled ones in chineseFormats. SimpleDateFormat is not
 * thread-safe, so each parse or format locks the chosen instance. getServerTimeMillis shifts the
 * device clock by an offset held in RequestCodes. getDiffType compares two instants field by
 * field, and extractDate pulls a leading date out of a timestamp string.
 */
package com.renralio.voicebook.util;

import data.RequestCodes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtils {
    /**
     * Valid indexes are 0 to 8, e.g. 2 is yyyy-MM-dd. All formats use the default locale and time
     * zone.
     */
    public static SimpleDateFormat[] formats = new SimpleDateFormat[9];
    public static SimpleDateFormat[] chineseFormats = new SimpleDateFormat[7];

    static {
        formats[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formats[1] = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formats[2] = new SimpleDateFormat("yyyy-MM-dd");
        formats[3] = new SimpleDateFormat("MM-dd");
        formats[4] = new SimpleDateFormat("MM-dd HH:mm");
        formats[5] = new SimpleDateFormat("HH:mm:ss");
        formats[6] = new SimpleDateFormat("HH:mm");
        formats[7] = new SimpleDateFormat("yyyy.MM.dd");
        formats[8] = new SimpleDateFormat("yyyy/MM/dd");

        chineseFormats[0] = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        chineseFormats[1] = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        chineseFormats[2] = new SimpleDateFormat("yyyy年MM月dd日");
        chineseFormats[3] = new SimpleDateFormat("MM月dd日");
        chineseFormats[4] = new SimpleDateFormat("MM月dd日 HH时mm分");
        chineseFormats[5] = new SimpleDateFormat("HH时mm分ss秒");
        chineseFormats[6] = new SimpleDateFormat("HH时mm分");
    }

    /**
     * 获取服务器时间戳
     */
    public static long getServerTimeMillis() {
        // Example: an offset of 1500 puts the result 1.5 s ahead of the device clock.
        return System.currentTimeMillis() + RequestCodes.serverTimeDiff;
    }

    /**
     * 从格式化时间中解析，解析失败时返回当前时间
     */
    public static Date parseDate(String date, int formatIndex) {
        // formatIndex is not range-checked here: 9 throws ArrayIndexOutOfBoundsException.
        // Unparsable text returns the current time, so callers cannot tell it from a real parse.
        try {
            synchronized (formats[formatIndex]) {
                return formats[formatIndex].parse(date);
            }

        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * 格式化时间
     */
    public static String formatChinese(int formatIndex, long time) {
        // Out-of-range indexes, e.g. 7 for chineseFormats, return null instead of throwing.
        if (formatIndex >= 0 && formatIndex < chineseFormats.length) {
            synchronized (chineseFormats[formatIndex]) {
                return chineseFormats[formatIndex].format(new java.util.Date(time));
            }
        }
        return null;
    }

    /**
     * 格式化时间
     */
    public static String formatDefault(int formatIndex, long time) {
        if (formatIndex >= 0 && formatIndex < formats.length) {
            synchronized (formats[formatIndex]) {
                return formats[formatIndex].format(new java.util.Date(time));
            }
        }
        return null;
    }

    /**
     * 根据两个时间的差别，返回差别的类型
     */
    public static enum DiffType {DAY, MONTH, YEAR, OTHER}

    /**
     * Shared instances that getDiffType overwrites on every call. They use the default time zone.
     */
    public static Calendar firstCalendar = Calendar.getInstance();
    public static Calendar secondCalendar = Calendar.getInstance();

    /**
     * Returns DAY for the same calendar date, MONTH for the same month but a different day, YEAR
     * for the same year but a different month, and OTHER for different years. Example: 3 Mar and
     * 20 Mar of one year give MONTH.
     */
    public static DiffType getDiffType(long t1, long t2) {
        firstCalendar.setTimeInMillis(t1);
        secondCalendar.setTimeInMillis(t2);
        if (firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)) {
            if (firstCalendar.get(Calendar.MONTH) == secondCalendar.get(Calendar.MONTH)) {
                if (firstCalendar.get(Calendar.DAY_OF_MONTH) == secondCalendar.get(Calendar.DAY_OF_MONTH)) {
                    return DiffType.DAY;
                }
                return DiffType.MONTH;
            }
            return DiffType.YEAR;
        }
        return DiffType.OTHER;
    }

    /**
     * 从格式化date中取出日期，如 "2018-02-12 13:20:33" =>  "2018-02-12"
     */
    public static String extractDate(String date) {
        if (date == null) {
            return "";
        }
        // Anchored at the start, so only a leading yyyy-MM-dd matches. "2018/02/12" is returned
        // unchanged, and null returns an empty string.
        Pattern p = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2})");
        Matcher matcher = p.matcher(date);
        if (matcher.find()) {
            return matcher.group(1);

        } else {
            return date;
        }
    }

}
