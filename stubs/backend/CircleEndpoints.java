// Stand-in of the app's backend: circles ("名堂") with members and dynamics, the anchor circle's posts and labels, and media account pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

/**
 * Seeded from data-circles.json's "circles": {"list": [{_id, circleName, companyId, coverPhoto,
 * description}], "dynamics": [{docid, circleId, circleName, companyid, userid, author, srcontent,
 * pushtime, isTop, user {name, thumbnail, identity}, images, videos}], "posts": [{postId,
 * anchorPostType, type, content, releaseName, releasePortrait, releaseType, ctime}], "postComments"
 * {postId: [comment]} (stored at start through createComment, so they page and grow with the
 * comments posted later), "labels" {moduleName: [{labelId, labelName, labelUrl}]}, "accounts"
 * {id: {_id, name, thumbnail, userDesc, companyId}} (media accounts)}.
 * <p>
 * Memberships are those of {@link MineEndpoints} {circleId, memberId, status ("1" member, "0"
 * invited), isManager}, which also lists a user's circles (getCirclesByFansId); the circles here are
 * added to its circles. Likes and counts are the {@link Store}'s ("support", "comment"); follows are
 * those of {@link ProfileEndpoints}. Urls are built by seedingmaster.network.Api. The user is the
 * query's userId.
 * <ul>
 * <li>POST api/xy/toc/v1/queryAllCircle {currentPage, pageNum, keyWord (a circle field), keyValue}
 *     -> data {results, total}: the circles whose keyWord field holds keyValue, with memberCount.
 * <li>POST api/xy/circle/v1/getCircleById {id} -> data: the circle; code 1 when unknown.
 * <li>POST api/xy/circleMember/v1/applyCircleMember {circleId, memberId, memberName} -> the user is
 *     a member ("1"; an invitation becomes membership); code 1 for an unknown circle, 2 when
 *     already a member.
 * <li>POST api/xy/circleMember/v1/exitCircle {circleId, memberId} -> the membership goes; code 1
 *     when there was none.
 * <li>POST api/xy/circleMember/v1/listCircleMember {currentPage, pageNum, conditionParam {circleId,
 *     status}} -> data {results: [{memberName, thumbnail}], total}.
 * <li>POST api/xy/circleMember/v1/getDetailByMemberIdAndCircleId {circleId, memberId} -> data: the
 *     membership; no data when there is none.
 * <li>POST api/xy/circle/v1/getDynamicsOfCircleByOrder {currentPage, pageNum, conditionParam
 *     {circleId}} -> data {results}: the circle's dynamics, pinned first, newest first, each with
 *     "support" (likes), "liked" (by the user) and "commentNum".
 * <li>POST api/xy/fb/v1/createActions {id (the circle), content, title, releaseId, releaseName,
 *     imgPath, images [{iurl}] | videos [{vurl}]} (ugc.network.Api, built by PublishImpl) -> data
 *     {docid}: a new dynamic of that circle by releaseId, listed with the circle's dynamics; code 1
 *     for an unknown circle or no text and no media.
 * <li>POST api/xy/circle/v1/getDynamicsByCompanyGroup -> data {results}: all dynamics, newest first.
 * <li>POST api/xy/circle/v1/getDynamicsByAttentionFans -> data {results}: the dynamics of the
 *     accounts the user follows, newest first.
 * <li>POST api/xy/app/v2/queryPost4page {currentPage, pageNum, conditionParam {anchorPostType}} ->
 *     data [post]: that page of the anchor type's posts, newest first.
 * <li>POST api/xy/app/v2/queryModuleLabel4Page {currentPage, pageNum, conditionParam {moduleName}}
 *     -> data {results}: that page of the module's labels.
 * <li>POST api/xy/app/v1/queryAppLabelInfo {labelId} -> data: the label; code 1 when unknown.
 * <li>POST api/xy/toc/v1/queryFansInfo {id} -> data: the media account with fansNum (its
 *     followers); code 1 when unknown.
 * <li>POST api/xy/toc/v2/getContentOfficial4PageV2 {currentPage, pageNum, conditionParam {userid}}
 *     -> data {results}: the account's dynamics, newest first.
 * <li>POST api/xy/fans/v2/attention (the follow endpoint registered before) gets the followed
 *     media account's name and thumbnail onto the follow, so the follow lists show them.
 * </ul>
 */
class CircleEndpoints {
    private static final String CREATE_COMMENT = "api/xy/toc/v1/createComment";
    private static final String ATTENTION = "api/xy/fans/v2/attention";

    static void register(BackendServer server, MineEndpoints mine, Function<String, BackendServer.Handler> routes) {
        final Store store = server.store();
        JSONObject seed = store.data.getJSONObject("circles");
        final JSONObject section = seed == null ? new JSONObject() : seed;
        final List<JSONObject> circles = list(section, "list");
        final List<JSONObject> dynamics = list(section, "dynamics");
        final List<JSONObject> posts = list(section, "posts");
        final JSONObject labels = child(section, "labels");
        final JSONObject accounts = child(section, "accounts");

        for (JSONObject circle : circles) {
            JSONObject listed = mine.circles.get(circle.getString("_id"));
            if (listed == null) {
                listed = new JSONObject(true);
                mine.circles.put(circle.getString("_id"), listed);
            }
            listed.putAll(circle);
            listed.put("circleId", circle.getString("_id"));
        }
        BackendServer.Handler createComment = routes.apply(CREATE_COMMENT);
        CommentEndpoints.seed(createComment, child(section, "postComments"));

        server.route("api/xy/toc/v1/queryAllCircle", request -> {
            String field = request.param("keyWord").isEmpty() ? "circleName" : request.param("keyWord");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject circle : circles) {
                String value = circle.getString(field);
                if (value != null && value.contains(request.param("keyValue"))) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(circle);
                    row.put("memberCount", members(mine, circle.getString("_id")).size());
                    found.add(row);
                }
            }
            return BackendServer.ok(results(page(found, request), found.size()));
        });

        server.route("api/xy/circle/v1/getCircleById", request -> {
            JSONObject circle = find(circles, "_id", request.param("id"));
            return circle == null ? BackendServer.fail(1, "名堂不存在") : BackendServer.ok(circle);
        });

        server.route("api/xy/circleMember/v1/applyCircleMember", request -> {
            String circleId = request.param("circleId");
            if (find(circles, "_id", circleId) == null) {
                return BackendServer.fail(1, "名堂不存在");
            }
            JSONObject membership = membership(mine, circleId, request.param("memberId"));
            if (membership != null && "1".equals(membership.getString("status"))) {
                return BackendServer.fail(2, "已加入该名堂");
            }
            if (membership == null) {
                membership = new JSONObject(true);
                membership.put("circleId", circleId);
                membership.put("memberId", request.param("memberId"));
                membership.put("isManager", "0");
                mine.members.add(membership);
            }
            membership.put("memberName", request.param("memberName"));
            membership.put("status", "1");
            return BackendServer.ok(null);
        });

        server.route("api/xy/circleMember/v1/exitCircle", request -> {
            JSONObject membership = membership(mine, request.param("circleId"), request.param("memberId"));
            if (membership == null) {
                return BackendServer.fail(1, "未加入该名堂");
            }
            mine.members.remove(membership);
            return BackendServer.ok(null);
        });

        server.route("api/xy/circleMember/v1/listCircleMember", request -> {
            JSONObject condition = object(request.params.get("conditionParam"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject member : members(mine, condition.getString("circleId"))) {
                JSONObject user = UserEndpoints.of(store).user(member.getString("memberId"));
                JSONObject row = new JSONObject(true);
                row.put("memberName", user != null ? user.getString("name") : member.getString("memberName"));
                row.put("thumbnail", user != null ? user.getString("thumbnail") : "");
                found.add(row);
            }
            return BackendServer.ok(results(page(found, request), found.size()));
        });

        server.route("api/xy/circleMember/v1/getDetailByMemberIdAndCircleId", request ->
                BackendServer.ok(membership(mine, request.param("circleId"), request.param("memberId"))));

        server.route("api/xy/circle/v1/getDynamicsOfCircleByOrder", request -> {
            String circleId = object(request.params.get("conditionParam")).getString("circleId");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject dynamic : newest(dynamics)) {
                if (String.valueOf(circleId).equals(dynamic.getString("circleId"))) {
                    found.add(dynamic);
                }
            }
            found.sort(Comparator.comparing((JSONObject dynamic) -> -dynamic.getIntValue("isTop")));
            return BackendServer.ok(results(shown(store, page(found, request), request.param("userId")), found.size()));
        });

        server.route("api/xy/fb/v1/createActions", request -> {
            JSONObject circle = find(circles, "_id", request.param("id"));
            JSONArray images = array(request.params.get("images"));
            JSONArray videos = array(request.params.get("videos"));
            if (circle == null) {
                return BackendServer.fail(1, "名堂不存在");
            }
            if (request.param("content").trim().isEmpty() && images.isEmpty() && videos.isEmpty()) {
                return BackendServer.fail(1, "内容不能为空");
            }
            JSONObject user = new JSONObject(true);
            user.put("name", request.param("releaseName"));
            user.put("thumbnail", request.param("imgPath"));
            user.put("identity", 0);
            JSONObject dynamic = new JSONObject(true);
            dynamic.put("docid", "dyn-" + (dynamics.size() + 1));
            dynamic.put("circleId", circle.getString("_id"));
            dynamic.put("circleName", circle.getString("circleName"));
            dynamic.put("companyid", circle.getString("companyId"));
            dynamic.put("userid", request.param("releaseId"));
            dynamic.put("author", request.param("releaseName"));
            dynamic.put("authorThumbnail", request.param("imgPath"));
            dynamic.put("articleType", 0);
            dynamic.put("title", request.param("title"));
            dynamic.put("srcontent", request.param("content"));
            dynamic.put("pushtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            dynamic.put("isTop", 0);
            dynamic.put("user", user);
            dynamic.put("images", images);
            dynamic.put("videos", videos);
            dynamics.add(dynamic);
            JSONObject data = new JSONObject(true);
            data.put("docid", dynamic.getString("docid"));
            return BackendServer.ok(data);
        });

        server.route("api/xy/circle/v1/getDynamicsByCompanyGroup", request -> {
            List<JSONObject> found = newest(dynamics);
            return BackendServer.ok(results(shown(store, page(found, request), request.param("userId")), found.size()));
        });

        server.route("api/xy/circle/v1/getDynamicsByAttentionFans", request -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject dynamic : newest(dynamics)) {
                for (JSONObject attention : ProfileEndpoints.of(store).attentions) {
                    if (request.param("userId").equals(attention.getString("fansId"))
                            && dynamic.getString("userid").equals(attention.getString("attentionFansId"))) {
                        found.add(dynamic);
                        break;
                    }
                }
            }
            return BackendServer.ok(results(shown(store, page(found, request), request.param("userId")), found.size()));
        });

        server.route("api/xy/app/v2/queryPost4page", request -> {
            String type = object(request.params.get("conditionParam")).getString("anchorPostType");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject post : posts) {
                if (post.getString("anchorPostType").equals(type)) {
                    found.add(post);
                }
            }
            found.sort(Comparator.comparing((JSONObject post) -> post.getString("ctime")).reversed());
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(page(found, request))));
        });

        server.route("api/xy/app/v2/queryModuleLabel4Page", request -> {
            JSONArray module = labels.getJSONArray(object(request.params.get("conditionParam")).getString("moduleName"));
            List<JSONObject> found = module == null ? new ArrayList<JSONObject>() : module.toJavaList(JSONObject.class);
            return BackendServer.ok(results(page(found, request), found.size()));
        });

        server.route("api/xy/app/v1/queryAppLabelInfo", request -> {
            for (String moduleName : labels.keySet()) {
                JSONObject label = find(labels.getJSONArray(moduleName).toJavaList(JSONObject.class), "labelId", request.param("labelId"));
                if (label != null) {
                    return BackendServer.ok(label);
                }
            }
            return BackendServer.fail(1, "标签不存在");
        });

        server.route("api/xy/toc/v1/queryFansInfo", request -> {
            JSONObject account = accounts.getJSONObject(request.param("id"));
            if (account == null) {
                return BackendServer.fail(1, "媒体号不存在");
            }
            int fans = 0;
            for (JSONObject attention : ProfileEndpoints.of(store).attentions) {
                fans += request.param("id").equals(attention.getString("attentionFansId")) ? 1 : 0;
            }
            JSONObject info = new JSONObject(true);
            info.putAll(account);
            info.put("fansNum", fans);
            return BackendServer.ok(info);
        });

        server.route("api/xy/toc/v2/getContentOfficial4PageV2", request -> {
            String userid = object(request.params.get("conditionParam")).getString("userid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject dynamic : newest(dynamics)) {
                if (dynamic.getString("userid").equals(userid)) {
                    found.add(dynamic);
                }
            }
            return BackendServer.ok(results(shown(store, page(found, request), request.param("userId")), found.size()));
        });

        final BackendServer.Handler attention = routes.apply(ATTENTION);
        if (attention != null) {
            server.route(ATTENTION, request -> {
                Object answer = attention.handle(request);
                JSONObject account = accounts.getJSONObject(request.param("attentionFansId"));
                if (account != null) {
                    for (JSONObject follow : ProfileEndpoints.of(store).attentions) {
                        if (request.param("fansId").equals(follow.getString("fansId"))
                                && request.param("attentionFansId").equals(follow.getString("attentionFansId"))) {
                            follow.put("attentionName", account.getString("name"));
                            follow.put("attentionThumbnail", account.getString("thumbnail"));
                        }
                    }
                }
                return answer;
            });
        }
    }

    /** The circle's members (status "1"). */
    private static List<JSONObject> members(MineEndpoints mine, String circleId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject member : mine.members) {
            if (member.getString("circleId").equals(circleId) && "1".equals(member.getString("status"))) {
                found.add(member);
            }
        }
        return found;
    }

    private static JSONObject membership(MineEndpoints mine, String circleId, String memberId) {
        for (JSONObject member : mine.members) {
            if (member.getString("circleId").equals(circleId) && member.getString("memberId").equals(memberId)) {
                return member;
            }
        }
        return null;
    }

    private static List<JSONObject> newest(List<JSONObject> dynamics) {
        List<JSONObject> sorted = new ArrayList<>(dynamics);
        sorted.sort(Comparator.comparing((JSONObject dynamic) -> dynamic.getString("pushtime")).reversed());
        return sorted;
    }

    /** Copies with the current likes, the user's like and the comment count. */
    private static List<JSONObject> shown(Store store, List<JSONObject> dynamics, String userId) {
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject dynamic : dynamics) {
            JSONObject row = new JSONObject(true);
            row.putAll(dynamic);
            row.put("support", store.count("support", dynamic.getString("docid")));
            row.put("liked", store.isLiked(dynamic.getString("docid"), userId));
            row.put("commentNum", store.count("comment", dynamic.getString("docid")));
            shown.add(row);
        }
        return shown;
    }

    private static List<JSONObject> page(List<JSONObject> all, BackendServer.Request request) {
        int size = Math.max(1, request.intParam("pageNum", 10));
        int from = Math.min(all.size(), (Math.max(1, request.intParam("currentPage", 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JSONObject results(List<JSONObject> page, int total) {
        JSONObject data = new JSONObject(true);
        data.put("results", new JSONArray(new ArrayList<Object>(page)));
        data.put("total", total);
        return data;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject object(Object value) {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    private static JSONArray array(Object value) {
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    private static JSONObject child(JSONObject parent, String key) {
        JSONObject child = parent.getJSONObject(key);
        return child == null ? new JSONObject() : child;
    }

    private static List<JSONObject> list(JSONObject parent, String key) {
        JSONArray array = parent.getJSONArray(key);
        return array == null ? new ArrayList<JSONObject>() : new ArrayList<>(array.toJavaList(JSONObject.class));
    }
}
