package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

/**
 * A plugin that TcmppSdkJsPluginScope names for its JS events. No code of the app calls into it;
 * an event it has no handler for is answered "not supported" by the runtime.
 */
@JsPlugin
public class UpdateAppJsPlugin extends BaseJsPlugin {
}
