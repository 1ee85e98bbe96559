// Stand-in of the app's backend: behaviour logs (usage time, tab clicks).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * GET api/xy/toc/v1/addActionLogByFans (UseAppReport.reportAppUseTime) and
 * GET api/xy/toc/v1/addActionLogByPage (UseAppReport.reportTabChangeLog): each request's fields
 * are kept as one record; the answer is {"code":0,"message":"success"}.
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
    }

    private static JSONObject record(BackendServer.Request request) {
        return new JSONObject(new LinkedHashMap<String, Object>(request.params));
    }
}
