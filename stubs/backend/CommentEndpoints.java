// Stand-in of the app's backend: the comment lists of contents.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments per content id (sid), newest first, seeded from data.json "comments" {sid: [comment]}
 * (fields as business.model.CommentInfo). Urls built by business.CommonApi (queryComments,
 * createComment) and usercenter.network.Api (deleteComment).
 * <ul>
 * <li>POST *&#47;v2/comment/queryCommentByJsonEfficient {sid, currentPage (from 1), pageNum (page
 *     size)} -> data [comment, ...]: that page, empty past the end or for a sid with none; with a
 *     non-empty commentId (a cursor) instead the pageNum comments after that one. "total" (beside
 *     "data") is the sid's number of comments.
 * <li>POST api/xy/toc/v1/createComment {sid, pid, content, doCommentId, doCommentName,
 *     doCommentPortrait, beCommentedName, images ...} -> data {publishStatus "yes"}: the comment is
 *     stored first in the sid's list (a new commentId, ctime and ctime_Long) and the sid's "comment"
 *     count grows by one; code 1 when sid is empty.
 * <li>POST api/xy/toCComment/v1/deleteComment {sid, commentId} -> the comment goes and the count
 *     drops by one, only when its doCommentId is the query's userId; code 1 otherwise.
 * </ul>
 */
class CommentEndpoints {

    /**
     * Stores seeded comments (post id -> its comments) through the create-comment handler, so they
     * are listed and counted as posted ones.
     */
    static void seed(BackendServer.Handler createComment, JSONObject comments) {
        for (String postId : comments.keySet()) {
            for (JSONObject comment : comments.getJSONArray(postId).toJavaList(JSONObject.class)) {
                Map<String, Object> params = new LinkedHashMap<>(comment);
                params.put("sid", postId);
                params.put("pid", postId);
                try {
                    createComment.handle(new BackendServer.Request(createComment, "POST", "api/xy/toc/v1/createComment", "",
                            new LinkedHashMap<String, String>(), params, "", new Headers()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static void register(BackendServer server) {
        final Map<String, List<JSONObject>> comments = new HashMap<>();
        JSONObject seed = server.store().data.getJSONObject("comments");
        if (seed != null) {
            for (String sid : seed.keySet()) {
                comments.put(sid, new ArrayList<>(seed.getJSONArray(sid).toJavaList(JSONObject.class)));
            }
        }

        server.route("*/v2/comment/queryCommentByJsonEfficient", request -> {
            List<JSONObject> all = comments.get(request.param("sid"));
            int size = Math.max(1, request.intParam("pageNum", 10));
            int from = (Math.max(1, request.intParam("currentPage", 1)) - 1) * size;
            if (all != null && !request.param("commentId").isEmpty()) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (request.param("commentId").equals(all.get(i).getString("commentId"))) {
                        from = i + 1;
                    }
                }
            }
            JSONArray page = new JSONArray();
            if (all != null && from < all.size()) {
                page.addAll(all.subList(from, Math.min(all.size(), from + size)));
            }
            JSONObject answer = BackendServer.ok(page);
            answer.put("total", all == null ? 0 : all.size());
            return answer;
        });

        final Store store = server.store();
        final int[] lastId = {0};
        server.route("api/xy/toc/v1/createComment", request -> {
            String sid = request.param("sid");
            if (sid.isEmpty()) {
                return BackendServer.fail(1, "缺少评论对象");
            }
            JSONObject comment = new JSONObject(true);
            for (String key : new String[]{"sid", "pid", "content", "doCommentId", "doCommentName",
                    "doCommentPortrait", "beCommentedName", "images"}) {
                if (request.params.containsKey(key)) {
                    comment.put(key, request.params.get(key));
                }
            }
            Date now = new Date();
            comment.put("commentId", "c-new-" + (++lastId[0]));
            comment.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            comment.put("ctime_Long", now.getTime());
            List<JSONObject> list = comments.get(sid);
            if (list == null) {
                list = new ArrayList<>();
                comments.put(sid, list);
            }
            list.add(0, comment);
            store.addCount("comment", sid, 1);
            JSONObject data = new JSONObject(true);
            data.put("publishStatus", "yes");
            return BackendServer.ok(data);
        });
        server.route("api/xy/toCComment/v1/deleteComment", request -> {
            List<JSONObject> list = comments.get(request.param("sid"));
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject comment = list.get(i);
                if (request.param("commentId").equals(comment.getString("commentId"))
                        && request.param("userId").equals(comment.getString("doCommentId"))) {
                    list.remove(i);
                    store.addCount("comment", request.param("sid"), -1);
                    return BackendServer.ok(null);
                }
            }
            return BackendServer.fail(1, "删除失败");
        });
    }
}
