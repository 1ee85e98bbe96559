/*
 * Sends two configuration checks through SharkRequestManager, each carrying the locally stored
 * version. On success the reply is saved to local storage and echoed to the AsyncResult as JSON. A
 * nonzero server result or a transport error goes to the same onError, which logs it and reports
 * it through ResponseUtil.
 */
package miniapp.internal;

import Protocol.TCMPPServer.CSCheckBaseLibrary;
import Protocol.TCMPPServer.CSCheckPrivacyApi;
import Protocol.TCMPPServer.SCCheckBaseLibrary;
import Protocol.TCMPPServer.SCCheckPrivacyApi;

import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform checks of the base library (command 3433: the latest library for this SDK, kept in
 * BaseLibManager) and of the sensitive APIs (command 3434: the API names that need the user's
 * consent, kept in the SDK's prefs as "privacy_api" with "privacy_api_ver").
 */
public class ConfigCheckHelper {

    private static final String TAG = "ConfigRequest";
    public static final int CMD_CHECK_BASE_LIBRARY = 3433;
    public static final int CMD_CHECK_PRIVACY_API = 3434;

    public static void checkBaseLibrary(AsyncResult result) {
        CSCheckBaseLibrary req = new CSCheckBaseLibrary();
        req.platform = 1;
        req.sdkVer = AppLoaderFactory.g().getMiniServer().getSdkVersion();
        // The local version comes from prefs and is "" when nothing has been saved yet.
        req.localVer = BaseLibManager.getInstance().getBaseLibInfo().baseLibVersion;
        SharkRequestManager.getInstance().send(new SharkRequest(CMD_CHECK_BASE_LIBRARY, req, new SCCheckBaseLibrary(), 0, 60000, new SharkExtra()),
                new SharkRequestManager.ResultCallback<SCCheckBaseLibrary>() {
                    @Override
                    public void onResponse(NetResponse<SCCheckBaseLibrary> response) {
                        SCCheckBaseLibrary check = response.data;
                        // A nonzero result reuses this callback's onError, so server failures and
                        // transport failures are logged and reported the same way.
                        if (check.result != 0) {
                            onError(check.result, "checkBaseLibrary result=" + check.result);
                            return;
                        }
                        JSONObject json = new JSONObject();
                        // Stored info is replaced only when the reply carries baseLibraryInfo;
                        // otherwise the result receives an empty JSON object, {}.
                        if (check.baseLibraryInfo != null) {
                            // Saved before the JSON is built, so the prefs are updated even if
                            // filling the JSON fails.
                            BaseLibManager.getInstance().saveBaseLibInfo(check.baseLibraryInfo.url, check.baseLibraryInfo.version);
                            try {
                                json.put("version", check.baseLibraryInfo.version);
                                json.put("url", check.baseLibraryInfo.url);
                            } catch (JSONException e) {
                                QMLog.e(TAG, "checkBaseLibrary", e);
                            }
                        }
                        // The result may be null; the prefs are still updated, so the check can
                        // run just to refresh the stored library.
                        if (result != null) {
                            result.onReceiveResult(true, json);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        QMLog.e(TAG, "checkBaseLibrary failed: " + code + " " + msg);
                        ResponseUtil.notifyFailure(result, code, msg);
                    }
                });
    }

    public static void checkSensitiveApi(AsyncResult result) {
        CSCheckPrivacyApi req = new CSCheckPrivacyApi();
        // Defaults to 0 when no list has ever been saved.
        req.localVer = SharedPreferencesUtil.getPreference().getLong("privacy_api_ver", 0L);
        SharkRequestManager.getInstance().send(new SharkRequest(CMD_CHECK_PRIVACY_API, req, new SCCheckPrivacyApi(), 0, 60000, new SharkExtra()),
                new SharkRequestManager.ResultCallback<SCCheckPrivacyApi>() {
                    @Override
                    public void onResponse(NetResponse<SCCheckPrivacyApi> response) {
                        SCCheckPrivacyApi check = response.data;
                        if (check.result != 0) {
                            onError(check.result, "checkSensitiveApi result=" + check.result);
                            return;
                        }
                        JSONArray apis = new JSONArray();
                        // The list and its version are written only when apiInfo and apiMethods
                        // are both present, and always together, so they stay in step.
                        if (check.apiInfo != null && check.apiInfo.apiMethods != null) {
                            for (String api : check.apiInfo.apiMethods) {
                                apis.put(api);
                            }
                            // The names are stored as a JSON array string, e.g. ["a","b"].
                            SharedPreferencesUtil.getPreference().edit()
                                    .putString("privacy_api", apis.toString())
                                    .putLong("privacy_api_ver", check.version)
                                    .apply();
                        }
                        // The result JSON is built only when there is a listener. Without a list
                        // it still reports the reply's version, with an empty apiMethods array.
                        if (result != null) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("version", check.version);
                                json.put("apiMethods", apis);
                            } catch (JSONException e) {
                                QMLog.e(TAG, "checkSensitiveApi", e);
                            }
                            result.onReceiveResult(true, json);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        QMLog.e(TAG, "checkSensitiveApi failed: " + code + " " + msg);
                        ResponseUtil.notifyFailure(result, code, msg);
                    }
                });
    }
}
