/*
 * Turns the app-info answer into one outcome for result. A non-zero server result, a missing
 * mnpInfo and updateType 2 each end in a failure. Any other update type is accepted. On acceptance
 * the API list and its version and the domain list are stored first. The update result is then
 * built by ResponseUtil, and its MiniAppInfo is adjusted to the asked version type before being
 * handed on.
 */
package miniapp.internal;

import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.SCGetMiniAppVersionInfo;

import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONObject;

/**
 * Answer of the app-info request for a code link (appId, version type, business id, timestamp):
 * the API and domain config of that version are stored and the app's info is handed on with the
 * asked version type; failures use the same result-code mapping as the update check.
 */
public class AppInfoCallback implements SharkRequestManager.ResultCallback<SCGetMiniAppVersionInfo> {

    private static final String TAG = "MiniAppInfoRequestRPC";

    private final String appId;
    private final int verType;
    private final AsyncResult result;

    /**
     * verType is the version type the caller asked for. It overrides whatever the built
     * MiniAppInfo carries.
     */
    public AppInfoCallback(String appId, int verType, AsyncResult result) {
        this.appId = appId;
        this.verType = verType;
        this.result = result;
    }

    @Override
    public void onResponse(NetResponse<SCGetMiniAppVersionInfo> response) {
        SCGetMiniAppVersionInfo info = response.data;
        if (info.result != 0) {
            QMLog.e(TAG, "getMiniAppInfo, result=" + info.result);
            // Server result 5001 becomes -11008 and 5002 becomes -11007. Every other non-zero
            // result becomes -11002, with the server code shown in parentheses in the message, for
            // example "(3)" for result 3.
            if (info.result == 5001) {
                ResponseUtil.notifyFailure(result, -11008, StringUtil.getString(R.string.mini_server_res_litmit));
            } else if (info.result == 5002) {
                ResponseUtil.notifyFailure(result, -11007, StringUtil.getString(R.string.mini_server_mau_litmit));
            } else {
                ResponseUtil.notifyFailure(result, -11002, StringResHelper.appendString(R.string.mini_server_code_error,
                        new StringBuilder(), "(").append(info.result).append(")").toString());
            }
            return;
        }
        MiniAppUpdateInfo mnpInfo = info.mnpInfo;
        if (mnpInfo == null) {
            ResponseUtil.notifyFailure(result, -11003, StringUtil.getString(R.string.mini_server_response_null));
            return;
        }
        // Only type 2 is rejected here. Types 0 and 1 both go on to store config and report
        // success.
        if (mnpInfo.updateType == 2) {
            ResponseUtil.notifyFailure(result, -11006, StringUtil.getString(R.string.mini_server_take_off));
            return;
        }
        // An empty or missing API list leaves the stored list and its version as they were. When
        // present, the list is stored under mnpInfo.appId and replaces any earlier one.
        if (mnpInfo.apiConf != null && mnpInfo.apiConf.apiList != null && mnpInfo.apiConf.apiList.size() > 0) {
            ApiConfigManager.getInstance().putApiList(mnpInfo.appId, mnpInfo.apiConf.apiList);
            ApiConfigManager.getInstance().putVersion(mnpInfo.appId, mnpInfo.apiConf.version);
        }
        if (mnpInfo.domainList != null) {
            // The domain config is stored under the appId this callback was built with, converted
            // by ResponseUtil.toEntDomainConfig.
            DomainConfigManager.getInstance().putEntDomain(appId, ResponseUtil.toEntDomainConfig(mnpInfo.domainList));
        }
        JSONObject json = ResponseUtil.buildUpdateResult(mnpInfo, null, 0);
        // opt returns the object held in json, so the changes below reach the MiniAppInfo that
        // result receives.
        MiniAppInfo appInfo = (MiniAppInfo) json.opt("mini_app_info_data");
        if (appInfo != null) {
            appInfo.verType = verType;
            // For version type 1 with no version, "99.99.99" is set so the info always has a
            // non-empty version.
            if (verType == 1 && TextUtils.isEmpty(appInfo.version)) {
                appInfo.version = "99.99.99";
            }
        }
        // With a null result the config is still stored, but nobody is told.
        if (result != null) {
            result.onReceiveResult(true, json);
        }
    }

    @Override
    public void onError(int code, String msg) {
        QMLog.e(TAG, "getMiniAppInfo, retCode=" + code + " " + msg);
        // Transport failures keep the code and message they came with, unlike server results,
        // which are remapped above.
        ResponseUtil.notifyFailure(result, code, msg);
    }
}
