// Stand-in of the mini-program SDK's base app model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmf.mini.api.bean.MiniEngineType;

public class MiniAppBaseInfo implements Parcelable {

    /** engineType of a mini program; 1 is a mini game. */
    public static final int ENGINE_TYPE_MINI_APP = 0;
    public static final int ENGINE_TYPE_MINI_GAME = 1;

    public String appId;
    public int verType;
    public String version;
    public String name;
    public String iconUrl;
    public String desc;
    public String developerDesc;
    public long timestamp;
    public int engineType;

    public boolean isEngineTypeMiniGame() {
        return engineType == ENGINE_TYPE_MINI_GAME;
    }

    public boolean isEngineTypeMiniApp() {
        return engineType == ENGINE_TYPE_MINI_APP;
    }

    public static MiniEngineType engineType(int engineType) {
        return engineType == ENGINE_TYPE_MINI_GAME ? MiniEngineType.MiniGame : MiniEngineType.MiniApp;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{appId=" + appId + ", verType=" + verType + ", version=" + version
                + ", name=" + name + ", engineType=" + engineType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableJson.write(this, dest);
    }

    public static final Parcelable.Creator<MiniAppBaseInfo> CREATOR = new ParcelableJson<>(MiniAppBaseInfo.class);
}
