package com.tencent.tmfmini.sdk.core.generated;

import com.evterio.firsteye.wxmini.WxApiPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's @JsPlugin classes, by the JS events their @JsEvent methods answer.
 */
public final class AppJsPluginScope {
    public static final Map EVENT_HANDLERS = new HashMap();
    static {
        EVENT_HANDLERS.put("login", WxApiPlugin.class);
        EVENT_HANDLERS.put("getUserInfo", WxApiPlugin.class);
        EVENT_HANDLERS.put("getUserProfile", WxApiPlugin.class);
    }
}
