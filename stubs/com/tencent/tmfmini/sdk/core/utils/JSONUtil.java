// Stand-in of the mini-program SDK's JSON helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

import com.google.gson.Gson;

/**
 * Objects to and from JSON text with Gson (fields by name).
 */
public final class JSONUtil {

    private static final Gson GSON = new Gson();

    private JSONUtil() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
