package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;

/**
 * The store of each app's domain config ("mini_domain_conf", JSON by appId) of the current
 * account.
 */
public class DomainRegistry {

    private static PreferenceStore instance;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppLoaderFactory.g().getSharedPreference(true, "mini_domain_conf"));
        }
        return instance;
    }
}
