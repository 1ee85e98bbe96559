package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Module type codes sent as conditionParam.type of the module and post queries, by the module's
 * display name.
 */
public class ModuleTypeManger {

    private static Map<String, String> moduleTypes = new HashMap<>();

    static {
        //主播
        moduleTypes.put("主播", "zhubo");
        //音频直播
        moduleTypes.put("音频直播", "yinpinzhibo");
    }

    /**
     * Returns null for any other name.
     */
    public static String getWordType(String key) {
        return moduleTypes.get(key);
    }
}
