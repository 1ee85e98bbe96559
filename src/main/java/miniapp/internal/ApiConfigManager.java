/*
 * Stores one app's API config in the shared ApiRegistry store, keyed by the appId plus a suffix.
 * Several public methods are aliases: setApis, putApiList and saveApiList all write the list under
 * the bare appId, and removeApis, removeApiList and clearApiList all remove that key. List writes
 * go through putList and removals through removeKey, so every caller ends up on the same keys. The
 * one instance holds no state of its own; each call fetches ApiRegistry again.
 */
package miniapp.internal;

import org.json.JSONArray;

import java.util.List;

/**
 * Keeps each app's API config in the ApiRegistry store: the allowed APIs (a JSON array under the
 * appId), the extra ones (appId+"_extra"), the list's version (appId+"_ap_ver") and when it was
 * fetched (appId+"_ap_time"). The update answers name the same operations differently.
 */
public class ApiConfigManager {

    private static final ApiConfigManager INSTANCE = new ApiConfigManager();

    public static ApiConfigManager getInstance() {
        return INSTANCE;
    }

    public void setApis(String appId, List<String> apis) {
        putList(appId, apis);
    }

    public void removeApis(String appId) {
        removeKey(appId);
    }

    public void removeExtraApis(String appId) {
        removeKey(appId + "_extra");
    }

    public void setExtraApis(String appId, List<String> apis) {
        putList(appId + "_extra", apis);
    }

    public void putApiList(String appId, List<String> apis) {
        putList(appId, apis);
    }

    public void removeApiList(String appId) {
        removeKey(appId);
    }

    public void putVersion(String appId, long version) {
        ApiRegistry.getInstance().editor.putLong(appId + "_ap_ver", version).apply();
    }

    public void removeVersion(String appId) {
        removeKey(appId + "_ap_ver");
    }

    public void putUpdateTime(String appId, long time) {
        ApiRegistry.getInstance().editor.putLong(appId + "_ap_time", time).apply();
    }

    public void removeUpdateTime(String appId) {
        removeKey(appId + "_ap_time");
    }

    public void saveApiList(String appId, List<String> apis) {
        putList(appId, apis);
    }

    public void clearApiList(String appId) {
        removeKey(appId);
    }

    public void saveApiVersion(String appId, long version) {
        putVersion(appId, version);
    }

    public void clearApiVersion(String appId) {
        removeKey(appId + "_ap_ver");
    }

    /**
     * Writes the list as one JSON array string, so ["getLocation","chooseImage"] is stored as the
     * text ["getLocation","chooseImage"]. A null list stores "[]" and does not remove the key.
     */
    private static void putList(String appId, List<String> apis) {
        JSONArray array = new JSONArray();
        if (apis != null) {
            for (String api : apis) {
                array.put(api);
            }
        }
        // Each write is applied on its own through the registry's shared editor, so two puts in a
        // row become two separate applies.
        ApiRegistry.getInstance().editor.putString(appId, array.toString()).apply();
    }

    /**
     * All removals, including the "_extra", "_ap_ver" and "_ap_time" keys, go through the
     * registry's remove with its own editor.
     */
    private static void removeKey(String key) {
        ApiRegistry registry = ApiRegistry.getInstance();
        registry.remove(registry.editor, key);
    }
}
