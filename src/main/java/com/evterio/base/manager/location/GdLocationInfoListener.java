package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

/**
 * Result of one LocationManager.getGDLocationInfo request.
 */
public interface GdLocationInfoListener {

    /**
     * The location AMap answered with. Check getErrorCode(): 0 is a fix, other codes (12: no
     * location permission) carry no position.
     */
    void onLocationSuccess(AMapLocation aMapLocation);

    /**
     * No answer: the client could not start (AMapLocation.ERROR_CODE_FAILURE_INIT) or no location
     * came in time (AMapLocation.ERROR_CODE_FAILURE_CONNECTION).
     */
    void onLocationFail(int errorCode);
}
