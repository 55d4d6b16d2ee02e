package com.elrolix.peoplesafety.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the servers' times: a time comes as milliseconds (as a number or its text) or as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * A time as "yyyy-MM-dd HH:mm"; text that is no time comes back as it is.
     */
    public static String getDateStringToString(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat(MINUTE, Locale.CHINA).format(date);
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateToString2(long millis) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(millis));
    }

    private static Date parse(String time) {
        String text = time.trim();
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return new SimpleDateFormat(text.length() > 16 ? FULL : MINUTE, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
