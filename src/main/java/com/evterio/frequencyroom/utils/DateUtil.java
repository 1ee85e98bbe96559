package com.evterio.frequencyroom.utils;

import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.UtilsTools;

import java.util.Date;

/**
 * Time arithmetic on the programme schedule's times ("yyyy-MM-dd HH:mm", seconds optional).
 */
public class DateUtil {

    /**
     * Seconds from time to endTime (endTime - time); 0 when either does not parse.
     */
    public static long getQuSecond(String endTime, String time) {
        Date end = TimeUtils.parse(endTime);
        Date start = TimeUtils.parse(time);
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
        return UtilsTools.getCurrentTime();
    }
}
