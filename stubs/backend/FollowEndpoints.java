// Stand-in of the app's backend: following accounts (authors, media accounts) and the follow state.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * Follows are the {@link ProfileEndpoints} list {fansId, attentionFansId} (fansId follows
 * attentionFansId), so the follow lists there report them. Urls are built by business.CommonApi
 * (attention, unsubscribe) and news.network.Api (queryColorfulFansAttentionStatus); the body is
 * {fansId (the user), companyId, attentionFansId}.
 * <ul>
 * <li>POST api/xy/fans/v2/attention -> ok: fansId follows attentionFansId (kept once); code 1 when
 *     either is empty.
 * <li>POST api/xy/fans/v2/unsubscribe -> data 1 when the follow was removed, 0 when there was none.
 * <li>POST api/xy/fans/v2/queryColorfulFansAttentionStatus -> data: the follow {fansId,
 *     attentionFansId} when fansId follows attentionFansId; no data when not.
 * </ul>
 */
class FollowEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();

        server.route("api/xy/fans/v2/attention", request -> {
            String fansId = request.param("fansId");
            String attentionFansId = request.param("attentionFansId");
            if (fansId.isEmpty() || attentionFansId.isEmpty()) {
                return BackendServer.fail(1, "关注失败");
            }
            if (find(store, fansId, attentionFansId) == null) {
                JSONObject attention = new JSONObject(true);
                attention.put("fansId", fansId);
                attention.put("attentionFansId", attentionFansId);
                ProfileEndpoints.of(store).attentions.add(attention);
            }
            return BackendServer.ok(null);
        });

        server.route("api/xy/fans/v2/unsubscribe", request -> {
            Iterator<JSONObject> attentions = ProfileEndpoints.of(store).attentions.iterator();
            while (attentions.hasNext()) {
                JSONObject attention = attentions.next();
                if (request.param("fansId").equals(attention.getString("fansId"))
                        && request.param("attentionFansId").equals(attention.getString("attentionFansId"))) {
                    attentions.remove();
                    return BackendServer.ok(1);
                }
            }
            return BackendServer.ok(0);
        });

        server.route("api/xy/fans/v2/queryColorfulFansAttentionStatus", request ->
                BackendServer.ok(find(store, request.param("fansId"), request.param("attentionFansId"))));
    }

    private static JSONObject find(Store store, String fansId, String attentionFansId) {
        for (JSONObject attention : ProfileEndpoints.of(store).attentions) {
            if (fansId.equals(attention.getString("fansId")) && attentionFansId.equals(attention.getString("attentionFansId"))) {
                return attention;
            }
        }
        return null;
    }
}
