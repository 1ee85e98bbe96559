package miniapp.internal;

import com.tencent.tmf.base.api.config.ITMFConfigManager;

import org.json.JSONObject;

/**
 * Stands for a config that could not be read: never valid, no key, no values.
 */
public class EmptyConfigManager implements ITMFConfigManager {

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public JSONObject getAllConfig() {
        return new JSONObject();
    }
}
