package com.elrolix.peoplesafety.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers; the servers write times as "yyyy-MM-dd HH:mm:ss".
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
}
