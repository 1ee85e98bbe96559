// Stand-in of the mini-program SDK's environment (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmf.mini.api.bean.MiniAuthState;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locale the mini programs run in, and the user's answers to each app's permission scopes
 * (kept in prefs "mini_auth_state", one JSON object of scope to flag per app and API version).
 */
public final class MiniAppEnv {

    private static final MiniAppEnv INSTANCE = new MiniAppEnv();

    private MiniAppEnv() {
    }

    public static MiniAppEnv g() {
        return INSTANCE;
    }

    public Locale getLocale() {
        Context context = AppLoaderFactory.g().getContext();
        if (context != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }

    public synchronized void setAuthState(String miniAppId, int apiVersionCode, String authScope, boolean authState) {
        JSONObject states = read(miniAppId, apiVersionCode);
        try {
            states.put(authScope, authState ? MiniAuthState.AUTH_FLAG_GRANTED : MiniAuthState.AUTH_FLAG_REJECTED);
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(key(miniAppId, apiVersionCode), states.toString()).apply();
    }

    public synchronized List<MiniAuthState> getAuthStateList(String miniAppId, int apiVersionCode) {
        JSONObject states = read(miniAppId, apiVersionCode);
        List<MiniAuthState> list = new ArrayList<>();
        Iterator<String> scopes = states.keys();
        while (scopes.hasNext()) {
            String scope = scopes.next();
            list.add(new MiniAuthState(scope, states.optInt(scope, MiniAuthState.AUTH_FLAG_NONE)));
        }
        return list;
    }

    private JSONObject read(String miniAppId, int apiVersionCode) {
        try {
            return new JSONObject(prefs().getString(key(miniAppId, apiVersionCode), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String key(String miniAppId, int apiVersionCode) {
        return miniAppId + "_" + apiVersionCode;
    }

    private static SharedPreferences prefs() {
        return AppLoaderFactory.g().getContext().getSharedPreferences("mini_auth_state", Context.MODE_PRIVATE);
    }
}
