package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

/**
 * The plugin of a page's embedded (live) player: the bar visibilities it saves before going
 * immersive (ImmersiveModeTask) and restores on the way back to its small screen (FullScreenTask).
 */
public class EmbeddedPlayerHost extends BaseJsPlugin {

    public int navBarVisibility;
    public int tabBarVisibility;

    /** The plugin with the JS request that a screen change answers. */
    public static class HostCallback {
        public final EmbeddedPlayerHost host;
        public final RequestEvent callback;

        public HostCallback(EmbeddedPlayerHost host, RequestEvent callback) {
            this.host = host;
            this.callback = callback;
        }
    }
}
