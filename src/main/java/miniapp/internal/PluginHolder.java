package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;

/**
 * The embedded player's plugin with the JS request that going immersive answers (ImmersiveModeTask).
 */
public class PluginHolder {

    public final EmbeddedPlayerHost plugin;
    public final RequestEvent callback;

    public PluginHolder(EmbeddedPlayerHost plugin, RequestEvent callback) {
        this.plugin = plugin;
        this.callback = callback;
    }
}
