// Stand-in of the app's backend: the module feed of a channel page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A channel page (pageId) is a list of modules; each module has a type name ("轮播图", "左文右图",
 * "waterfallFlow" ...) that the app turns into a kind of row. Urls are built by news.network.Api.
 * <p>
 * data.json sections: "feedPages" {pageId: [module config]}, "feedModules" {moduleId: module data},
 * "feedWordMarkDocs" {pageId: [article]}, "feedViews" {id: views} (added to the "pv" counts that
 * queryPvUvNumBatch answers). Module data is either {"results": [...]}, served a page at a time,
 * or {"docs": {...}}, served as it is.
 * <ul>
 * <li>api/xy/toc/v1/queryModules {pageId} -> data [module config] ([] for an unknown page).
 * <li>api/xy/toc/v2/queryDatas {pageId, modules: "id_pNo_size,..."} -> data {id: {docs}}: for a
 *     paged module docs {results (items of page pNo), currentPage, pageNum (size), totalRecord};
 *     unknown ids are left out.
 * <li>api/xy/toc/v1/queryWordMarkDocList {pageId, currentPage, pageNum} -> data {results}: the
 *     page's word-mark articles (mini mode), pageNum at a time; none past the end.
 * </ul>
 */
class FeedEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();
        JSONObject views = section(store, "feedViews");
        for (String id : views.keySet()) {
            store.addCount("pv", id, views.getIntValue(id));
        }

        server.route("api/xy/toc/v1/queryModules", request -> {
            JSONArray modules = section(store, "feedPages").getJSONArray(request.param("pageId"));
            return BackendServer.ok(modules == null ? new JSONArray() : modules);
        });

        server.route("api/xy/toc/v2/queryDatas", request -> {
            JSONObject data = new JSONObject(true);
            for (String entry : request.param("modules").split(",")) {
                String[] parts = entry.split("_");
                if (parts.length < 3) {
                    continue;
                }
                // The id may hold "_" itself: the page number and size are the last two parts.
                String id = entry.substring(0, entry.length() - parts[parts.length - 1].length()
                        - parts[parts.length - 2].length() - 2);
                JSONObject module = section(store, "feedModules").getJSONObject(id);
                if (module == null) {
                    continue;
                }
                int pNo = parseInt(parts[parts.length - 2], 1);
                int size = parseInt(parts[parts.length - 1], 10);
                JSONObject answer = new JSONObject(true);
                answer.put("docs", module.containsKey("results")
                        ? page(module.getJSONArray("results"), pNo, size) : module.getJSONObject("docs"));
                data.put(id, answer);
            }
            return BackendServer.ok(data);
        });

        server.route("api/xy/toc/v1/queryWordMarkDocList", request -> {
            JSONArray docs = section(store, "feedWordMarkDocs").getJSONArray(request.param("pageId"));
            JSONObject page = page(docs == null ? new JSONArray() : docs,
                    request.intParam("currentPage", 1), request.intParam("pageNum", 10));
            JSONObject data = new JSONObject(true);
            data.put("results", page.getJSONArray("results"));
            return BackendServer.ok(data);
        });
    }

    /** Page pNo (from 1) of size items with the paging fields the app reads. */
    private static JSONObject page(JSONArray all, int pNo, int size) {
        JSONArray results = new JSONArray();
        int from = Math.max(0, (pNo - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            results.add(all.get(i));
        }
        JSONObject docs = new JSONObject(true);
        docs.put("results", results);
        docs.put("currentPage", pNo);
        docs.put("pageNum", size);
        docs.put("totalRecord", all.size());
        return docs;
    }

    private static JSONObject section(Store store, String key) {
        JSONObject section = store.data.getJSONObject(key);
        return section == null ? new JSONObject() : section;
    }

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
