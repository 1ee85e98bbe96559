// Stands in for the mini-program runtime's own JS API (not rebuilt): no code of the tree serves the events TcmppSdkJsPluginScope gives it, so each is answered "not supported".
package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

@JsPlugin
public class DesktopShortcutJsPlugin extends BaseJsPlugin {
}
