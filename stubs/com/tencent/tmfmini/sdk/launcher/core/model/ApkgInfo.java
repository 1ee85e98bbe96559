// Stand-in of the mini-program SDK's unpacked-package model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.model;

import com.tencent.tmfmini.sdk.launcher.model.ApkgBaseInfo;

import org.json.JSONObject;

/**
 * A package with its app.json read: the app config holds the permission descriptions.
 */
public class ApkgInfo extends ApkgBaseInfo {

    public AppConfigInfo mAppConfigInfo = new AppConfigInfo();

    public static class AppConfigInfo {
        public JSONObject permissionInfo;
    }
}
