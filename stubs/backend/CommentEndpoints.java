// Stand-in of the app's backend: the comment lists of contents.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments per content id (sid), newest first, seeded from data.json "comments" {sid: [comment]}
 * (fields as business.model.CommentInfo). Url built by business.CommonApi.queryComments().
 * <ul>
 * <li>POST *&#47;v2/comment/queryCommentByJsonEfficient {sid, currentPage (from 1), pageNum (page
 *     size)} -> data [comment, ...]: that page, empty past the end or for a sid with none.
 * </ul>
 */
class CommentEndpoints {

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
            JSONArray page = new JSONArray();
            if (all != null && from < all.size()) {
                page.addAll(all.subList(from, Math.min(all.size(), from + size)));
            }
            return BackendServer.ok(page);
        });
    }
}
