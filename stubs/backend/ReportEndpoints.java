// Stand-in of the app's backend: reports of contents.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * <ul>
 * <li>POST api/xy/content/v1/create {accessToken, timeStamp, companyId, contentId, contentType,
 *     type, desc, circleId, isMy, userId, userName} with the common query (appCode, companyId,
 *     userId, productId, serviceCode) -> {"code":0,"message":"success"}: the report (query and
 *     body fields, the body winning) is added to the store's "reports" list (Firsteye's
 *     ReportImpl builds the url with Api.createReport).
 * </ul>
 */
class ReportEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();
        server.route("api/xy/content/v1/create", request -> {
            JSONObject report = new JSONObject(true);
            report.putAll(request.params);
            reports(store).add(report);
            return BackendServer.ok(null);
        });
    }

    /** The reports received so far: store.data "reports", made on the first report. */
    static JSONArray reports(Store store) {
        JSONArray reports = store.data.getJSONArray("reports");
        if (reports == null) {
            reports = new JSONArray();
            store.data.put("reports", reports);
        }
        return reports;
    }
}
