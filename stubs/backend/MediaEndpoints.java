// Stand-in of the app's backend: specials and word marks with their contents (audio programmes), short videos, and the convenience services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Seed section "media" of data.json:
 * <ul>
 * <li>"topics" {id: topic}: a special or a word mark (fields as news.model.TopicInfoModel), whose
 *     "docs" are its contents (fields as business.model.ShortVideoInfoModel; an audio programme's
 *     episodes carry "audios" [{ah5url}]);
 * <li>"shortVideoModules" {moduleId: {"results": [video]}}: short-video modules, added to the
 *     feed's module data ("feedModules", served paged by api/xy/toc/v2/queryDatas); their videos
 *     are also added to the global search's documents ("homeSearchDocs");
 * <li>"appLabels" {remark: [service]}: the convenience services of each category (name, outerUrl,
 *     thumbnailUrl).
 * </ul>
 * Urls are built by news.network.Api and business.CommonApi, all with the common query.
 * <ul>
 * <li>api/xy/toc/v1/querySpecialById, api/xy/toc/v1/queryWordMarkById {id} -> data: the topic
 *     without its docs; code 1 for an unknown id.
 * <li>api/xy/toc/v1/querySpecialDocList {id}, api/xy/toc/v1/queryReleaseContent {cbid}, each with
 *     {currentPage (from 1), pageNum} -> data {results, currentPage, pageNum, totalRecord}: that
 *     page of the topic's docs (none for an unknown id).
 * <li>POST api/xy/app/v1/queryAppLabel4page {currentPage, pageNum, conditionParam: {remark}} ->
 *     data {results, currentPage, pageNum, totalRecord}: that page of the category's services.
 * <li>POST api/xy/content/v2/queryContentByDocId {docid} -> data: the short video; code 1 for
 *     an unknown one.
 * </ul>
 */
class MediaEndpoints {

    static void register(BackendServer server) {
        final JSONObject data = server.store().data;
        final JSONObject media = section(data, "media");
        final JSONObject topics = section(media, "topics");
        final JSONObject labels = section(media, "appLabels");
        final JSONObject modules = section(media, "shortVideoModules");
        final JSONArray videos = new JSONArray();
        for (String id : modules.keySet()) {
            videos.addAll(modules.getJSONObject(id).getJSONArray("results"));
        }

        section(data, "feedModules").putAll(modules);
        if (data.getJSONArray("homeSearchDocs") == null) {
            data.put("homeSearchDocs", new JSONArray());
        }
        data.getJSONArray("homeSearchDocs").addAll(videos);

        BackendServer.Handler topic = request -> {
            JSONObject found = topics.getJSONObject(request.param("id"));
            if (found == null) {
                return BackendServer.fail(1, "no such special");
            }
            JSONObject answer = new JSONObject(true);
            answer.putAll(found);
            answer.remove("docs");
            return BackendServer.ok(answer);
        };
        server.route("api/xy/toc/v1/querySpecialById", topic);
        server.route("api/xy/toc/v1/queryWordMarkById", topic);

        server.route("api/xy/toc/v1/querySpecialDocList", request -> BackendServer.ok(
                page(docs(topics, request.param("id")), request)));
        server.route("api/xy/toc/v1/queryReleaseContent", request -> BackendServer.ok(
                page(docs(topics, request.param("cbid")), request)));

        server.route("api/xy/app/v1/queryAppLabel4page", request -> {
            Object condition = request.params.get("conditionParam");
            String remark = condition instanceof JSONObject ? ((JSONObject) condition).getString("remark") : "";
            JSONArray services = remark == null ? null : labels.getJSONArray(remark);
            return BackendServer.ok(page(services == null ? new JSONArray() : services, request));
        });

        server.route("api/xy/content/v2/queryContentByDocId", request -> {
            String docid = request.param("docid");
            for (int i = 0; i < videos.size(); i++) {
                if (docid.equals(videos.getJSONObject(i).getString("docid"))) {
                    return BackendServer.ok(videos.getJSONObject(i));
                }
            }
            return BackendServer.fail(1, "no such content");
        });
    }

    private static JSONArray docs(JSONObject topics, String id) {
        JSONObject found = topics.getJSONObject(id);
        JSONArray docs = found == null ? null : found.getJSONArray("docs");
        return docs == null ? new JSONArray() : docs;
    }

    /** Page currentPage (from 1) of pageNum items with the paging fields the app reads. */
    private static JSONObject page(JSONArray all, BackendServer.Request request) {
        int currentPage = Math.max(1, request.intParam("currentPage", 1));
        int pageNum = Math.max(1, request.intParam("pageNum", 10));
        JSONArray results = new JSONArray();
        for (int i = (currentPage - 1) * pageNum; i < Math.min(all.size(), currentPage * pageNum); i++) {
            results.add(all.get(i));
        }
        JSONObject page = new JSONObject(true);
        page.put("results", results);
        page.put("currentPage", currentPage);
        page.put("pageNum", pageNum);
        page.put("totalRecord", all.size());
        return page;
    }

    /** The object member key of parent, added to it (empty) when absent. */
    private static JSONObject section(JSONObject parent, String key) {
        if (parent.getJSONObject(key) == null) {
            parent.put(key, new JSONObject());
        }
        return parent.getJSONObject(key);
    }
}
