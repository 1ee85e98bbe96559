/*
 * Holds the fields a loading view shows for a mini app, copied either from loose values or,
 * through create, from a MiniAppInfo.
 */
package com.tencent.tmf.mini.api.bean;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

/**
 * 定义显示的LoadingView
 */
public class MiniAppLoading {
    public String appId;
    public String name;
    public String version;
    public String iconUrl;
    public String appIntro;
    public int appVerType;

    /**
     * The parameter order is appId, appVerType, version, name, iconUrl, appIntro, which differs
     * from the field order above.
     */
    public MiniAppLoading(String appId, int appVerType, String version, String name, String iconUrl, String appIntro) {
        this.appId = appId;
        this.name = name;
        this.version = version;
        this.iconUrl = iconUrl;
        this.appIntro = appIntro;
        this.appVerType = appVerType;
    }

    public static MiniAppLoading create(MiniAppInfo miniAppInfo) {
        // desc becomes appIntro; developer, time, category and engine data are not copied.
        return new MiniAppLoading(miniAppInfo.appId, miniAppInfo.verType, miniAppInfo.version, miniAppInfo.name,
                miniAppInfo.iconUrl, miniAppInfo.desc);
    }

    @Override
    public String toString() {
        return "MiniAppLoading{" +
                "appId='" + appId + '\'' +
                ", appVerType=" + appVerType +
                ", version='" + version + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appIntro='" + appIntro + '\'' +
                '}';
    }
}
