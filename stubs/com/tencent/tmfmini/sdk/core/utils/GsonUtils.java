// Stand-in of the mini-program SDK's JSON helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return JSONUtil.toJson(object);
    }
}
