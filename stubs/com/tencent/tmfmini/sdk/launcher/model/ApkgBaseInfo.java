// Stand-in of the mini-program SDK's package model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

public class ApkgBaseInfo {
    public String appId;
}
