/*
 * Handles the answer to the config request. A non-zero result goes to onError, which logs it and
 * passes the failure to result. On success each key/value pair in confs is written to the prefs
 * and copied into one JSON object, and that object goes to result with success true.
 */
package miniapp.internal;

import Protocol.MAppConf.SCReqAppConf;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.SharedPreferencesUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the combined config request (domains, base library, sensitive APIs): each value is
 * kept in the SDK's prefs under "conf_" + its key, the base library also in BaseLibManager, and
 * all are handed on as one JSON object.
 */
public class AppConfCallback implements SharkRequestManager.ResultCallback<SCReqAppConf> {

    private static final String TAG = "ConfigRequest";

    private final AsyncResult result;

    public AppConfCallback(AsyncResult result) {
        this.result = result;
    }

    @Override
    public void onResponse(NetResponse<SCReqAppConf> response) {
        SCReqAppConf conf = response.data;
        // Because this check comes first, a failed answer stores nothing, not even confs it may
        // also carry.
        if (conf.result != 0) {
            onError(conf.result, "requestConfig result=" + conf.result);
            return;
        }
        JSONObject json = new JSONObject();
        if (conf.confs != null) {
            for (Map.Entry<String, String> entry : conf.confs.entrySet()) {
                // The pref is written before any parsing, so a malformed value is still kept under
                // its "conf_" key.
                SharedPreferencesUtil.getPreference().edit().putString("conf_" + entry.getKey(), entry.getValue()).apply();
                try {
                    // The entry is added to json before BASE_LIBRARY is parsed. If that value is
                    // not valid JSON, the exception is only logged: the raw string stays in json
                    // and the loop goes on to the next key.
                    json.put(entry.getKey(), entry.getValue());
                    if ("BASE_LIBRARY".equals(entry.getKey())) {
                        JSONObject baseLib = new JSONObject(entry.getValue());
                        // For a value such as {"url":"u","version":"1.2"} this saves "u" and
                        // "1.2". A missing field is passed on as "" by optString.
                        BaseLibManager.getInstance().saveBaseLibInfo(baseLib.optString("url"), baseLib.optString("version"));
                    }
                } catch (JSONException e) {
                    QMLog.e(TAG, "bad config " + entry.getKey(), e);
                }
            }
        }
        // With null confs the caller still gets success, with an empty JSON object.
        if (result != null) {
            result.onReceiveResult(true, json);
        }
    }

    @Override
    public void onError(int code, String msg) {
        QMLog.e(TAG, "requestConfig failed: " + code + " " + msg);
        ResponseUtil.notifyFailure(result, code, msg);
    }
}
