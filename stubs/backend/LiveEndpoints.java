// Stand-in of the app's backend: live rooms (detail, chat, image-text posts, review clips, products, replays, likes, views) and sub-topic lists.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * data.json section "live":
 * <ul>
 * <li>"lives" {id: live} (fields as news.model.LiveInfoModel: roomName, type, startTime, endTime
 *     "yyyy-MM-dd HH:mm:ss", menu, lives [{name, thumbnail, stream, backUrl, liveType}], viewSet
 *     {pvShow, pvBase}, like ...);
 * <li>"chat" {liveId: [comment]} (commentId, content, doCommentName, utime_Long): chat of a
 *     vertical live older than any comment posted here;
 * <li>"pictexts" {liveId: [post]} oldest first (fields as news.model.ImageTextInfoModel);
 * <li>"materials" {liveId: [clip]} (news.model.PreviewInfoModel), "commodities" {liveId: [product]}
 *     (news.model.HotSellInfoModel), "reviews" {liveId: [replay]} (news.page.showback.LiveVideoModel,
 *     ctime "yyyy-MM-dd HH:mm:ss");
 * <li>"topics" {id: topic with "docs"}: specials, sub-specials among them, added to the specials of
 *     {@link MediaEndpoints} (section "media", "topics"), which answers their details and lists;
 * <li>"galleries" [gallery] (docid, title, images [{iurl, describe}]): served as contents by
 *     {@link DetailEndpoints}, which finds every listed docid.
 * </ul>
 * A live's views are the "pv" count of its id, its likes the "liveLike" count (both start from the
 * seed). Urls are built by news.network.Api, all with the common query.
 * <ul>
 * <li>api/xy/toc/v2/getLiveById {id}, POST api/xy/live/v1/getLiveById {id} -> data: the live, with
 *     finalPv (views + viewSet.pvBase, as text) and like; code 1 for an unknown id.
 * <li>api/statistic/v1/addPv {beCountId} -> data {num}: one more view, the new count.
 * <li>api/xy/toc/liveRoom/v1/addActionLogByLike {docId} -> data {num}: one more like.
 * <li>POST *&#47;v1/comment/queryCommentByDocId {docId, commentTimeStamp, size} -> data [comment]
 *     oldest first: the seeded chat and the comments posted on the live (createComment, sid =
 *     docId; utime_Long = their ctime_Long); with commentTimeStamp only the size (default 10)
 *     after it.
 * <li>POST api/xy/toc/v1/createComment: as {@link CommentEndpoints} answers, with the new comment's
 *     commentId in data when that answer has none (the vertical live keeps it to know its own
 *     comment when the chat poll brings it back).
 * <li>api/pictext/v1/queryPictext4Page (newest first), api/pictext/v1/queryPictext4PageAsc
 *     (oldest first) {pid, currentPage, pageNum} -> data {results}: that page of the live's posts.
 * <li>POST api/xy/liveRoomMaterial/v1/queryMaterialByRoomId {liveRoomId} -> data [clip].
 * <li>POST api/xy/live/v1/querySelectedCommodity {liveId, currentPage, pageNum} -> data {results}.
 * <li>api/xy/toc/v1/queryLiveReview4Page {id, date "yyyy-MM-dd"} -> data {results}: the replays of
 *     that day.
 * <li>api/xy/toc/v1/querySubSpecialDocList {id, currentPage, pageNum} -> data {results,
 *     currentPage, pageNum, totalRecord}: that page of the sub-special's docs.
 * </ul>
 */
class LiveEndpoints {
    private static final String PV = "pv";
    private static final String LIKE = "liveLike";
    private static final String COMMENT_QUERY = "*/v2/comment/queryCommentByJsonEfficient";
    private static final String CREATE_COMMENT = "api/xy/toc/v1/createComment";

    /**
     * routes: the endpoints registered before, by path (the comment list and comment creation of
     * {@link CommentEndpoints}).
     */
    static void register(BackendServer server, Function<String, BackendServer.Handler> routes) {
        final Store store = server.store();
        final JSONObject live = section(store.data, "live");
        final JSONObject lives = section(live, "lives");
        final JSONObject chat = section(live, "chat");
        final JSONObject pictexts = section(live, "pictexts");
        final JSONObject materials = section(live, "materials");
        final JSONObject commodities = section(live, "commodities");
        final JSONObject reviews = section(live, "reviews");
        final JSONObject topics = section(live, "topics");
        section(section(store.data, "media"), "topics").putAll(topics);
        for (String id : lives.keySet()) {
            store.addCount(LIKE, id, lives.getJSONObject(id).getIntValue("like"));
        }

        BackendServer.Handler detail = request -> {
            String id = request.param("id");
            JSONObject found = lives.getJSONObject(id);
            if (found == null) {
                return BackendServer.fail(1, "直播不存在");
            }
            JSONObject answer = new JSONObject(true);
            answer.putAll(found);
            answer.put("_id", id);
            JSONObject viewSet = found.getJSONObject("viewSet");
            int base = viewSet == null ? 0 : viewSet.getIntValue("pvBase");
            answer.put("finalPv", String.valueOf(store.count(PV, id) + base));
            answer.put("like", store.count(LIKE, id));
            return BackendServer.ok(answer);
        };
        server.route("api/xy/toc/v2/getLiveById", detail);
        server.route("api/xy/live/v1/getLiveById", detail);

        server.route("api/statistic/v1/addPv", request -> num(store.addCount(PV, request.param("beCountId"), 1)));
        server.route("api/xy/toc/liveRoom/v1/addActionLogByLike",
                request -> num(store.addCount(LIKE, request.param("docId"), 1)));

        final BackendServer.Handler commentQuery = routes.apply(COMMENT_QUERY);
        server.route("*/v1/comment/queryCommentByDocId", request -> {
            String docId = request.param("docId");
            List<JSONObject> all = new ArrayList<>();
            JSONArray seeded = chat.getJSONArray(docId);
            if (seeded != null) {
                all.addAll(seeded.toJavaList(JSONObject.class));
            }
            for (JSONObject comment : postedComments(commentQuery, request, docId)) {
                JSONObject line = new JSONObject(true);
                line.put("commentId", comment.getString("commentId"));
                line.put("content", comment.getString("content"));
                line.put("doCommentName", comment.getString("doCommentName"));
                line.put("utime_Long", comment.getLongValue("ctime_Long"));
                all.add(line);
            }
            Collections.sort(all, Comparator.comparingLong(c -> c.getLongValue("utime_Long")));
            JSONArray data = new JSONArray();
            if (request.params.containsKey("commentTimeStamp")) {
                long after = Long.parseLong(request.param("commentTimeStamp"));
                int size = request.intParam("size", 10);
                for (JSONObject comment : all) {
                    if (comment.getLongValue("utime_Long") > after && data.size() < size) {
                        data.add(comment);
                    }
                }
            } else {
                data.addAll(all);
            }
            return BackendServer.ok(data);
        });

        final BackendServer.Handler createComment = routes.apply(CREATE_COMMENT);
        if (createComment != null) {
            server.route(CREATE_COMMENT, request -> {
                Object answer = createComment.handle(request);
                if (answer instanceof JSONObject && ((JSONObject) answer).getIntValue("code") == 0) {
                    JSONObject data = ((JSONObject) answer).getJSONObject("data");
                    List<JSONObject> posted = postedComments(commentQuery, request, request.param("sid"));
                    if (data != null && !data.containsKey("commentId") && !posted.isEmpty()) {
                        data.put("commentId", posted.get(0).getString("commentId"));
                    }
                }
                return answer;
            });
        }

        server.route("api/pictext/v1/queryPictext4Page", request -> {
            List<Object> posts = new ArrayList<>(list(pictexts, request.param("pid")));
            Collections.reverse(posts);
            return BackendServer.ok(results(page(posts, request)));
        });
        server.route("api/pictext/v1/queryPictext4PageAsc", request ->
                BackendServer.ok(results(page(list(pictexts, request.param("pid")), request))));

        server.route("api/xy/liveRoomMaterial/v1/queryMaterialByRoomId",
                request -> BackendServer.ok(list(materials, request.param("liveRoomId"))));
        server.route("api/xy/live/v1/querySelectedCommodity",
                request -> BackendServer.ok(results(page(list(commodities, request.param("liveId")), request))));

        server.route("api/xy/toc/v1/queryLiveReview4Page", request -> {
            JSONArray ofDay = new JSONArray();
            for (Object replay : list(reviews, request.param("id"))) {
                String ctime = ((JSONObject) replay).getString("ctime");
                if (ctime != null && ctime.startsWith(request.param("date"))) {
                    ofDay.add(replay);
                }
            }
            return BackendServer.ok(results(ofDay));
        });

        final JSONObject allTopics = section(section(store.data, "media"), "topics");
        server.route("api/xy/toc/v1/querySubSpecialDocList", request -> {
            JSONObject topic = allTopics.getJSONObject(request.param("id"));
            JSONArray docs = topic == null ? null : topic.getJSONArray("docs");
            List<Object> all = docs == null ? new JSONArray() : docs;
            JSONObject answer = results(page(all, request));
            answer.put("currentPage", Math.max(1, request.intParam("currentPage", 1)));
            answer.put("pageNum", Math.max(1, request.intParam("pageNum", 10)));
            answer.put("totalRecord", all.size());
            return BackendServer.ok(answer);
        });
    }

    /**
     * The comments posted on sid, newest first, as the comment list of {@link CommentEndpoints}
     * holds them (none when there is no such list).
     */
    private static List<JSONObject> postedComments(BackendServer.Handler commentQuery,
                                                   BackendServer.Request request, String sid) throws Exception {
        List<JSONObject> posted = new ArrayList<>();
        if (commentQuery == null) {
            return posted;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("sid", sid);
        params.put("currentPage", "1");
        params.put("pageNum", String.valueOf(Integer.MAX_VALUE));
        Object answer = commentQuery.handle(new BackendServer.Request(commentQuery, "POST", COMMENT_QUERY,
                request.prefix, new LinkedHashMap<String, String>(), params, "", request.headers));
        JSONArray data = answer instanceof JSONObject ? ((JSONObject) answer).getJSONArray("data") : null;
        if (data != null) {
            posted.addAll(data.toJavaList(JSONObject.class));
        }
        return posted;
    }

    private static List<Object> list(JSONObject byId, String id) {
        JSONArray items = byId.getJSONArray(id);
        return items == null ? new JSONArray() : items;
    }

    /** Page currentPage (from 1) of pageNum items. */
    private static List<Object> page(List<Object> all, BackendServer.Request request) {
        int currentPage = Math.max(1, request.intParam("currentPage", 1));
        int pageNum = Math.max(1, request.intParam("pageNum", 10));
        int from = Math.min(all.size(), (currentPage - 1) * pageNum);
        return all.subList(from, Math.min(all.size(), from + pageNum));
    }

    private static JSONObject results(List<Object> items) {
        JSONObject data = new JSONObject(true);
        data.put("results", new JSONArray(new ArrayList<>(items)));
        return data;
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject(true);
        data.put("num", num);
        return BackendServer.ok(data);
    }

    /** The object under key, added empty when missing (so later readers share it). */
    private static JSONObject section(JSONObject parent, String key) {
        JSONObject section = parent.getJSONObject(key);
        if (section == null) {
            section = new JSONObject();
            parent.put(key, section);
        }
        return section;
    }
}
