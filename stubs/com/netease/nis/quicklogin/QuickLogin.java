// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * Plain sign-in stand-in: no carrier network is reachable, so number prefetch and one-tap login
 * answer failure ("not supported on this device") on the main thread, and no login page is shown.
 */
public class QuickLogin {

    private static final String TAG = "QuickLogin";
    public static final String NOT_SUPPORTED = "not supported on this device";

    private static QuickLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String businessId;
    private UnifyUiConfig unifyUiConfig;
    private boolean debugMode;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin(businessId);
        }
        return instance;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.unifyUiConfig = config;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        if (debugMode) {
            Log.d(TAG, "prefetchMobileNumber, business " + businessId + ": " + NOT_SUPPORTED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetMobileNumberError("", NOT_SUPPORTED);
            }
        });
    }

    public void onePass(final QuickLoginTokenListener listener) {
        if (debugMode) {
            Log.d(TAG, "onePass, business " + businessId + ": " + NOT_SUPPORTED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenError("", NOT_SUPPORTED);
            }
        });
    }

    /**
     * Closes the login page; the stand-in shows none.
     */
    public void quitActivity() {
    }
}
