package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date checks on the server's time strings ("yyyy-MM-dd HH:mm:ss", also accepted without the
 * seconds, or epoch milliseconds as digits).
 */
public class TimeUtils {

    static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_PATTERN = "yyyy-MM-dd HH:mm";
    // the net-error toast is shown at most once in this interval
    private static final long TOAST_INTERVAL = 5 * 1000;

    /**
     * True when more than the toast interval (5 s) has passed between preTime and currentTime.
     */
    public static boolean isTimesAvaiable(long currentTime, long preTime) {
        return currentTime - preTime > TOAST_INTERVAL;
    }

    /**
     * True when date parses with pattern; a null pattern means the server time format.
     */
    public static boolean isLegalDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if (pattern == null) {
            return parse(date) != null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The video of a content is shown unless its creation time lies in the future. A time that
     * does not parse shows the video.
     */
    public static boolean isShowVideo(String ctime) {
        Date date = parse(ctime);
        return date == null || !date.after(new Date());
    }

    /**
     * True when firstTime is earlier than secondTime. False when either does not parse.
     */
    public static boolean compareTwoTime(String firstTime, String secondTime) {
        Date first = parse(firstTime);
        Date second = parse(secondTime);
        if (first == null || second == null) {
            return false;
        }
        return first.before(second);
    }

    /**
     * Parses a server time string; null when it is empty or in no known form.
     */
    public static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            try {
                return new Date(Long.parseLong(time));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String[] patterns = {DEFAULT_PATTERN, SHORT_PATTERN};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
