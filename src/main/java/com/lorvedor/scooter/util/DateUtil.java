/*
 * Formats, parses and shifts dates in the device's default time zone, with patterns fixed to
 * Locale.CHINA. A new SimpleDateFormat is made on each call, so no formatter is shared between
 * threads. Text input goes through one parser that tries three patterns from most to least
 * detailed. Each public method maps a parse failure to its own fallback: the input itself, zero or
 * an empty string.
 */
package com.lorvedor.scooter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间工具
 * 时间戳均为毫秒；日期字符串格式为 yyyy-MM-dd，日期时间字符串格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_TIME = "HH:mm";
    private static final String PATTERN_MONTH_DAY = "MM-dd";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 依次按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 解析，都失败时返回 null
     */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        // Longest pattern first, because SimpleDateFormat.parse only needs a prefix to match, so
        // trying yyyy-MM-dd first would accept "2024-01-05 10:30" and drop the time.
        String[] patterns = {PATTERN_DATE_TIME, PATTERN_DATE_MINUTE, PATTERN_DATE};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient, so out-of-range fields such as month 13 or February 30 fail instead of
            // rolling over into the next month or year.
            sdf.setLenient(false);
            try {
                return sdf.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long getCurrentStamp() {
        return System.currentTimeMillis();
    }

    /**
     * 当前日期时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentUTC() {
        // The text is local time in the default zone, since format sets no time zone.
        return format(PATTERN_DATE_TIME, new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return format(PATTERN_DATE, new Date());
    }

    /**
     * 当前月份 1~12
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今年最后一分钟 yyyy-12-31 23:59
     */
    public static String getCurrYearLast() {
        Calendar calendar = Calendar.getInstance();
        // Only month, day, hour and minute are set, so seconds and milliseconds keep the current
        // values; the pattern stops at minutes, so they never show.
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        return format(PATTERN_DATE_MINUTE, calendar.getTime());
    }

    /**
     * 今天往后第 days 天的日期 yyyy-MM-dd
     */
    public static String getFetureDateFirst(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over year ends, e.g. 2 days after December 31 gives January
        // 2 of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(PATTERN_DATE, calendar.getTime());
    }

    /**
     * 指定日期往后第 days 天 yyyy-MM-dd，日期无法解析时原样返回
     */
    public static String getFetureDate(String date, int days) {
        return addDays(date, days);
    }

    /**
     * 指定日期往前第 days 天 yyyy-MM-dd，日期无法解析时原样返回
     */
    public static String getPastDate(String date, int days) {
        return addDays(date, -days);
    }

    private static String addDays(String date, int days) {
        // Any of the three patterns is accepted, so a date-time input also works; the result keeps
        // only the date.
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return format(PATTERN_DATE, calendar.getTime());
    }

    /**
     * 今天往前第 days 天的月日 MM-dd（图表横轴标签），0 为今天
     */
    public static String getPastDateSecond(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return format(PATTERN_MONTH_DAY, calendar.getTime());
    }

    /**
     * 最近 count 天在一年中的天数（DAY_OF_YEAR），第一个为今天，依次往前
     */
    public static List<Integer> getPastDayOfYearArray(int count) {
        List<Integer> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar stepping crosses year starts: on January 2 with count 4 the list is 2, 1, 365,
        // 364, or 2, 1, 366, 365 after a leap year.
        for (int i = 0; i < count; i++) {
            list.add(calendar.get(Calendar.DAY_OF_YEAR));
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        return list;
    }

    /**
     * 最近 count 周在一年中的周数（ISO 周：周一为一周开始），第一个为本周，依次往前
     */
    public static List<Integer> getPastWeekOfYearArray(int count) {
        List<Integer> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Monday start with at least four days in week one gives ISO 8601 numbering, so December
        // 31 can be week 1 of the next year and January 1 can be week 52 or 53.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        for (int i = 0; i < count; i++) {
            list.add(calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return list;
    }

    /**
     * 两个日期相隔的天数（end - start），只按日历日计算，忽略时分秒；无法解析时返回 0
     */
    public static int getInterval(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Both dates are cut to local midnight first, so 2024-01-01 23:00 to 2024-01-02 01:00
        // counts as 1 day rather than 0.
        long startDay = startOfDay(startDate);
        long endDay = startOfDay(endDate);
        // 四舍五入以消除夏令时带来的一小时误差
        return (int) Math.round((endDay - startDay) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 秒数转为 HH:mm:ss，例如 3725 -> 01:02:05
     */
    public static String secToTime(int seconds) {
        // Zero and negative inputs both give 00:00:00; hours are not capped at 24, e.g. 90000
        // gives 25:00:00.
        if (seconds <= 0) {
            return "00:00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 时间戳转日期 yyyy-MM-dd
     */
    public static String stampToDate(long stamp) {
        return format(PATTERN_DATE, new Date(stamp));
    }

    /**
     * 时间戳转时分 HH:mm
     */
    public static String stampToTime(long stamp) {
        return format(PATTERN_TIME, new Date(stamp));
    }

    /**
     * 时间戳转日期时间 yyyy-MM-dd HH:mm:ss
     */
    public static String stampToUtc(long stamp) {
        return format(PATTERN_DATE_TIME, new Date(stamp));
    }

    /**
     * 时间戳转星期，如 星期一
     */
    public static String stampToWeek(long stamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 日期字符串转星期，如 2024-01-01 -> 星期一；无法解析时返回空串
     */
    public static String dateToWeek(String date) {
        Date d = parse(date);
        if (d == null) {
            return "";
        }
        return stampToWeek(d.getTime());
    }

    /**
     * 日期时间字符串（yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd）转时间戳，无法解析时返回 0
     */
    public static long utcToStamp(String time) {
        // Input without a time gives the local midnight of that date.
        Date d = parse(time);
        return d == null ? 0 : d.getTime();
    }
}
