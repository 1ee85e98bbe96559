/*
 * Handles the platform login's answer by checking the body, then its "returnCode", then its
 * "data". Each failed check goes to LoginRequestHelper with its own code. On success the login is
 * saved and code 0 is posted to the caller on the UI thread. Network failures pass their code and
 * message through unchanged.
 */
package miniapp.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmf.mini.api.callback.MiniCallback;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the platform login ({"returnCode", "returnMessage", "data"}): on "0" the data, the
 * time and the login type are saved in prefs "t_w_a_lo" ("lo_in", "lo_ti", "lo_ty") and the
 * caller gets code 0.
 */
public class LoginCallback implements SharkRequestManager.ResultCallback<String> {

    private static final String TAG = "LoginRequest";

    private final LoginRequestHelper helper;
    /**
     * Picks the stored login type: true saves 1 and false saves 2.
     */
    private final boolean isProduct;
    private final String userId;
    private final MiniCallback<Void> callback;

    public LoginCallback(LoginRequestHelper helper, boolean isProduct, Context context, String userId, MiniCallback<Void> callback) {
        this.helper = helper;
        this.isProduct = isProduct;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResponse<String> response) {
        String body = response.body;
        if (TextUtils.isEmpty(body)) {
            helper.callbackError(callback, -11003, StringUtil.getString(R.string.mini_server_response_null));
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            String returnCode = json.optString("returnCode");
            // Only the exact string "0" succeeds. A missing returnCode reads as "" and fails. A
            // code of "5" shows up at the end of the message as "(5)".
            if (!"0".equals(returnCode)) {
                helper.callbackError(callback, -11002, StringUtil.getString(R.string.mini_server_code_error)
                        + "(" + returnCode + ")");
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // An answer that returns "0" but has no data object counts as an empty response and
            // gets -11003.
            if (data == null) {
                helper.callbackError(callback, -11003, StringUtil.getString(R.string.mini_server_response_null));
                return;
            }
            SharedPreferences sp = AppLoaderFactory.g().getSharedPreference(false, "t_w_a_lo");
            // apply() writes asynchronously, so the caller may be told of success before the prefs
            // reach disk.
            sp.edit().putString("lo_in", data.toString())
                    .putLong("lo_ti", System.currentTimeMillis())
                    .putInt("lo_ty", isProduct ? 1 : 2)
                    .apply();
            QMLog.i(TAG, "login ok: " + userId);
            if (callback != null) {
                // Success carries code 0, an empty message and no value. It is posted so the
                // caller runs on the UI thread.
                ThreadManager.getUIHandler().post(() -> callback.value(0, "", null));
            }
        } catch (JSONException e) {
            // Only a malformed JSON body ends up here, and it is reported as -11005.
            helper.callbackError(callback, -11005, StringUtil.getString(R.string.mini_server_ret_data_parse_error));
        }
    }

    @Override
    public void onError(int code, String msg) {
        QMLog.e(TAG, "login failed: " + code + " " + msg);
        helper.callbackError(callback, code, msg);
    }
}
