/*
 * Maps two event names to the plugin classes that handle them, in a static map filled once at
 * class initialization.
 */
package com.tencent.tmfmini.sdk.core.generated;

import com.tencent.tmfmini.sdk.media.PreviewMediaJsPlugin;

import app.video.VideoCompressJsPlugin;

import java.util.HashMap;
import java.util.Map;

public final class TcmppMediaSupportJsPluginScope {
    /**
     * Raw map with String keys and Class values.
     */
    public static final Map EVENT_HANDLERS = new HashMap();
    static {
        EVENT_HANDLERS.put("previewMedia", PreviewMediaJsPlugin.class);
        EVENT_HANDLERS.put("compressVideo", VideoCompressJsPlugin.class);
    }
}
