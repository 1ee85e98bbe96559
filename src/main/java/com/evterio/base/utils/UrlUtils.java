package com.evterio.base.utils;

import java.util.Locale;

public class UrlUtils {

    /**
     * Whether url points at a GIF: its path (query and fragment left out) ends in ".gif", in any
     * case. Null or empty is not a GIF.
     */
    public static boolean isGif(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
