package miniapp.internal;

import com.tencent.smtt.export.external.TbsCoreSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 core's settings: the fast class loader and the dex-loading service speed up its first
 * load.
 */
public class X5InitConfig {

    public final Map<String, Object> tbsSettings = new HashMap<>();

    public X5InitConfig() {
        tbsSettings.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        tbsSettings.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
    }
}
