package com.elrolix.peoplesafety.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers; the servers write times as "yyyy-MM-dd HH:mm:ss" or as milliseconds
 * (a number or its text). A text that is no time is shown as it is.
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * True when now lies between start and end (both included).
     */
    public static boolean isEffectiveDate(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            long now = System.currentTimeMillis();
            return now >= start.getTime() && now <= end.getTime();
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Now as "yyyyMMddHHmmss", for file names.
     */
    public static String getTime() {
        return format("yyyyMMddHHmmss", new Date());
    }

    public static String getTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    public static String getTime(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String getTime(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getAllTime(long millis) {
        return format(PATTERN, new Date(millis));
    }

    public static String getAllTime(String time) {
        return format(PATTERN, time);
    }

    public static String getAllTimeShort(long millis) {
        return format("MM-dd HH:mm", new Date(millis));
    }

    public static String getAllTimeShort(String time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * The time of the day, "HH:mm".
     */
    public static String getDownTime(long millis) {
        return format("HH:mm", new Date(millis));
    }

    public static String getDownTime(String time) {
        return format("HH:mm", time);
    }

    /**
     * The day, "yyyy-MM-dd".
     */
    public static String getUpTime(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String getUpTime(String time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * A meeting time, "MM月dd日 HH:mm".
     */
    public static String getFIFTime(long millis) {
        return format("MM月dd日 HH:mm", new Date(millis));
    }

    public static String getFIFTime(String time) {
        return format("MM月dd日 HH:mm", time);
    }

    public static String getMunuteTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    public static String getMunuteTime(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getyyyymmddHHmmTime(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    public static String getyyyymmddHHmmTime(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * "MM-dd" of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static String getMMddTime(String time) throws ParseException {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time));
    }

    /**
     * "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static String getHHmmTime(String time) throws ParseException {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time));
    }

    /**
     * A week before now, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getWeekAgoData() {
        return format(PATTERN, new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
    }

    /**
     * The milliseconds from start to end (both milliseconds as text); 0 when either is no number.
     */
    public static long getTimeNum(String start, String end) {
        try {
            return Long.parseLong(end.trim()) - Long.parseLong(start.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A span of milliseconds as {hours, minutes, seconds}.
     */
    public static long[] getTimeNum(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return new long[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String format(String pattern, String time) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            return format(pattern, new Date(Long.parseLong(text)));
        }
        try {
            return format(pattern, new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }
}
