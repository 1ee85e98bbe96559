// Stand-in of the app's backend: behaviour logs (usage time, tab clicks, stay and play times).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * GET api/xy/toc/v1/addActionLogByFans (UseAppReport.reportAppUseTime) and
 * GET api/xy/toc/v1/addActionLogByPage (UseAppReport.reportTabChangeLog): each request's fields
 * are kept as one record; the answer is {"code":0,"message":"success"}. The other logs of
 * network.Api (addActionLogByPv, Share, Login, Attention, Comment, Like, Keep, Recommend; Pv and
 * Share with a product id in their path) and the stay and play times of a content page
 * (addActionLogByStay, Play: ActivityStayUtil, VideoPlayTimeUtil) are kept by kind under data
 * "actionLogs".
 */
class ActionLogEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();
        server.route("api/xy/toc/v1/addActionLogByFans", request -> {
            store.fansActionLogs.add(record(request));
            return BackendServer.ok(null);
        });
        server.route("api/xy/toc/v1/addActionLogByPage", request -> {
            store.pageActionLogs.add(record(request));
            return BackendServer.ok(null);
        });
        for (String kind : new String[]{"Login", "Attention", "Comment", "Like", "Keep", "Recommend", "Stay", "Play"}) {
            server.route("api/xy/toc/v1/addActionLogBy" + kind, request -> keep(store, kind, request));
        }
        for (String kind : new String[]{"Pv", "Share"}) {
            server.route("*/v1/addActionLogBy" + kind, request -> keep(store, kind, request));
        }
    }

    /** The logs of one kind that the server has received. */
    static JSONArray logs(Store store, String kind) {
        synchronized (store) {
            JSONObject logs = store.data.getJSONObject("actionLogs");
            if (logs == null) {
                logs = new JSONObject();
                store.data.put("actionLogs", logs);
            }
            JSONArray list = logs.getJSONArray(kind);
            if (list == null) {
                list = new JSONArray();
                logs.put(kind, list);
            }
            return list;
        }
    }

    private static Object keep(Store store, String kind, BackendServer.Request request) {
        synchronized (store) {
            logs(store, kind).add(record(request));
        }
        return BackendServer.ok(null);
    }

    private static JSONObject record(BackendServer.Request request) {
        return new JSONObject(new LinkedHashMap<String, Object>(request.params));
    }
}
