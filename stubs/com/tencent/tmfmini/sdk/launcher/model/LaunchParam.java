// Stand-in of the mini-program SDK's launch parameters (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LaunchParam implements Parcelable {

    public String miniAppId;
    public int verType;
    public int scene;
    public String entryPath;
    public String extendData;
    public boolean isForceUpdate;
    public boolean isSingleTask;
    public int stackPageMode;
    public MiniAppInfo fromMiniAppInfo;
    public String fromMiniAppId;
    public String extraKey;
    public boolean isCloseGameBox;
    public String navigateExtData;
    public String fakeUrl;
    public String shareTicket;
    public int fromBackToMiniApp;
    public long timestamp;
    public int forceReload;
    public long triggerTime;
    public long requestTime;
    public String sessionId;

    public LaunchParam() {
    }

    /**
     * Fills what a launch needs: a trigger time and an empty entry path instead of null.
     */
    public void standardize() {
        if (entryPath == null) {
            entryPath = "";
        }
        if (triggerTime == 0) {
            triggerTime = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = String.valueOf(triggerTime);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableJson.write(this, dest);
    }

    public static final Parcelable.Creator<LaunchParam> CREATOR = new ParcelableJson<>(LaunchParam.class);
}
