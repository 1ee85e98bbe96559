package com.evterio.frequencyroom.utils;

import android.text.TextUtils;

import com.evterio.base.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time arithmetic on the programme schedule's times ("yyyy-MM-dd HH:mm", seconds optional).
 */
public class DateUtil {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String PROGRAMME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Seconds from time to endTime (endTime - time); 0 when either does not parse.
     */
    public static long getQuSecond(String endTime, String time) {
        Date end = parse(endTime);
        Date start = parse(time);
        if (end == null || start == null) {
            return 0;
        }
        return (end.getTime() - start.getTime()) / 1000;
    }

    /**
     * True when date is a time in the given pattern.
     */
    public static boolean isDate(String date, String pattern) {
        return TimeUtils.isLegalDate(date, pattern);
    }

    /**
     * Now, in the form getQuSecond takes.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).format(new Date());
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String[] patterns = {FULL_PATTERN, PROGRAMME_PATTERN};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
