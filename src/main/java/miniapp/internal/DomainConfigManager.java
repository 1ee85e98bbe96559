/*
 * Keeps one JSON string per appId in the DomainRegistry store: put serializes the config with Gson
 * under its appId, and remove drops that key. The other six methods only delegate to these two, so
 * any change to storage belongs in put or remove.
 */
package miniapp.internal;

import android.text.TextUtils;

import com.tencent.tmfmini.sdk.core.utils.GsonUtils;

/**
 * Keeps each app's domain config (JSON by appId) in the DomainRegistry store. The update answers
 * name the same two operations differently: put/save/putDomainConfig/putEntDomain store,
 * remove/clear/removeDomainConfig/removeEntDomain forget.
 */
public class DomainConfigManager {

    private static final DomainConfigManager INSTANCE = new DomainConfigManager();

    public static DomainConfigManager getInstance() {
        return INSTANCE;
    }

    public void put(String appId, DomainConfig config) {
        // An empty appId or a null config is ignored, so an entry stored earlier stays as it is.
        if (TextUtils.isEmpty(appId) || config == null) {
            return;
        }
        PreferenceStore store = DomainRegistry.getInstance();
        // This replaces any config stored for the appId, and apply writes it asynchronously.
        store.editor.putString(appId, GsonUtils.toJson(config)).apply();
    }

    public void remove(String appId) {
        PreferenceStore store = DomainRegistry.getInstance();
        store.remove(store.editor, appId);
    }

    public void saveDomainConfig(String appId, DomainConfig config) {
        put(appId, config);
    }

    public void putDomainConfig(String appId, DomainConfig config) {
        put(appId, config);
    }

    public void putEntDomain(String appId, DomainConfig config) {
        put(appId, config);
    }

    public void clearDomainConfig(String appId) {
        remove(appId);
    }

    public void removeDomainConfig(String appId) {
        remove(appId);
    }

    public void removeEntDomain(String appId) {
        remove(appId);
    }
}
