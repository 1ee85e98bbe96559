// Stand-in of the app's backend: the old server of the shell's older UI (MainActivity and its pages).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The endpoints of the older UI (urls in com.evterio.firsteye.Consts, all under "legacy/").
 * Seed (data-legacy.json): "legacyWelcome" (the welcome ad {imgUrl, linkUrl}, or null),
 * "legacyColumns" [{name, tabId, url, type}] (the default columns), "legacyConfig" (the home's
 * configuration), "legacyNews" [{docid, title, source, classify, pushtime "yyyy-MM-dd HH:mm:ss",
 * readPV, thumbnail, cibiao, jibie, content}], "legacyBehaviorNews", "legacyLives" [{liveState}],
 * "legacyRegions" [{_id, name, tabs: [{tabId, tabName}]}], "legacyCommentConfig" {audit_state},
 * "legacyBannedUsers" [userId], "legacyUsers" [{id, username, password, nickname, ...}].
 * Answers are {"code":0,"message":"success","data":...}; failures carry another code.
 * <ul>
 * <li>legacy/welcome -> data: the ad (left out when there is none).
 * <li>legacy/liveNum {liveState} -> data {count}: the lives in that state.
 * <li>legacy/lanmu/list {openid} -> data {defaultSubscribeList, homeModule}: the default columns
 *     and the columns the user saved.
 * <li>legacy/lanmu/save {openid, tags} -> the user's columns are now tags.
 * <li>legacy/config -> data: the home's configuration.
 * <li>legacy/news/list {mainNews {main1..main8 {jibie, currentPage, pageSize}}, notice {pageSize},
 *     lunbo {pageSize}} -> data {mainNews {main1..main8: page of the "头条" news of that level},
 *     noticeNews (cibiao "提示条"), lunbo (level "置顶"), behaviorNews}.
 * <li>legacy/news/normalList {cibiao, currentPage (from 1), pageSize, queryJson {jibie}, docid [ids
 *     to leave out]} -> data [news], newest first.
 * <li>legacy/regions -> data [region].
 * <li>legacy/comment/config {docid} -> data {commentConfig {audit_state}, article {}}.
 * <li>legacy/comment/checkBanned {userId} -> data [bans of the user] (empty: may speak).
 * <li>legacy/comment/addComment {entityId, userId, nickName, headUrl, commentContent, pid,
 *     banned} -> the comment is stored (a banned user's comment is kept but not listed) and,
 *     when listed, counted in the store's "comment" count of entityId.
 * <li>legacy/comment/pageComment {entityId, currentPage, pageSize} -> data {page {totalCount},
 *     list [comment]}.
 * <li>legacy/sms/PHONE/v1/checkCode/shortMsg -> a new code for PHONE (the SMS stand-in: read it
 *     with {@link #lastCode}); .../shortMsg/validate {checkCode} -> code 0, or 1 when the code is
 *     wrong or used.
 * <li>legacy/user/register {username, password, nickname, mobilePhone, ...} -> data {id}; code
 *     10008 when the user name is taken.
 * <li>legacy/user/login {username, password, authType} -> data {id}; code 1 when they do not match.
 *     With authType "phone" (username the phone) no password is asked: a code of the phone must
 *     have been verified since its last such login.
 * <li>legacy/user/info {id} -> data: the user (without password).
 * <li>legacy/user/update {id | username, fields...} -> the fields are stored on the user.
 * <li>legacy/log/COMPANY/app/USER/LogService/v1/userLog/saveLog -> the log is kept.
 * </ul>
 * The H5 pages under "h5/legacy/" (answered as HTML; article links go to text_detail.html, which
 * the pages open natively): text_detail.html {id} the article's title and body ("content", else
 * its title); comment.html {id} the article's listed comments; search_home.html {keyword} the news
 * whose title holds it; home.html the "头条" news; live_list.html the lives of "legacyLives"
 * [{liveId, liveName, liveState}], each linked to live_detail.html {liveId} (its name and state);
 * special_list.html the topics of "legacySpecials" [{ztid, ztname, docids}], each linked to
 * special.html {zhuantiid} (its name and news); empty.html an empty page.
 */
public class LegacyEndpoints {

    private static final Map<Store, LegacyEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONArray> userColumns = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private LegacyEndpoints(Store store) {
        this.store = store;
        JSONArray seed = store.data.getJSONArray("legacyUsers");
        if (seed != null) {
            for (int i = 0; i < seed.size(); i++) {
                add(seed.getJSONObject(i));
            }
        }
    }

    /** The legacy users and codes of a running server's store. */
    public static LegacyEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    /** The last code sent to the phone, null when none was sent. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    static void register(BackendServer server) {
        final LegacyEndpoints legacy = new LegacyEndpoints(server.store());
        synchronized (BY_STORE) {
            BY_STORE.put(server.store(), legacy);
        }
        final JSONObject data = server.store().data;

        server.route("legacy/welcome", request -> BackendServer.ok(data.getJSONObject("legacyWelcome")));

        server.route("legacy/liveNum", request -> {
            int count = 0;
            for (JSONObject live : list(data, "legacyLives")) {
                if (request.param("liveState").equals(live.getString("liveState"))) {
                    count++;
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("count", count);
            return BackendServer.ok(answer);
        });

        server.route("legacy/lanmu/list", request -> {
            JSONObject answer = new JSONObject(true);
            answer.put("defaultSubscribeList", array(data, "legacyColumns"));
            answer.put("homeModule", legacy.columnsOf(request.param("openid")));
            return BackendServer.ok(answer);
        });

        server.route("legacy/lanmu/save", request -> {
            Object tags = request.params.get("tags");
            legacy.saveColumns(request.param("openid"), tags instanceof JSONArray ? (JSONArray) tags : new JSONArray());
            return BackendServer.ok(null);
        });

        server.route("legacy/config", request -> BackendServer.ok(data.getJSONObject("legacyConfig")));

        server.route("legacy/news/list", request -> {
            JSONObject answer = new JSONObject(true);
            JSONObject main = new JSONObject(true);
            JSONObject mainBodies = object(request.params.get("mainNews"));
            for (int i = 1; i <= 8; i++) {
                JSONObject body = object(mainBodies.get("main" + i));
                main.put("main" + i, body.isEmpty() ? new JSONArray()
                        : page(news(data, "头条", body.getString("jibie"), null), body.getIntValue("currentPage"), body.getIntValue("pageSize")));
            }
            answer.put("mainNews", main);
            answer.put("noticeNews", page(news(data, "提示条", null, null), 1, object(request.params.get("notice")).getIntValue("pageSize")));
            answer.put("lunbo", page(news(data, null, "置顶", null), 1, object(request.params.get("lunbo")).getIntValue("pageSize")));
            answer.put("behaviorNews", array(data, "legacyBehaviorNews"));
            return BackendServer.ok(answer);
        });

        server.route("legacy/news/normalList", request -> {
            Object docids = request.params.get("docid");
            List<JSONObject> found = news(data, request.param("cibiao"), object(request.params.get("queryJson")).getString("jibie"),
                    docids instanceof JSONArray ? (JSONArray) docids : null);
            return BackendServer.ok(page(found, request.intParam("currentPage", 1), request.intParam("pageSize", 10)));
        });

        server.route("legacy/regions", request -> BackendServer.ok(array(data, "legacyRegions")));

        server.route("legacy/comment/config", request -> {
            JSONObject answer = new JSONObject(true);
            answer.put("commentConfig", data.getJSONObject("legacyCommentConfig"));
            answer.put("article", new JSONObject());
            return BackendServer.ok(answer);
        });

        server.route("legacy/comment/checkBanned", request -> {
            JSONArray bans = new JSONArray();
            if (array(data, "legacyBannedUsers").contains(request.param("userId"))) {
                bans.add(request.param("userId"));
            }
            return BackendServer.ok(bans);
        });

        server.route("legacy/comment/addComment", request -> {
            JSONObject comment = new JSONObject(true);
            for (String key : new String[]{"entityId", "entityTitle", "userId", "nickName", "headUrl", "commentContent",
                    "pid", "beCommentedId", "beCommentedName", "banned"}) {
                comment.put(key, request.param(key));
            }
            comment.put("createTime", System.currentTimeMillis());
            if (!"1".equals(comment.getString("banned"))) {
                server.store().addCount("comment", comment.getString("entityId"), 1);
            }
            return BackendServer.ok(legacy.addComment(comment));
        });

        server.route("legacy/comment/pageComment", request -> {
            List<JSONObject> shown = legacy.commentsOf(request.param("entityId"));
            JSONObject pageInfo = new JSONObject(true);
            pageInfo.put("totalCount", shown.size());
            JSONObject answer = new JSONObject(true);
            answer.put("page", pageInfo);
            answer.put("list", page(shown, request.intParam("currentPage", 1), request.intParam("pageSize", 10)));
            return BackendServer.ok(answer);
        });

        server.route("*/v1/checkCode/shortMsg", request -> {
            legacy.newCode(request.prefixSegment(2));
            return BackendServer.ok(null);
        });

        server.route("*/v1/checkCode/shortMsg/validate", request ->
                legacy.useCode(request.prefixSegment(2), request.param("checkCode"))
                        ? BackendServer.ok(null) : BackendServer.fail(1, "验证码错误或已过期"));

        server.route("legacy/user/register", request -> {
            if (legacy.byUsername(request.param("username")) != null) {
                return BackendServer.fail(10008, "用户已存在");
            }
            JSONObject user = new JSONObject(true);
            for (Map.Entry<String, Object> field : request.params.entrySet()) {
                if (!"accessToken".equals(field.getKey()) && !"timeStamp".equals(field.getKey())) {
                    user.put(field.getKey(), field.getValue());
                }
            }
            return BackendServer.ok(idOf(legacy.add(user)));
        });

        server.route("legacy/user/login", request -> {
            JSONObject user = legacy.byUsername(request.param("username"));
            boolean byCode = "phone".equals(request.param("authType"));
            if (user == null || (byCode ? !legacy.useVerified(request.param("username"))
                    : !request.param("password").equals(user.getString("password")))) {
                return BackendServer.fail(1, "账号或密码错误");
            }
            return BackendServer.ok(idOf(user));
        });

        server.route("legacy/user/info", request -> {
            JSONObject user = legacy.byId(request.param("id"));
            return user == null ? BackendServer.fail(1, "用户不存在") : BackendServer.ok(withoutPassword(user));
        });

        server.route("legacy/user/update", request -> {
            JSONObject user = request.param("id").isEmpty() ? legacy.byUsername(request.param("username"))
                    : legacy.byId(request.param("id"));
            if (user == null) {
                return BackendServer.fail(1, "用户不存在");
            }
            synchronized (legacy) {
                for (Map.Entry<String, Object> field : request.params.entrySet()) {
                    String key = field.getKey();
                    if (!"accessToken".equals(key) && !"timeStamp".equals(key) && !"type".equals(key) && !"id".equals(key)) {
                        user.put(key, field.getValue());
                    }
                }
            }
            return BackendServer.ok(withoutPassword(user));
        });

        server.route("h5/legacy/text_detail.html", request -> {
            JSONObject item = find(list(data, "legacyNews"), "docid", request.param("id"));
            return item == null ? html("内容不存在", "") : html(item.getString("title"), item.containsKey("content")
                    ? item.getString("content") : "<p>" + esc(item.getString("title")) + "</p>");
        });

        server.route("h5/legacy/comment.html", request -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject comment : legacy.commentsOf(request.param("id"))) {
                body.append("<p>").append(esc(comment.getString("nickName"))).append(": ")
                        .append(esc(comment.getString("commentContent"))).append("</p>");
            }
            return html("评论", body.length() == 0 ? "<p>暂无评论</p>" : body.toString());
        });

        server.route("h5/legacy/search_home.html", request -> {
            List<JSONObject> found = new ArrayList<>();
            String keyword = request.param("keyword");
            for (JSONObject item : news(data, null, null, null)) {
                if (!keyword.isEmpty() && item.getString("title").contains(keyword)) {
                    found.add(item);
                }
            }
            return html("搜索", links(found));
        });

        server.route("h5/legacy/home.html", request -> html("首页", links(news(data, "头条", null, null))));

        server.route("h5/legacy/live_list.html", request -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject live : list(data, "legacyLives")) {
                body.append("<p><a href=\"live_detail.html?liveId=").append(encode(live.getString("liveId")))
                        .append("&title=").append(encode(live.getString("liveName"))).append("\">")
                        .append(esc(live.getString("liveName"))).append("</a></p>");
            }
            return html("直播", body.toString());
        });

        server.route("h5/legacy/live_detail.html", request -> {
            JSONObject live = find(list(data, "legacyLives"), "liveId", request.param("liveId"));
            return live == null ? html("内容不存在", "") : html(live.getString("liveName"),
                    "<p>" + ("1".equals(live.getString("liveState")) ? "直播中" : "未在直播") + "</p>");
        });

        server.route("h5/legacy/special_list.html", request -> {
            StringBuilder body = new StringBuilder();
            for (JSONObject special : list(data, "legacySpecials")) {
                body.append("<p><a href=\"special.html?zhuantiid=").append(encode(special.getString("ztid")))
                        .append("&title=").append(encode(special.getString("ztname"))).append("\">")
                        .append(esc(special.getString("ztname"))).append("</a></p>");
            }
            return html("专题", body.toString());
        });

        server.route("h5/legacy/special.html", request -> {
            JSONObject special = find(list(data, "legacySpecials"), "ztid", request.param("zhuantiid"));
            if (special == null) {
                return html("内容不存在", "");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : news(data, null, null, null)) {
                if (special.getJSONArray("docids").contains(item.getString("docid"))) {
                    items.add(item);
                }
            }
            return html(special.getString("ztname"), links(items));
        });

        server.route("h5/legacy/empty.html", request -> html("", ""));

        server.route("*/LogService/v1/userLog/saveLog", request -> {
            JSONObject log = new JSONObject(true);
            log.putAll(request.params);
            log.put("userId", request.prefixSegment(4));
            legacy.logs.add(log);
            return BackendServer.ok(null);
        });
    }

    private synchronized JSONObject add(JSONObject seed) {
        JSONObject user = new JSONObject(true);
        user.putAll(seed);
        if (user.getString("id") == null) {
            user.put("id", "legacy" + nextId++);
        }
        users.put(user.getString("id"), user);
        return user;
    }

    private synchronized JSONObject byId(String id) {
        return users.get(id);
    }

    private synchronized JSONObject byUsername(String username) {
        for (JSONObject user : users.values()) {
            if (username.equals(user.getString("username"))) {
                return user;
            }
        }
        return null;
    }

    private synchronized JSONArray columnsOf(String openid) {
        JSONArray saved = userColumns.get(openid);
        return saved == null ? new JSONArray() : saved;
    }

    private synchronized void saveColumns(String openid, JSONArray tags) {
        userColumns.put(openid, tags);
    }

    private synchronized JSONObject addComment(JSONObject comment) {
        List<JSONObject> list = comments.get(comment.getString("entityId"));
        if (list == null) {
            list = new ArrayList<>();
            comments.put(comment.getString("entityId"), list);
        }
        comment.put("id", comment.getString("entityId") + "-" + (list.size() + 1));
        list.add(0, comment);
        return comment;
    }

    /** The comments of the article that others see: newest first, without banned users' ones. */
    private synchronized List<JSONObject> commentsOf(String entityId) {
        List<JSONObject> shown = new ArrayList<>();
        List<JSONObject> list = comments.get(entityId);
        if (list != null) {
            for (JSONObject comment : list) {
                if (!"1".equals(comment.getString("banned"))) {
                    shown.add(comment);
                }
            }
        }
        return shown;
    }

    private synchronized void newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
    }

    /** True when code is the phone's unused code; a code serves once. */
    private synchronized boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        verifiedPhones.add(phone);
        return true;
    }

    /** True when a code of the phone was verified since its last phone login; uses it up. */
    private synchronized boolean useVerified(String phone) {
        return verifiedPhones.remove(phone);
    }

    private static JSONObject idOf(JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.put("id", user.getString("id"));
        return answer;
    }

    private static JSONObject withoutPassword(JSONObject user) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(user);
        answer.remove("password");
        return answer;
    }

    /** A page with the title as heading over the body (html). */
    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** One link a news item to its article page. */
    private static String links(List<JSONObject> items) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (JSONObject item : items) {
            body.append("<p><a href=\"text_detail.html?id=").append(encode(item.getString("docid")))
                    .append("&title=").append(encode(item.getString("title"))).append("\">")
                    .append(esc(item.getString("title"))).append("</a></p>");
        }
        return body.length() == 0 ? "<p>暂无内容</p>" : body.toString();
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(text), "UTF-8");
    }

    /** The seed news of a word mark (cibiao) and level (jibie), null for any, newest first. */
    private static List<JSONObject> news(JSONObject data, String cibiao, String jibie, JSONArray leaveOut) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list(data, "legacyNews")) {
            if ((cibiao == null || cibiao.equals(item.getString("cibiao")))
                    && (jibie == null || jibie.isEmpty() || jibie.equals(item.getString("jibie")))
                    && (leaveOut == null || !leaveOut.contains(item.getString("docid")))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> b.getString("pushtime").compareTo(a.getString("pushtime")));
        return found;
    }

    /** Page currentPage (from 1) of pageSize items. */
    private static JSONArray page(List<JSONObject> items, int currentPage, int pageSize) {
        JSONArray answer = new JSONArray();
        int from = Math.max(0, (currentPage - 1) * pageSize);
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            answer.add(items.get(i));
        }
        return answer;
    }

    private static JSONObject object(Object value) {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    private static JSONArray array(JSONObject data, String key) {
        JSONArray array = data.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        return JSON.parseArray(array(data, key).toJSONString(), JSONObject.class);
    }
}
