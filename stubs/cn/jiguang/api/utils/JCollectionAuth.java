// Stand-in of the JPush core SDK (not served by Maven): only the members this project calls.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }
}
