// Stand-in of the app's backend: article detail, related articles, media accounts, reading points and the article page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * data.json section "detail": "docs" [article as the detail reads it: docid, title, source, src
 * ("媒体号" = a media account's), contentType, author, summary, content (plain text, read aloud),
 * srcontent (html), companyid, userid (the author's account), ctime, pushtime, articleType,
 * videos], "mediaNums" {id: media account}, "closedComments" [docid]. An article that "docs" lacks
 * but that some other section of data.json lists (an object with that "docid" and a "title") is
 * served from that listing. Urls are built by news.network.Api and business.CommonApi; the user is
 * the userId of the common query. (Collecting an article is {@link ProfileEndpoints}' work, its
 * likes {@link InteractEndpoints}', its comments {@link CommentEndpoints}'.)
 * <ul>
 * <li>POST api/xy/content/v1/queryContentByDocId {docid} -> data: the article; code 1 when unknown.
 * <li>api/xy/content/v1/queryRecommend {docId} -> data [article]: the other articles of "docs".
 * <li>POST api/xy/toc/v1/queryArticleIsNoComment {docids [..]} -> data [docid]: those whose comments
 *     are closed.
 * <li>POST api/xy/fans/v3/queryColorfulFansDetail {_id} -> data: the media account; code 1 when
 *     unknown.
 * <li>api/statistic/getDocTotalStatisticsById {docId} -> data: the article's view count ("pv").
 * <li>api/xy/toc/v1/seedocTask, api/xy/toc/v1/shareTask {docId} -> code 0 with the points message
 *     the first time a user reads (shares) an article, code 1 afterwards.
 * <li>h5/pages/singleDetails/details.html, h5/pages/singleOfficialDetails/details.html {docid} ->
 *     the article page: title and html body (answered as HTML).
 * </ul>
 */
class DetailEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();
        JSONObject seed = store.data.getJSONObject("detail");
        final JSONObject section = seed == null ? new JSONObject() : seed;
        final Map<String, JSONObject> docs = new LinkedHashMap<>();
        index(store.data, docs);
        JSONArray own = section.getJSONArray("docs");
        if (own != null) {
            for (int i = 0; i < own.size(); i++) {
                docs.put(own.getJSONObject(i).getString("docid"), own.getJSONObject(i));
            }
        }
        // "read"/"share" + user + docId of the tasks already rewarded.
        final Set<String> tasksDone = new HashSet<>();

        server.route("api/xy/content/v1/queryContentByDocId", request -> {
            JSONObject doc = docs.get(request.param("docid"));
            return doc == null ? BackendServer.fail(1, "内容不存在") : BackendServer.ok(doc);
        });
        server.route("api/xy/content/v1/queryRecommend", request -> {
            JSONArray related = new JSONArray();
            if (own != null) {
                for (int i = 0; i < own.size(); i++) {
                    if (!own.getJSONObject(i).getString("docid").equals(request.param("docId"))) {
                        related.add(own.getJSONObject(i));
                    }
                }
            }
            return BackendServer.ok(related);
        });
        server.route("api/xy/toc/v1/queryArticleIsNoComment", request -> {
            JSONArray closed = new JSONArray();
            JSONArray closedIds = section.getJSONArray("closedComments");
            Object asked = request.params.get("docids");
            if (asked instanceof JSONArray && closedIds != null) {
                for (Object id : (JSONArray) asked) {
                    if (closedIds.contains(id)) {
                        closed.add(id);
                    }
                }
            }
            return BackendServer.ok(closed);
        });

        server.route("api/xy/fans/v3/queryColorfulFansDetail", request -> {
            JSONObject mediaNums = section.getJSONObject("mediaNums");
            JSONObject media = mediaNums == null ? null : mediaNums.getJSONObject(request.param("_id"));
            return media == null ? BackendServer.fail(1, "媒体号不存在") : BackendServer.ok(media);
        });

        server.route("api/statistic/getDocTotalStatisticsById",
                request -> BackendServer.ok(store.count("pv", request.param("docId"))));
        server.route("api/xy/toc/v1/seedocTask",
                request -> task(tasksDone, "read", request, "阅读文章，积分+2"));
        server.route("api/xy/toc/v1/shareTask",
                request -> task(tasksDone, "share", request, "分享文章，积分+5"));

        BackendServer.Handler page = request -> {
            JSONObject doc = docs.get(request.param("docid"));
            if (doc == null) {
                return "<html><body><p>内容不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + doc.getString("title")
                    + "</title></head><body><h1>" + doc.getString("title") + "</h1>"
                    + (doc.containsKey("srcontent") ? doc.getString("srcontent") : "<p>" + doc.getString("title") + "</p>")
                    + "</body></html>";
        };
        server.route("h5/pages/singleDetails/details.html", page);
        server.route("h5/pages/singleOfficialDetails/details.html", page);
    }

    /** Points for a task once per user and article. */
    private static Object task(Set<String> done, String kind, BackendServer.Request request, String message) {
        boolean first = done.add(kind + "/" + request.param("userId") + "/" + request.param("docId"));
        JSONObject answer = first ? BackendServer.ok(null) : BackendServer.fail(1, "今日已完成");
        if (first) {
            answer.put("message", message);
        }
        return answer;
    }

    /** Every object of the seed with a "docid" and a "title", by docid (the first listing wins). */
    private static void index(Object node, Map<String, JSONObject> docs) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            String docid = object.getString("docid");
            if (docid != null && object.containsKey("title") && !docs.containsKey(docid)) {
                docs.put(docid, object);
            }
            for (Object value : object.values()) {
                index(value, docs);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                index(value, docs);
            }
        }
    }
}
