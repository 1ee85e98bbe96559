package com.evterio.firsteye.utls;

/**
 * Checks of input values.
 */
public class CheckUtil {

    /** False for null, blank and the text "null". */
    public static boolean checkNotNull(String data) {
        return data != null && !"".equals(data.trim()) && !"null".equals(data.trim());
    }
}
