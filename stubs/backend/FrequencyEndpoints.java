// Stand-in of the app's backend: the radio room's module posts and the comments of its posts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Seed section "frequencyRoom" (data-frequency.json):
 * <ul>
 * <li>"modules" {moduleId: module} (fields as business.model.ModuleModel: _id, name, remark = the
 *     module's stream url, thumbnailUrl, describe);
 * <li>"posts" {moduleId: [post]} newest first (fields as business.model.PostModel);
 * <li>"comments" {postId: [comment]} oldest first (content, doCommentId, doCommentName ...):
 *     stored at start through createComment with sid = pid = postId, so they page and grow with
 *     the comments posted later.
 * </ul>
 * Urls are built by frequencyroom.network.Api and business.CommonApi, with the common query.
 * <ul>
 * <li>POST api/xy/app/v1/queryPostByModuleId {moduleId, currentPage (from 1), pageNum} -> data
 *     {moduleMap, postList}: the module and that page of its posts; code 1 for an unknown module.
 * <li>POST api/xy/app/v1/queryCommentsByApp {sid, currentPage, pageNum} -> data [comment]: that
 *     page of the comments of sid (a post's comments, or the replies of a comment), as
 *     {@link CommentEndpoints} holds them.
 * </ul>
 */
class FrequencyEndpoints {
    private static final String COMMENT_QUERY = "*/v2/comment/queryCommentByJsonEfficient";
    private static final String CREATE_COMMENT = "api/xy/toc/v1/createComment";

    /**
     * routes: the endpoints registered before, by path (the comment list and comment creation of
     * {@link CommentEndpoints}).
     */
    static void register(BackendServer server, Function<String, BackendServer.Handler> routes) {
        JSONObject frequency = server.store().data.getJSONObject("frequencyRoom");
        final JSONObject section = frequency == null ? new JSONObject() : frequency;
        final JSONObject modules = child(section, "modules");
        final JSONObject posts = child(section, "posts");
        final BackendServer.Handler commentQuery = routes.apply(COMMENT_QUERY);
        BackendServer.Handler createComment = routes.apply(CREATE_COMMENT);
        CommentEndpoints.seed(createComment, child(section, "comments"));

        server.route("api/xy/app/v1/queryPostByModuleId", request -> {
            JSONObject module = modules.getJSONObject(request.param("moduleId"));
            if (module == null) {
                return BackendServer.fail(1, "没有该模块");
            }
            JSONArray all = posts.getJSONArray(request.param("moduleId"));
            List<Object> list = all == null ? new JSONArray() : all;
            int size = Math.max(1, request.intParam("pageNum", 10));
            int from = Math.min(list.size(), (Math.max(1, request.intParam("currentPage", 1)) - 1) * size);
            JSONObject data = new JSONObject(true);
            data.put("moduleMap", module);
            data.put("postList", new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))));
            return BackendServer.ok(data);
        });
        server.route("api/xy/app/v1/queryCommentsByApp", commentQuery);
    }

    private static JSONObject child(JSONObject parent, String key) {
        JSONObject child = parent.getJSONObject(key);
        return child == null ? new JSONObject() : child;
    }
}
