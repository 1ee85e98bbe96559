// Stand-in of the app's backend: likes, counters and views of contents.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * Likes are kept per (content id, user); counters per (countType, id), countType "support" being
 * the like count and "pv" the view count. Urls are built by business.CommonApi.
 * <ul>
 * <li>POST *&#47;v2/pushUp/checkPushUp {beLikeId} -> data {checkFlag}: whether the user likes it.
 * <li>POST *&#47;v2/pushUp/createPushUp {beLikeId, beLikeName, beLikeType} -> data {influenceNum}:
 *     1 when the like was added, 0 when it was there already.
 * <li>POST *&#47;v2/pushUp/deletePushUp {beLikeId} -> data {influenceNum}: 1 removed, 0 none.
 *     (The user of these three is the userId segment of OnAirConsts.pathCommonParam() in front.
 *     They leave the like count alone: the app then moves it with addCount.)
 * <li>POST api/xy/toc/v1/createLikeByApp, api/xy/app/v2/cancelLikeByApp {beLikeId} with the
 *     query's userId -> data {influenceNum, num}: the like is added/removed and, when it was,
 *     the "support" count moves by one; num is that count.
 * <li>api/statistic/v1/addCount {beCountId, countType, num (change, default 1)} -> data {num}.
 * <li>api/statistic/v1/queryStatisticNum {beCountId, countType} -> data {num}.
 * <li>api/statistic/v1/querySupportNum {beCountId} -> data {num}: the "support" count.
 * <li>api/xy/toc/v1/queryPvUvNumBatch {beCountIds: "id1,id2"} -> data {pvResults: {id: views}},
 *     holding only the ids the store has a view count for.
 * <li>POST api/xy/toc/v1/createContentView {beFollowedId, beFollowedName, beFollowedType, others}
 *     -> {"code":0,"message":"success"}: the record is kept and the view count of beFollowedId grows
 *     by one.
 * </ul>
 */
class InteractEndpoints {
    private static final String SUPPORT = "support";
    private static final String PV = "pv";

    static void register(BackendServer server) {
        final Store store = server.store();

        server.route("*/v2/pushUp/checkPushUp", request -> {
            JSONObject data = new JSONObject(true);
            data.put("checkFlag", store.isLiked(request.param("beLikeId"), pushUpUser(request)));
            return BackendServer.ok(data);
        });
        server.route("*/v2/pushUp/createPushUp", request -> {
            boolean added = store.like(request.param("beLikeId"), pushUpUser(request));
            return BackendServer.ok(influence(added));
        });
        server.route("*/v2/pushUp/deletePushUp", request -> {
            boolean removed = store.unlike(request.param("beLikeId"), pushUpUser(request));
            return BackendServer.ok(influence(removed));
        });

        server.route("api/xy/toc/v1/createLikeByApp", request -> {
            String id = request.param("beLikeId");
            boolean added = store.like(id, request.param("userId"));
            JSONObject data = influence(added);
            data.put("num", added ? store.addCount(SUPPORT, id, 1) : store.count(SUPPORT, id));
            return BackendServer.ok(data);
        });
        server.route("api/xy/app/v2/cancelLikeByApp", request -> {
            String id = request.param("beLikeId");
            boolean removed = store.unlike(id, request.param("userId"));
            JSONObject data = influence(removed);
            data.put("num", removed ? store.addCount(SUPPORT, id, -1) : store.count(SUPPORT, id));
            return BackendServer.ok(data);
        });

        server.route("api/statistic/v1/addCount", request -> num(store.addCount(
                request.param("countType"), request.param("beCountId"), request.intParam("num", 1))));
        server.route("api/statistic/v1/queryStatisticNum", request -> num(store.count(
                request.param("countType"), request.param("beCountId"))));
        server.route("api/statistic/v1/querySupportNum", request -> num(store.count(
                SUPPORT, request.param("beCountId"))));

        server.route("api/xy/toc/v1/queryPvUvNumBatch", request -> {
            JSONObject pvResults = new JSONObject(true);
            for (String id : request.param("beCountIds").split(",")) {
                if (!id.isEmpty() && store.hasCount(PV, id)) {
                    pvResults.put(id, store.count(PV, id));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("pvResults", pvResults);
            return BackendServer.ok(data);
        });
        server.route("api/xy/toc/v1/createContentView", request -> {
            store.contentViews.add(new JSONObject(new LinkedHashMap<String, Object>(request.params)));
            store.addCount(PV, request.param("beFollowedId"), 1);
            return BackendServer.ok(null);
        });
    }

    /** The user of a pushUp url: the third segment of "companyId/appCode/userId/serviceCode". */
    private static String pushUpUser(BackendServer.Request request) {
        return request.prefixSegment(2);
    }

    private static JSONObject influence(boolean changed) {
        JSONObject data = new JSONObject(true);
        data.put("influenceNum", changed ? 1 : 0);
        return data;
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject(true);
        data.put("num", num);
        return BackendServer.ok(data);
    }
}
