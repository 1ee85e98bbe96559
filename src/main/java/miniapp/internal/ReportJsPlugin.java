package miniapp.internal;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.proxy.ChannelProxy;
import com.tencent.tmfmini.sdk.launcher.model.RealTimeLogItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * realtimeLog: the page's realtime log lines ({"page", "jsLibVer", "filterMsg": [..], "logs":
 * [{"level", "msg", "time"}]}) go to the gateway through the ChannelProxy's realTimeLogReport, whose
 * answer goes back to the page's call. The other report events have no handler: the runtime
 * answers them.
 */
@JsPlugin
public class ReportJsPlugin extends BaseJsPlugin {

    @JsEvent("realtimeLog")
    public void realtimeLog(RequestEvent event) throws JSONException {
        JSONObject params = new JSONObject(event.jsonParams);
        JSONArray filterMsg = params.optJSONArray("filterMsg");
        String[] chunks = new String[filterMsg == null ? 0 : filterMsg.length()];
        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = filterMsg.getString(i);
        }
        JSONArray lines = params.optJSONArray("logs");
        ArrayList<RealTimeLogItem> logs = new ArrayList<>();
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            RealTimeLogItem item = new RealTimeLogItem();
            item.level = line.optInt("level");
            item.msg = line.optString("msg");
            item.time = line.optLong("time");
            logs.add(item);
        }
        ProxyManager.get(ChannelProxy.class).realTimeLogReport(params.optString("page"), params.optString("jsLibVer"),
                mMiniAppInfo.appId, chunks, logs, new ProxyAnswer(event));
    }
}
