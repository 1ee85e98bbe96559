package com.evterio.usercenter.widget.timeselector.Utils;

/**
 * Text helper of the time selector widget, also used by the forms.
 */
public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
