// Stand-in of the mini-program SDK's app-info cache proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.List;

public interface MiniAppCacheProxy {

    int deleteAppInfo(String appId);

    boolean deleteAllCache();

    boolean deleteCacheByTimeStamp(long timeStamp);

    int deleteFromDev(String appId, int verType);

    int deleteFromDev(String appId);

    List<MiniAppInfo> getAllMiniAppInfo(boolean formal);

    MiniAppInfo getMiniAppInfo(String appId);

    MiniAppInfo getMiniAppInfoFromDev(String appId, int miniAppVerType);

    boolean saveAppInfo(MiniAppInfo miniAppInfo);

    int updateTimeStamp(String appId, int miniAppVerType);

    boolean enableMiniAppCache();

    long getDeleteIntervalTime();
}
