package miniapp.internal;

import android.text.TextUtils;

import com.tencent.tmfmini.sdk.core.utils.JSONUtil;

/**
 * Reads an app's stored domain config (see DomainConfigManager).
 */
public class DomainConfigStore {

    private static final DomainConfigStore INSTANCE = new DomainConfigStore();

    public static DomainConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * The app's domain config, or null when none is stored.
     */
    public DomainConfig get(String appId) {
        PreferenceStore store = DomainRegistry.getInstance();
        String json = store.prefs == null || appId == null ? null : store.prefs.getString(appId, null);
        return TextUtils.isEmpty(json) ? null : JSONUtil.fromJson(json, DomainConfig.class);
    }
}
