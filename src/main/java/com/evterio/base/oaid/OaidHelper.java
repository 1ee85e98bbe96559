package com.evterio.base.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.Collections;

/**
 * Fetches the device ids (OAID, VAID, AAID). The MSA OAID SDK is not served, so this helper acts as
 * on a device without OAID support: no certificate is needed, no ids are available,
 * {@link #getIsSupported()} is false and the OAID permission cannot be requested.
 */
public class OaidHelper {

    private static final String TAG = "OaidHelper";

    private final AppIdsUpdater appIdsUpdater;
    private boolean isSupported;
    private boolean isLimited;
    private boolean isSupportRequestOAIDPermission;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Makes the SDK certificate available; answers whether the ids can be fetched.
     */
    public void downloadFile(DownCertListener listener) {
        // 无 SDK，不需要证书
        if (listener != null) {
            listener.downloadResult(true);
        }
    }

    public void getDeviceIds(Context context) {
        getDeviceIds(context, true, true, true);
    }

    /**
     * Fetches the asked ids and hands them to the {@link AppIdsUpdater}.
     */
    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        // 设备不支持 OAID：没有可用的标识
        isSupported = false;
        isLimited = false;
        isSupportRequestOAIDPermission = false;
        String oaid = "";
        StringBuilder ids = new StringBuilder();
        ids.append("support: ").append(isSupported).append('\n');
        ids.append("limit: ").append(isLimited).append('\n');
        if (isGetOAID) {
            ids.append("OAID: ").append(oaid).append('\n');
        }
        if (isGetVAID) {
            ids.append("VAID: ").append('\n');
        }
        if (isGetAAID) {
            ids.append("AAID: ").append('\n');
        }
        Log.d(TAG, "device ids not supported");
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(ids.toString(), oaid);
        }
    }

    public boolean getIsSupported() {
        return isSupported;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public boolean getIsSupportRequestOAIDPermission() {
        return isSupportRequestOAIDPermission;
    }

    /**
     * Asks the user to allow the OAID; without support the request is denied at once.
     */
    public void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) {
            listener.onDenied(Collections.<String>emptyList());
        }
    }

    /**
     * Receives the ids of {@link #getDeviceIds}.
     */
    public interface AppIdsUpdater {
        /**
         * @param ids  a readable summary of the ids
         * @param oaid the OAID, empty when unavailable
         */
        void onIdsValid(String ids, String oaid);
    }

    public interface DownCertListener {
        void downloadResult(boolean status);
    }
}
