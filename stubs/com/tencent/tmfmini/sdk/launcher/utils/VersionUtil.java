// Stand-in of the mini-program SDK's version helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.utils;

public final class VersionUtil {

    private VersionUtil() {
    }

    /**
     * Compares dotted versions part by part as numbers: positive when b is newer than a, 0 when
     * equal, negative when a is newer. A null or missing part counts as 0.
     */
    public static int versionCompare(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = part(pa, i);
            long vb = part(pb, i);
            if (va != vb) {
                return vb > va ? 1 : -1;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
