// Stand-in of the app's backend: the New-Times civilisation-practice centre (its config and tabs, volunteer teams, activities, needs, ranking).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Seeded from data-newtimes.json's "newTimes": {"centres": {companyId: {"config" (the app config
 * object of the centre: "logo" {imgUrl, show}), "tabs" [channel], "teams" [{teamId, name, intro,
 * score, members [{userId, name, headUrl, duty}]}], "activities" [{activityId, title, startTime,
 * address, url}], "needs" [{title, status}]}}}. The centre is the query's companyId (the
 * NEW_TIMES_CENTER_* ids the app sends); the name of its UGC source comes from UgcEndpoints.
 * <ul>
 * <li>api/xy/toc/v1/queryConfig and api/xy/toc/v1/queryPages: for a centre its config and its
 *     tabs; for any other company the endpoints registered before answer.
 * <li>POST api/xy/volunteer/v1/queryTeamPage {currentPage, pageNum, keyWord?, keyValue?} -> data
 *     [team without members, with memberCount]: one page; with keyWord, the teams whose field
 *     keyWord holds keyValue.
 * <li>POST api/xy/volunteer/v1/queryTeamById {teamId} -> data: the team with its members; code 1
 *     for an unknown team.
 * <li>POST api/xy/volunteer/v1/queryTeamRanking -> data [{teamId, name, score}], highest first.
 * <li>POST api/xy/volunteer/v1/queryActivityPage and queryNeedsPage {currentPage, pageNum} -> data:
 *     one page of the activities or needs.
 * <li>POST api/xy/volunteer/v1/queryMyTeams {userId} -> data [{teamId, name, duty}]: the teams the
 *     user is a member of.
 * </ul>
 */
class NewTimesEndpoints {
    private static final String CONFIG = "api/xy/toc/v1/queryConfig";
    private static final String PAGES = "api/xy/toc/v1/queryPages";

    /**
     * routes: the endpoints registered before, by path (the app config and top tabs of
     * {@link HomeEndpoints}).
     */
    static void register(BackendServer server, Function<String, BackendServer.Handler> routes) {
        final JSONObject newTimes = section(server.store().data, "newTimes");
        final JSONObject centres = section(newTimes, "centres");

        final BackendServer.Handler config = routes.apply(CONFIG);
        server.route(CONFIG, request -> {
            JSONObject centre = centres.getJSONObject(request.param("companyId"));
            if (centre == null) {
                return config == null ? BackendServer.fail(404, "no config") : config.handle(request);
            }
            return BackendServer.ok(section(centre, "config"));
        });

        final BackendServer.Handler pages = routes.apply(PAGES);
        server.route(PAGES, request -> {
            JSONObject centre = centres.getJSONObject(request.param("companyId"));
            if (centre == null) {
                return pages == null ? BackendServer.ok(new JSONArray()) : pages.handle(request);
            }
            return BackendServer.ok(list(centre, "tabs"));
        });

        server.route("api/xy/volunteer/v1/queryTeamPage", request -> {
            String keyWord = request.param("keyWord");
            String keyValue = request.param("keyValue");
            List<Object> found = new ArrayList<>();
            for (Object item : list(centre(centres, request), "teams")) {
                JSONObject team = (JSONObject) item;
                if (keyWord.isEmpty() || String.valueOf(team.getString(keyWord)).contains(keyValue)) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(team);
                    row.remove("members");
                    row.put("memberCount", list(team, "members").size());
                    found.add(row);
                }
            }
            return BackendServer.ok(page(found, request));
        });

        server.route("api/xy/volunteer/v1/queryTeamById", request -> {
            for (Object item : list(centre(centres, request), "teams")) {
                if (request.param("teamId").equals(((JSONObject) item).getString("teamId"))) {
                    return BackendServer.ok(item);
                }
            }
            return BackendServer.fail(1, "团队不存在");
        });

        server.route("api/xy/volunteer/v1/queryTeamRanking", request -> {
            List<JSONObject> ranked = new ArrayList<>();
            for (Object item : list(centre(centres, request), "teams")) {
                JSONObject team = (JSONObject) item;
                JSONObject row = new JSONObject(true);
                row.put("teamId", team.getString("teamId"));
                row.put("name", team.getString("name"));
                row.put("score", team.getIntValue("score"));
                ranked.add(row);
            }
            ranked.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
            return BackendServer.ok(ranked);
        });

        server.route("api/xy/volunteer/v1/queryActivityPage",
                request -> BackendServer.ok(page(list(centre(centres, request), "activities"), request)));
        server.route("api/xy/volunteer/v1/queryNeedsPage",
                request -> BackendServer.ok(page(list(centre(centres, request), "needs"), request)));

        server.route("api/xy/volunteer/v1/queryMyTeams", request -> {
            String userId = request.param("userId");
            JSONArray mine = new JSONArray();
            for (Object item : list(centre(centres, request), "teams")) {
                JSONObject team = (JSONObject) item;
                for (Object member : list(team, "members")) {
                    if (!userId.isEmpty() && userId.equals(((JSONObject) member).getString("userId"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("teamId", team.getString("teamId"));
                        row.put("name", team.getString("name"));
                        row.put("duty", ((JSONObject) member).getString("duty"));
                        mine.add(row);
                    }
                }
            }
            return BackendServer.ok(mine);
        });
    }

    private static JSONObject centre(JSONObject centres, BackendServer.Request request) {
        return section(centres, request.param("companyId"));
    }

    private static JSONObject section(JSONObject data, String key) {
        JSONObject section = data.getJSONObject(key);
        return section == null ? new JSONObject() : section;
    }

    private static JSONArray list(JSONObject data, String key) {
        JSONArray list = data.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** Page currentPage (from 1) of pageNum items. */
    private static JSONArray page(List<Object> all, BackendServer.Request request) {
        int pageNum = request.intParam("pageNum", 10);
        int from = Math.max(0, (request.intParam("currentPage", 1) - 1) * pageNum);
        JSONArray result = new JSONArray();
        for (int i = from; i < all.size() && i < from + pageNum; i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
