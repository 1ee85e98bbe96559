// Stand-in of the app's backend: the news home's channels and top tabs, saved channel orders, regions, search and the app config.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed sections of data.json read here: "homeMenus" {menuId: [channel, ...]} (a channel as the app
 * reads it: _id, name, pageId, type, isDefault, isLock, remark, outerUrl ...), "homeTopPages"
 * {companyId: [channel, ...]}, "homeRegions" [region, ...], "homeSearchDocs" [article, ...] and
 * "homeConfig" (the app config object). Urls are built by news.network.Api, business.CommonApi and
 * usercenter.network.Api; all take the common query (appCode, companyId, userId, productId,
 * serviceCode).
 * <ul>
 * <li>api/xy/toc/v1/queryPageAllByMenuId {menuId} -> data [channel]: the menu's channels; for a
 *     user (the query's userId) who saved an order, in that order (channels the order does not name
 *     follow in their own order). An unknown menu gives [].
 * <li>api/xy/toc/v1/queryPages (companyId) -> data [channel]: the company's top tabs, [] for others.
 * <li>POST api/xy/fans/v1/updateFansPage {fansId, pageIds: "p1,p2,.."} -> {"code":0,...}: keeps the
 *     order for that user; code 1 when fansId or pageIds is empty.
 * <li>api/xy/toc/v2/queryCompanyGroup {currentPage, pageNum} -> data [region]: one page of regions.
 * <li>api/xy/toc/v1/queryContentGlobal {keywords, currentPage, pageNum} -> data {currentPage,
 *     pageNum, totalRecord, results [article]}: the articles whose title holds the keyword
 *     (ignoring case); an empty keyword finds nothing.
 * <li>api/xy/toc/v1/queryConfig -> data: the app config (hot search words "searchTerm", share
 *     settings, base map, article page settings, floating window, comment audit state "comment"
 *     {state: "1" = comments are reviewed first}).
 * </ul>
 */
class HomeEndpoints {

    static void register(BackendServer server) {
        final JSONObject data = server.store().data;
        // fansId -> saved pageIds, in the user's order.
        final Map<String, List<String>> fansPages = new HashMap<>();

        server.route("api/xy/toc/v1/queryPageAllByMenuId", request -> {
            JSONArray channels = section(data, "homeMenus").getJSONArray(request.param("menuId"));
            if (channels == null) {
                return BackendServer.ok(new JSONArray());
            }
            return BackendServer.ok(ordered(channels, fansPages.get(request.param("userId"))));
        });

        server.route("api/xy/toc/v1/queryPages", request -> {
            JSONArray channels = section(data, "homeTopPages").getJSONArray(request.param("companyId"));
            return BackendServer.ok(channels == null ? new JSONArray() : channels);
        });

        server.route("api/xy/fans/v1/updateFansPage", request -> {
            String fansId = request.param("fansId");
            String pageIds = request.param("pageIds");
            if (fansId.isEmpty() || pageIds.isEmpty()) {
                return BackendServer.fail(1, "fansId and pageIds are required");
            }
            fansPages.put(fansId, new ArrayList<>(Arrays.asList(pageIds.split(","))));
            return BackendServer.ok(null);
        });

        server.route("api/xy/toc/v2/queryCompanyGroup", request -> {
            JSONArray regions = data.getJSONArray("homeRegions");
            return BackendServer.ok(page(regions == null ? new JSONArray() : regions,
                    request.intParam("currentPage", 1), request.intParam("pageNum", 10)));
        });

        server.route("api/xy/toc/v1/queryContentGlobal", request -> {
            String keywords = request.param("keywords").trim().toLowerCase();
            JSONArray found = new JSONArray();
            JSONArray docs = data.getJSONArray("homeSearchDocs");
            if (!keywords.isEmpty() && docs != null) {
                for (int i = 0; i < docs.size(); i++) {
                    JSONObject doc = docs.getJSONObject(i);
                    if (doc.getString("title").toLowerCase().contains(keywords)) {
                        found.add(doc);
                    }
                }
            }
            int currentPage = request.intParam("currentPage", 1);
            int pageNum = request.intParam("pageNum", 10);
            JSONObject result = new JSONObject(true);
            result.put("currentPage", currentPage);
            result.put("pageNum", pageNum);
            result.put("totalRecord", found.size());
            result.put("results", page(found, currentPage, pageNum));
            return BackendServer.ok(result);
        });

        server.route("api/xy/toc/v1/queryConfig", request -> BackendServer.ok(section(data, "homeConfig")));
    }

    private static JSONObject section(JSONObject data, String key) {
        JSONObject section = data.getJSONObject(key);
        return section == null ? new JSONObject() : section;
    }

    /** The channels whose pageId the order names, in its order, then the others. */
    private static JSONArray ordered(JSONArray channels, List<String> order) {
        if (order == null) {
            return channels;
        }
        JSONArray result = new JSONArray();
        for (String pageId : order) {
            for (int i = 0; i < channels.size(); i++) {
                if (pageId.equals(channels.getJSONObject(i).getString("pageId"))) {
                    result.add(channels.get(i));
                }
            }
        }
        for (int i = 0; i < channels.size(); i++) {
            if (!order.contains(channels.getJSONObject(i).getString("pageId"))) {
                result.add(channels.get(i));
            }
        }
        return result;
    }

    /** Page currentPage (from 1) of pageNum items. */
    private static JSONArray page(JSONArray all, int currentPage, int pageNum) {
        JSONArray result = new JSONArray();
        int from = Math.max(0, (currentPage - 1) * pageNum);
        for (int i = from; i < all.size() && i < from + pageNum; i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
