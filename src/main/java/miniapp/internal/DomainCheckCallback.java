/*
 * Takes the gateway's domain check answer and routes it: a non-zero result code goes to onError,
 * which logs it and reports the failure to the caller's AsyncResult. A zero code has its two
 * domain lists turned into JSON arrays, written to prefs together with the version, and then sent
 * to the caller as one JSON object.
 */
package miniapp.internal;

import Protocol.TCMPPServer.SCCheckDomain;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.SharedPreferencesUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the platform's domain check: its allowed and blocked domains and their version are
 * kept in the SDK's prefs ("domain_white", "domain_black", "domain_ver") and handed on.
 */
public class DomainCheckCallback implements SharkRequestManager.ResultCallback<SCCheckDomain> {

    private static final String TAG = "ConfigRequest";

    private final AsyncResult result;

    public DomainCheckCallback(AsyncResult result) {
        this.result = result;
    }

    @Override
    public void onResponse(NetResponse<SCCheckDomain> response) {
        SCCheckDomain check = response.data;
        // Any non-zero code counts as failure and returns early, so the domains stored from an
        // earlier check stay untouched.
        if (check.result != 0) {
            onError(check.result, "checkDomain result=" + check.result);
            return;
        }
        // toArray turns a null list into an empty array, so the prefs get "[]" rather than
        // nothing; ["a.com","b.com"] is stored as ["a.com","b.com"] text.
        JSONArray white = toArray(check.whiteDomain);
        JSONArray black = toArray(check.blackDomain);
        // The prefs are written even when no caller waits for the answer.
        SharedPreferencesUtil.getPreference().edit()
                .putString("domain_white", white.toString())
                .putString("domain_black", black.toString())
                .putLong("domain_ver", check.version)
                .apply();
        QMLog.i(TAG, "checkDomain ok, version=" + check.version);
        if (result != null) {
            JSONObject json = new JSONObject();
            // A JSONException is only logged, and the caller still gets true with whatever fields
            // were put.
            try {
                json.put("version", check.version);
                json.put("whiteDomain", white);
                json.put("blackDomain", black);
            } catch (JSONException e) {
                QMLog.e(TAG, "checkDomain", e);
            }
            result.onReceiveResult(true, json);
        }
    }

    @Override
    public void onError(int code, String msg) {
        QMLog.e(TAG, "checkDomain failed: " + code + " " + msg);
        ResponseUtil.notifyFailure(result, code, msg);
    }

    private static JSONArray toArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        return array;
    }
}
