// Stand-in of the mini-program SDK's sub-package model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

public class SubPkgInfo {
    public String subPkgName;
    public String downloadUrl;
    public long fileSize;
    public String md5;
    public String secKey;
    public long createTime;
    /** 1 when the sub-package can start without the main package. */
    public int independent;
}
