package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getDeviceInfo and getDeviceBenchmarkInfo: answered with the ChannelProxy's device info (abi,
 * brand, model, system, platform, CPU, memory and benchmark level). The window, setting, app and
 * authorize events have no handler: the runtime answers them.
 */
@JsPlugin
public class SystemInfoJsPlugin extends BaseJsPlugin {

    @JsEvent({"getDeviceInfo", "getDeviceBenchmarkInfo"})
    public void getDeviceInfo(RequestEvent event) throws JSONException {
        String info = ProxyManager.get(ChannelProxy.class).getDeviceInfo();
        if (info == null) {
            event.fail();
        } else {
            event.ok(new JSONObject(info));
        }
    }
}
