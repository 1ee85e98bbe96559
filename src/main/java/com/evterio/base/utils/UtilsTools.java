package com.evterio.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the lists and detail pages: link parameters, time strings, toasts.
 */
public class UtilsTools {

    /**
     * Percent-decoded value of a query parameter of url, "" when the parameter is absent.
     * key is the parameter name, with or without the trailing "=" ("docid" or "docid="). Only
     * the part after the first "?" is searched; a string without "?" is read as a bare query.
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        String name = key.endsWith("=") ? key.substring(0, key.length() - 1) : key;
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String pairName = eq >= 0 ? pair.substring(0, eq) : pair;
            if (pairName.equals(name)) {
                return eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            }
        }
        return "";
    }

    /**
     * True when firstTime is earlier than secondTime ("yyyy-MM-dd HH:mm:ss"); false when either
     * is empty or does not parse.
     */
    public static boolean compareTwoTime(String firstTime, String secondTime) {
        return TimeUtils.compareTwoTime(firstTime, secondTime);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the form compareTwoTime takes.
     */
    public static String getCurrentTime() {
        return TimeUtils.format(new Date(), TimeUtils.DEFAULT_PATTERN);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain text of an HTML fragment: tags, scripts and styles removed, the common entities
     * decoded. Null gives "".
     */
    public static String Html2Text(String html) {
        return PatternUtils.deleteHtml(html)
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Size of the file in bytes.
     *
     * @throws FileNotFoundException when the file does not exist
     */
    public static long getFileSize(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    /**
     * Seconds as a duration label: "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String timeFormat(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * A server time (date string or epoch millis) as "yyyy-MM-dd HH:mm"; returned as given when
     * it does not parse (null as "").
     */
    public static String DataToString(String time) {
        Date date = TimeUtils.parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return TimeUtils.format(date, "yyyy-MM-dd HH:mm");
    }
}
