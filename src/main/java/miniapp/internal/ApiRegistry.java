package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * The store of each app's API config ("mini_api_conf") of the current account: under the appId
 * the allowed APIs, under appId+"_extra" the extra ones (permissions), under appId+"_ap_ver" the
 * list's version, under appId+"_ap_time" when it was fetched.
 */
public class ApiRegistry extends PreferenceStore {

    private static ApiRegistry instance;

    private ApiRegistry() {
        super(AppLoaderFactory.g().getSharedPreference(true, "mini_api_conf"));
    }

    public static synchronized ApiRegistry getInstance() {
        if (instance == null) {
            instance = new ApiRegistry();
        }
        return instance;
    }

    /**
     * Forgets the app's API lists and their version.
     */
    public void removeApp(String appId) {
        editor.remove(appId).remove(appId + "_extra").remove(appId + "_ap_ver").apply();
    }

    /**
     * Forgets when the app's API list was fetched, so it is fetched again.
     */
    public void removeAppCache(String appId) {
        editor.remove(appId + "_ap_time").apply();
    }
}
