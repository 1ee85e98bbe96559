// Stand-in of the mini-program SDK's app model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmf.mini.api.bean.MiniAppCategory;

import java.util.List;

/**
 * What the launcher knows of one mini program version: its packages, first page and launch data.
 * Stored as Gson JSON in the app cache and parcelled the same way.
 */
public class MiniAppInfo extends MiniAppBaseInfo {

    public LaunchParam launchParam = new LaunchParam();
    public String extendData;
    public String customInfo;

    public String downloadUrl;
    public long fileSize;
    public String md5;
    public String secKey;
    public long createTime;
    public List<SubPkgInfo> subpkgs;
    public FirstPageInfo firstPage;
    public AppMode appMode;

    public String shareId;
    public int skipDomainCheck;
    public String wxAppId;
    public String privacyAgreementUrl;
    public int deviceOrientation;
    public long usrFileSizeLimit;
    /** The unpacked package of a running app; not stored. */
    public transient ApkgBaseInfo apkgInfo;

    /** Categories as the update answer gives them; miniAppCategories as the public bean reads them. */
    public List<MiniAppCategory> categories;
    public List<MiniAppCategory> miniAppCategories;

    public MiniAppInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableJson.write(this, dest);
    }

    public static final Parcelable.Creator<MiniAppInfo> CREATOR = new ParcelableJson<>(MiniAppInfo.class);
}
