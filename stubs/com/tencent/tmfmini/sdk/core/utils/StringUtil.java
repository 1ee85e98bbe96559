// Stand-in of the mini-program SDK's string helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.utils.VersionUtil;

public final class StringUtil {

    private StringUtil() {
    }

    public static String getString(int resId) {
        return AppLoaderFactory.g().getContext().getString(resId);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when version newer is a later version than current.
     */
    public static boolean needUpdate(String newer, String current) {
        return VersionUtil.versionCompare(current, newer) > 0;
    }

    /**
     * "0aff" gives {0x0a, 0xff}; an odd last digit is dropped.
     */
    public static byte[] hexStr2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Each byte as the char of the same value (0..255), as the "binary" encoding reads it.
     */
    public static String to8BitAsciiString(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }
}
