// Stand-in of the app's backend: the user centre's profile edits, bindings, collections, browse history, follows, circle invitations, feedback and log off.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Users are those of {@link UserEndpoints}; circle memberships those of {@link MineEndpoints}.
 * Seeded from data.json's "profile": {"attentions": [{fansId, attentionFansId} (fansId follows
 * attentionFansId), with fansName/fansThumbnail and attentionName/attentionThumbnail for accounts
 * that are not stored users]}. Unless said otherwise the user is the query's userId; lists page
 * with {currentPage (from 1), pageNum}; times are "yyyy-MM-dd HH:mm:ss".
 * <ul>
 * <li>POST api/xy/fans/v1/updateInfo {name, thumbnail, userDesc} -> the user's fields change;
 *     unknown user: code 10005 "用户不存在".
 * <li>POST api/xy/fans/v4/updateFansById {id, and one or more of sex, phone, email, birthday,
 *     name, userDesc} -> those fields of user id change; unknown: 10005.
 * <li>POST api/xy/fans/v1/updateFansThirdPartyPlatform {id, thirdPartyPlatform: {source, uid, ...}}
 *     -> the account is bound to user id; data: the user (with "thirdPartyPlatform"); an account
 *     bound to another user: code 10008 "该第三方账号已绑定其他用户".
 * <li>POST api/xy/fans/v1/unbindFansThirdPartyPlatform {id, thirdPartyPlatform: {source}} -> the
 *     user's account of that source is removed.
 * <li>POST api/xy/app/v1/createFollowByApp {beFollowedId, beFollowedName, beFollowedType, others:
 *     {type, thumbnail, author, url}} -> the item is collected (again: kept once, moved first).
 * <li>POST api/xy/app/v1/cancelFollowByApp {beFollowedId} -> the item is no longer collected.
 * <li>POST api/xy/app/v1/checkFollow {beFollowedId} -> data {checkFlag}.
 * <li>POST api/xy/app/v1/queryCollectionList {fansId, beFollowedType} -> data: [{beFollowedId,
 *     beFollowedName, beFollowedType, type, thumbnail, author, url, ctime}], newest first.
 * <li>POST api/xy/toc/v1/queryContentView4Page {fansId, beFollowedType} -> data: the same rows from
 *     the views that createContentView recorded ({@link Store#contentViews}) for that user and
 *     type, each item once (its latest view), newest first. A view's time is its "timeStamp" (ms).
 * <li>POST api/xy/app/v1/queryFollowByFansId {beFollowedType "fans", beFollowedId} -> data: [{_id,
 *     name, thumbnail}] of the users who follow beFollowedId.
 * <li>POST api/xy/fans/v3/queryAttentionBloggerList {fansId} -> data: [{_id, name, thumbnail}] of
 *     the accounts fansId follows.
 * <li>POST api/xy/fans/v2/queryV2Fans4page {circleId, keyWord ("name"), keyValue} -> data {results:
 *     [{_id, name, thumbnail, identity, circleStatus}], total}: the users (not logged off) whose
 *     keyWord field holds keyValue; circleStatus in circleId: "1" member, "0" invited, "2" neither.
 * <li>POST api/xy/circleMember/v1/invitCircleMember {circleId, memberId, memberName, identity} ->
 *     an invitation (status "0"); already member or invited: code 10007 "该用户已加入或已被邀请".
 * <li>POST api/xy/circleMember/v1/bindMember2Circle {circleId, memberId} -> the invitation is
 *     accepted (status "1"); none open: code 10006 "没有该名堂的邀请".
 * <li>POST api/xy/suggestion/v1/create {content, feedbackPhone, feedbackTag, images, ...} -> kept
 *     with the query's userId and a ctime (read them with {@link #feedbacks}).
 * <li>POST api/xy/fans/v1/logOff {phone, code, codeKey} -> with the last code sent to that phone,
 *     the user is logged off: "isDel" "1", phone, bindings and token gone (a later login with the
 *     phone makes a new account); a wrong code: 10001 "验证码错误"; unknown phone: 10005.
 * <li>GET api/xy/fans/v1/getMallSignout {token} -> ok (the shop keeps no session here).
 * </ul>
 */
public class ProfileEndpoints {
    private static final Map<Store, ProfileEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private final MineEndpoints mine;
    /** Collected items per user, newest first. */
    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    /** Who follows whom (also changed by {@link FollowEndpoints}). */
    final List<JSONObject> attentions = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    /** Times given to recorded views that came without a timeStamp, when first listed. */
    private final Map<JSONObject, String> viewTimes = new IdentityHashMap<>();

    private ProfileEndpoints(Store store, MineEndpoints mine) {
        this.store = store;
        this.mine = mine;
        JSONObject seed = store.data.getJSONObject("profile");
        JSONArray seedAttentions = seed == null ? null : seed.getJSONArray("attentions");
        for (int i = 0; seedAttentions != null && i < seedAttentions.size(); i++) {
            attentions.add(seedAttentions.getJSONObject(i));
        }
    }

    static void register(BackendServer server, MineEndpoints mine) {
        final ProfileEndpoints profile = new ProfileEndpoints(server.store(), mine);
        synchronized (BY_STORE) {
            BY_STORE.put(server.store(), profile);
        }

        server.route("api/xy/fans/v1/updateInfo", request -> {
            JSONObject user = profile.users().user(request.param("userId"));
            if (user == null) {
                return noUser();
            }
            for (String key : new String[]{"name", "thumbnail", "userDesc"}) {
                if (request.params.containsKey(key)) {
                    user.put(key, request.param(key));
                }
            }
            return BackendServer.ok(null);
        });

        server.route("api/xy/fans/v4/updateFansById", request -> {
            JSONObject user = profile.users().user(request.param("id"));
            if (user == null) {
                return noUser();
            }
            for (String key : new String[]{"sex", "phone", "email", "birthday", "name", "userDesc"}) {
                if (request.params.containsKey(key)) {
                    user.put(key, request.param(key));
                }
            }
            return BackendServer.ok(null);
        });

        server.route("api/xy/fans/v1/updateFansThirdPartyPlatform", request -> {
            JSONObject user = profile.users().user(request.param("id"));
            JSONObject account = object(request.params.get("thirdPartyPlatform"));
            if (user == null) {
                return noUser();
            }
            if (account == null) {
                return BackendServer.fail(10009, "缺少第三方账号");
            }
            for (JSONObject other : profile.users().users()) {
                if (other != user && profile.platformIndex(other, account.getString("source"), account.getString("uid")) >= 0) {
                    return BackendServer.fail(10008, "该第三方账号已绑定其他用户");
                }
            }
            int bound = profile.platformIndex(user, account.getString("source"), null);
            if (bound >= 0) {
                user.getJSONArray("thirdPartyPlatform").remove(bound);
            }
            user.getJSONArray("thirdPartyPlatform").add(account);
            return BackendServer.ok(answerUser(user));
        });

        server.route("api/xy/fans/v1/unbindFansThirdPartyPlatform", request -> {
            JSONObject user = profile.users().user(request.param("id"));
            JSONObject account = object(request.params.get("thirdPartyPlatform"));
            if (user == null) {
                return noUser();
            }
            int bound = account == null ? -1 : profile.platformIndex(user, account.getString("source"), null);
            if (bound >= 0) {
                user.getJSONArray("thirdPartyPlatform").remove(bound);
            }
            return BackendServer.ok(null);
        });

        server.route("api/xy/app/v1/createFollowByApp", request -> {
            List<JSONObject> items = profile.collectionsOf(request.param("userId"));
            profile.removeItem(items, request.param("beFollowedId"));
            JSONObject item = row(request.params);
            item.put("ctime", now());
            items.add(0, item);
            return BackendServer.ok(null);
        });

        server.route("api/xy/app/v1/cancelFollowByApp", request -> {
            profile.removeItem(profile.collectionsOf(request.param("userId")), request.param("beFollowedId"));
            return BackendServer.ok(null);
        });

        server.route("api/xy/app/v1/checkFollow", request -> {
            boolean collected = false;
            for (JSONObject item : profile.collectionsOf(request.param("userId"))) {
                collected |= request.param("beFollowedId").equals(item.getString("beFollowedId"));
            }
            JSONObject data = new JSONObject(true);
            data.put("checkFlag", collected);
            return BackendServer.ok(data);
        });

        server.route("api/xy/app/v1/queryCollectionList", request -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject item : profile.collectionsOf(request.param("fansId"))) {
                if (request.param("beFollowedType").equals(item.getString("beFollowedType"))) {
                    found.add(item);
                }
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(page(found, request))));
        });

        server.route("api/xy/toc/v1/queryContentView4Page", request -> {
            // Newest first, each item once.
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            List<JSONObject> views = new ArrayList<>(profile.store.contentViews);
            Collections.reverse(views);
            for (JSONObject view : views) {
                if (request.param("fansId").equals(view.getString("userId"))
                        && request.param("beFollowedType").equals(view.getString("beFollowedType"))
                        && !latest.containsKey(view.getString("beFollowedId"))) {
                    JSONObject item = row(view);
                    item.put("ctime", profile.viewTime(view));
                    latest.put(view.getString("beFollowedId"), item);
                }
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(page(new ArrayList<>(latest.values()), request))));
        });

        server.route("api/xy/app/v1/queryFollowByFansId", request -> {
            List<JSONObject> fans = new ArrayList<>();
            for (JSONObject attention : profile.attentions) {
                if (request.param("beFollowedId").equals(attention.getString("attentionFansId"))) {
                    fans.add(profile.account(attention.getString("fansId"), attention.getString("fansName"), attention.getString("fansThumbnail")));
                }
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(page(fans, request))));
        });

        server.route("api/xy/fans/v3/queryAttentionBloggerList", request -> {
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject attention : profile.attentions) {
                if (request.param("fansId").equals(attention.getString("fansId"))) {
                    followed.add(profile.account(attention.getString("attentionFansId"), attention.getString("attentionName"), attention.getString("attentionThumbnail")));
                }
            }
            return BackendServer.ok(new JSONArray(new ArrayList<Object>(page(followed, request))));
        });

        server.route("api/xy/fans/v2/queryV2Fans4page", request -> {
            String field = request.param("keyWord").isEmpty() ? "name" : request.param("keyWord");
            String circleId = request.param("circleId");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : profile.users().users()) {
                String value = user.getString(field);
                if (!"1".equals(user.getString("isDel")) && value != null && value.contains(request.param("keyValue"))) {
                    JSONObject fan = new JSONObject(true);
                    fan.put("_id", user.getString("_id"));
                    fan.put("name", user.getString("name"));
                    fan.put("thumbnail", user.getString("thumbnail"));
                    fan.put("identity", user.containsKey("identity") ? user.getString("identity") : "0");
                    JSONObject membership = profile.membership(circleId, user.getString("_id"));
                    fan.put("circleStatus", membership == null ? "2" : membership.getString("status"));
                    found.add(fan);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("results", new JSONArray(new ArrayList<Object>(page(found, request))));
            data.put("total", found.size());
            return BackendServer.ok(data);
        });

        server.route("api/xy/circleMember/v1/invitCircleMember", request -> {
            if (profile.membership(request.param("circleId"), request.param("memberId")) != null) {
                return BackendServer.fail(10007, "该用户已加入或已被邀请");
            }
            JSONObject membership = new JSONObject(true);
            membership.put("circleId", request.param("circleId"));
            membership.put("memberId", request.param("memberId"));
            membership.put("status", "0");
            membership.put("isManager", "0");
            profile.mine.members.add(membership);
            return BackendServer.ok(null);
        });

        server.route("api/xy/circleMember/v1/bindMember2Circle", request -> {
            JSONObject membership = profile.membership(request.param("circleId"), request.param("memberId"));
            if (membership == null || !"0".equals(membership.getString("status"))) {
                return BackendServer.fail(10006, "没有该名堂的邀请");
            }
            membership.put("status", "1");
            return BackendServer.ok(null);
        });

        server.route("api/xy/suggestion/v1/create", request -> {
            JSONObject feedback = new JSONObject(new LinkedHashMap<String, Object>(request.params));
            feedback.put("ctime", now());
            profile.feedbacks.add(feedback);
            return BackendServer.ok(null);
        });

        server.route("api/xy/fans/v1/logOff", request -> {
            String phone = request.param("phone");
            JSONObject user = null;
            for (JSONObject candidate : profile.users().users()) {
                if (!phone.isEmpty() && phone.equals(candidate.getString("phone"))) {
                    user = candidate;
                }
            }
            if (user == null) {
                return noUser();
            }
            if (!request.param("code").equals(profile.users().lastCode(phone))) {
                return BackendServer.fail(10001, "验证码错误");
            }
            user.put("isDel", "1");
            user.put("phone", "");
            user.put("thirdPartyPlatform", new JSONArray());
            user.remove("token");
            return BackendServer.ok(null);
        });

        server.route("api/xy/fans/v1/getMallSignout", request -> BackendServer.ok(null));
    }

    /** The store's profile endpoints (those of the server that holds the store). */
    public static ProfileEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    /** The feedback received, oldest first (copies). */
    public List<JSONObject> feedbacks() {
        synchronized (store) {
            return new ArrayList<>(feedbacks);
        }
    }

    private UserEndpoints users() {
        return UserEndpoints.of(store);
    }

    private List<JSONObject> collectionsOf(String userId) {
        List<JSONObject> items = collections.get(userId);
        if (items == null) {
            items = new ArrayList<>();
            collections.put(userId, items);
        }
        return items;
    }

    private void removeItem(List<JSONObject> items, String beFollowedId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (beFollowedId.equals(items.get(i).getString("beFollowedId"))) {
                items.remove(i);
            }
        }
    }

    private String viewTime(JSONObject view) {
        try {
            return format(new Date(Long.parseLong(view.getString("timeStamp").trim())));
        } catch (RuntimeException e) {
            String time = viewTimes.get(view);
            if (time == null) {
                time = now();
                viewTimes.put(view, time);
            }
            return time;
        }
    }

    /** The membership of memberId in circleId, null when none. */
    private JSONObject membership(String circleId, String memberId) {
        for (JSONObject member : mine.members) {
            if (circleId.equals(member.getString("circleId")) && memberId.equals(member.getString("memberId"))) {
                return member;
            }
        }
        return null;
    }

    /** Index in user's bindings of the account of source (and uid, when given); -1 when none. */
    private int platformIndex(JSONObject user, String source, String uid) {
        JSONArray platforms = user.getJSONArray("thirdPartyPlatform");
        for (int i = 0; platforms != null && i < platforms.size(); i++) {
            JSONObject bound = platforms.getJSONObject(i);
            if (source != null && source.equals(bound.getString("source"))
                    && (uid == null || uid.equals(bound.getString("uid")))) {
                return i;
            }
        }
        return -1;
    }

    /** {_id, name, thumbnail} of an account: the stored user's, else the given ones. */
    private JSONObject account(String id, String name, String thumbnail) {
        JSONObject user = users().user(id);
        JSONObject account = new JSONObject(true);
        account.put("_id", id);
        account.put("name", user != null ? user.getString("name") : name);
        account.put("thumbnail", user != null ? user.getString("thumbnail") : thumbnail);
        return account;
    }

    /** A list row from collect or view fields: the item and its "others". */
    private static JSONObject row(Map<String, Object> fields) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"beFollowedId", "beFollowedName", "beFollowedType"}) {
            row.put(key, fields.get(key) == null ? "" : String.valueOf(fields.get(key)));
        }
        JSONObject others = object(fields.get("others"));
        for (String key : new String[]{"type", "thumbnail", "author", "url"}) {
            row.put(key, others == null ? null : others.getString(key));
        }
        return row;
    }

    /** The user as answers show it: without password hash and login token. */
    private static JSONObject answerUser(JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(user);
        answer.remove("mmMd5");
        answer.remove("token");
        return answer;
    }

    /** A JSON object field sent nested or as text; null when absent. */
    private static JSONObject object(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return value instanceof String && !((String) value).isEmpty() ? JSONObject.parseObject((String) value) : null;
    }

    private static List<JSONObject> page(List<JSONObject> all, BackendServer.Request request) {
        int page = Math.max(1, request.intParam("currentPage", 1));
        int size = Math.max(1, request.intParam("pageNum", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JSONObject noUser() {
        return BackendServer.fail(10005, "用户不存在");
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
