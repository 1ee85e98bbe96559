package com.evterio.base.manager.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location through the AMap (Gaode) location SDK, with the address filled in.
 */
public class LocationManager {

    /**
     * Network timeout given to the SDK; the request is given up a little after it.
     */
    private static final long HTTP_TIME_OUT = 20000L;
    private static final long GIVE_UP_TIME = HTTP_TIME_OUT + 5000L;

    /**
     * Asks AMap for one location. The listener hears exactly once, on the main thread:
     * onLocationSuccess with whatever AMap answered (its error code may be non-zero), or
     * onLocationFail when the client cannot start or no answer comes within GIVE_UP_TIME.
     */
    public static void getGDLocationInfo(Context context, final GdLocationInfoListener listener) {
        Context appContext = context.getApplicationContext();
        // Location is only asked for after the user accepted the app's privacy dialog, which
        // the SDK requires to be reported before a client is made.
        AMapLocationClient.updatePrivacyShow(appContext, true, true);
        AMapLocationClient.updatePrivacyAgree(appContext, true);

        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(appContext);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onLocationFail(AMapLocation.ERROR_CODE_FAILURE_INIT);
            return;
        }

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setHttpTimeOut(HTTP_TIME_OUT);
        client.setLocationOption(option);

        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] finished = {false};
        final Runnable giveUp = new Runnable() {
            @Override
            public void run() {
                if (finished[0]) {
                    return;
                }
                finished[0] = true;
                release(client);
                listener.onLocationFail(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
            }
        };
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished[0]) {
                            return;
                        }
                        finished[0] = true;
                        handler.removeCallbacks(giveUp);
                        release(client);
                        if (aMapLocation != null) {
                            listener.onLocationSuccess(aMapLocation);
                        } else {
                            listener.onLocationFail(AMapLocation.ERROR_CODE_UNKNOWN);
                        }
                    }
                });
            }
        });
        handler.postDelayed(giveUp, GIVE_UP_TIME);
        client.startLocation();
    }

    private static void release(AMapLocationClient client) {
        client.stopLocation();
        client.onDestroy();
    }
}
