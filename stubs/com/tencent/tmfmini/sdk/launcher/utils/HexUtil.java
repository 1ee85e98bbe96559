// Stand-in of the mini-program SDK's hex helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.utils;

public final class HexUtil {

    private HexUtil() {
    }

    public static String bytes2HexStrLowerCase(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
