package com.evterio.usercenter.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the login, register and profile forms.
 */
public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when the text holds something (not null, not "").
     */
    public static boolean checkNotNull(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
