// Stand-in of the QQ open SDK (not served): QQ login through the QQ client.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/** No session is ever kept here; login opens the QQ client, or cancels when it is missing. */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return -1;
        }
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        fragment.startActivity(intent);
        return 0;
    }
}
