/*
 * Builds a CSReportEvent that holds one event, the account from MiniAppProxy and a JSON string of
 * the app's common properties. It then sends the request through SharkRequestManager. The outcome
 * is only logged, and the caller gets nothing back.
 */
package miniapp.internal;

import Protocol.MEventReport.CSReportEvent;
import Protocol.MEventReport.Event;
import Protocol.MEventReport.SCReportEvent;

import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one usage event of a mini program (open, update, download, page view, exit, action, start
 * error) to the platform (command 3424), with the user and the app as common properties.
 */
public class MiniAppReporter {

    private static final String TAG = "ReportRequest";
    public static final int CMD_REPORT_EVENT = 3424;

    public static void report(Event event, MiniAppInfo miniAppInfo, JSONObject props) {
        CSReportEvent req = new CSReportEvent();
        MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);
        // Without a registered MiniAppProxy the user id is an empty string rather than null.
        req.userId = miniAppProxy == null ? "" : miniAppProxy.getAccount();
        req.eventList = new ArrayList<>();
        req.eventList.add(event);
        JSONObject common = new JSONObject();
        // A null miniAppInfo sends "{}" as commonProps.
        if (miniAppInfo != null) {
            try {
                common.put("appId", miniAppInfo.appId);
                common.put("version", miniAppInfo.version);
                common.put("verType", miniAppInfo.verType);
            } catch (JSONException e) {
                QMLog.e(TAG, "report", e);
            }
        }
        req.commonProps = common.toString();
        // The anonymous callback captures the event, so both outcomes can log its eventId.
        SharkRequestManager.getInstance().send(new SharkRequest(CMD_REPORT_EVENT, req, new SCReportEvent(), 0, 60000, new SharkExtra()),
                new SharkRequestManager.ResultCallback<SCReportEvent>() {
                    @Override
                    public void onResponse(NetResponse<SCReportEvent> response) {
                        // The server's result is only logged and nothing acts on it.
                        QMLog.d(TAG, "event " + event.eventId + " reported, result=" + response.data.result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        QMLog.w(TAG, "event " + event.eventId + " not reported: " + code + " " + msg);
                    }
                });
    }
}
