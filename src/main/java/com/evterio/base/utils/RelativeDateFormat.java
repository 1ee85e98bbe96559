package com.evterio.base.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Publish times as the lists show them: "刚刚", "N分钟前", "N小时前", "N天前", then the date.
 * A time that does not parse is returned as given (null as "").
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Under a minute (or slightly ahead of the clock) "刚刚", under an hour "N分钟前", under a day
     * "N小时前", under 30 days "N天前", older "yyyy-MM-dd".
     */
    public static String format(String time) {
        Date date = TimeUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return TimeUtils.format(date, "yyyy-MM-dd");
    }

    /**
     * Comment times: relative within the last 24 hours like format, "昨天 HH:mm" for yesterday,
     * "MM-dd HH:mm" this year and "yyyy-MM-dd HH:mm" before.
     */
    public static String formatRoad(String time) {
        Date date = TimeUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_DAY) {
            return format(time);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + TimeUtils.format(date, "HH:mm");
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return TimeUtils.format(date, "MM-dd HH:mm");
        }
        return TimeUtils.format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time as "yyyy-MM-dd HH:mm" (seconds dropped), e.g. a live start time.
     */
    public static String formatYYMMddHHmm(String time) {
        Date date = TimeUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return TimeUtils.format(date, "yyyy-MM-dd HH:mm");
    }
}
