package com.evterio.firsteye.utls;

import android.app.Activity;

import com.evterio.base.utils.update.AppUpdateVersion;

/**
 * The older UI's update check: the app's update service answers for the app; appId and appKey
 * named the app on the old update service and are not needed by the current one. manual: tell the
 * user when there is no newer version.
 */
public class onAirUpdateVersion {

    private final Activity activity;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    public void CheckUpdateVersion(String appId, String appKey, boolean manual) {
        new AppUpdateVersion(activity).checkUpdateVersion(manual);
    }
}
