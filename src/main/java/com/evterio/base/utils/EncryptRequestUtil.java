package com.evterio.base.utils;

import com.evterio.base.onair.OnAirConsts;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Signature of the sensitive user-center posts (verification codes, log-off). Callers sign the
 * body's fields, then read the timestamp and nonce of that signature for the headers:
 * XY-Signature = getEncryptParamStr(params, ts), XY-Timestamp = getTimestamp(), XY-Nonce = getNonce().
 * <p>
 * Signature: MD5 (lowercase hex) of "k1=v1&k2=v2..." with the keys sorted, then
 * "&nonce=" + nonce + "&timestamp=" + ts + "&key=" + OnAirConsts.APP_SECRECT.
 */
public class EncryptRequestUtil {
    private static long timestamp = System.currentTimeMillis();
    private static String nonce = newNonce();

    public static String getEncryptParamStr(Map<String, String> params, long timeStamp) throws Exception {
        timestamp = timeStamp;
        nonce = newNonce();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append("&nonce=").append(nonce)
                .append("&timestamp=").append(timestamp)
                .append("&key=").append(OnAirConsts.APP_SECRECT);
        return MD5.Md5(sb.toString());
    }

    /**
     * Timestamp of the last signature.
     */
    public static long getTimestamp() {
        return timestamp;
    }

    /**
     * Nonce of the last signature.
     */
    public static String getNonce() {
        return nonce;
    }

    private static String newNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
