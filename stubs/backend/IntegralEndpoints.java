// Stand-in of the app's backend: the points part (shop, exchange, points history, task list).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Seeded from data.json's "integral": {"goods": [{_id, name, thumbnail, content, score (points,
 * as text), num (left), platform, status (1 on sale), ctime}], "dailyTasks" and "onlyTasks":
 * [{integralTaskType, intagralRuleName, onceScore, sumLimit}], "records": points records as
 * {@link MineEndpoints#records} holds them}. Points, sign-in days and records are the "mine"
 * endpoints' (sign-in and the score live there); the user is the query's userId.
 * <ul>
 * <li>POST api/xy/commodity/v1/listCommodity {currentPage, pageNum, conditionParam {field: value},
 *     sort {field: 1 | -1}} -> data {results, total, currentPage, pageNum}.
 * <li>POST api/xy/toc/v1/queryIntegralDetail {currentPage, pageNum, integralTaskType?,
 *     beOperateObjId?} -> data {results: the user's records, newest first, total, ...}.
 * <li>GET api/xy/toc/v1/queryDailyTask -> data {dailyTask, onlyTask}: each task with "score" (the
 *     points it gave, today for a daily task, at most sumLimit) and "complete"; the sign-in task
 *     (31) is complete when the user signed in today.
 * <li>POST api/xy/toc/v1/exchangeIntegral {beOperateObjId (goods), name, phone, address} -> the
 *     goods' points are spent, one fewer is left, and a record of type 8 ("兑换" + name, with the
 *     goods' thumbnail and beOperateObjId) is added: "兑换成功". Too few points: code 2001 "积分不足";
 *     none left: 2003 "商品已兑完"; unknown goods: 10004; no user: 10005.
 * </ul>
 */
class IntegralEndpoints {
    /** The task type of exchanges in the points records. */
    private static final int EXCHANGE_TASK = 8;
    private static final int SIGN_TASK = 31;

    private final MineEndpoints mine;
    private final JSONObject seed;
    private final List<JSONObject> goods = new ArrayList<>();

    private IntegralEndpoints(Store store, MineEndpoints mine) {
        this.mine = mine;
        JSONObject integral = store.data.getJSONObject("integral");
        seed = integral == null ? new JSONObject() : integral;
        JSONArray seedGoods = seed.getJSONArray("goods");
        for (int i = 0; seedGoods != null && i < seedGoods.size(); i++) {
            goods.add(seedGoods.getJSONObject(i));
        }
        JSONArray seedRecords = seed.getJSONArray("records");
        for (int i = 0; seedRecords != null && i < seedRecords.size(); i++) {
            mine.records.add(seedRecords.getJSONObject(i));
        }
    }

    static void register(BackendServer server, MineEndpoints mine) {
        final IntegralEndpoints integral = new IntegralEndpoints(server.store(), mine);

        server.route("api/xy/commodity/v1/listCommodity", request -> {
            JSONObject condition = object(request.params.get("conditionParam"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject item : integral.goods) {
                boolean match = true;
                for (String key : condition.keySet()) {
                    match &= condition.getString(key).equals(item.getString(key));
                }
                if (match) {
                    found.add(item);
                }
            }
            JSONObject sort = object(request.params.get("sort"));
            for (String key : sort.keySet()) {
                int order = sort.getIntValue(key) < 0 ? -1 : 1;
                found.sort((a, b) -> order * String.valueOf(a.getString(key)).compareTo(String.valueOf(b.getString(key))));
            }
            return page(found, request);
        });

        server.route("api/xy/toc/v1/queryIntegralDetail", request -> {
            String userId = request.param("userId");
            List<JSONObject> found = new ArrayList<>();
            for (int i = mine.records.size() - 1; i >= 0; i--) {
                JSONObject record = mine.records.get(i);
                if (userId.equals(record.getString("userId"))
                        && matches(record, request, "integralTaskType") && matches(record, request, "beOperateObjId")) {
                    found.add(record);
                }
            }
            return page(found, request);
        });

        server.route("api/xy/toc/v1/queryDailyTask", request -> {
            String userId = request.param("userId");
            JSONObject data = new JSONObject(true);
            data.put("dailyTask", integral.tasks("dailyTasks", userId, true));
            data.put("onlyTask", integral.tasks("onlyTasks", userId, false));
            return BackendServer.ok(data);
        });

        server.route("api/xy/toc/v1/exchangeIntegral", request -> {
            String userId = request.param("userId");
            if (userId.isEmpty()) {
                return BackendServer.fail(10005, "用户不存在");
            }
            JSONObject item = null;
            for (JSONObject candidate : integral.goods) {
                if (request.param("beOperateObjId").equals(candidate.getString("_id"))) {
                    item = candidate;
                }
            }
            if (item == null) {
                return BackendServer.fail(10004, "商品不存在");
            }
            if (item.getIntValue("num") <= 0) {
                return BackendServer.fail(2003, "商品已兑完");
            }
            int price = item.getIntValue("score");
            if (mine.score(userId) < price) {
                return BackendServer.fail(2001, "积分不足");
            }
            item.put("num", item.getIntValue("num") - 1);
            JSONObject record = mine.addPoints(userId, EXCHANGE_TASK, "兑换" + item.getString("name"), -price);
            record.put("beOperateObjId", item.getString("_id"));
            record.put("thumbnail", item.getString("thumbnail"));
            record.put("name", request.param("name"));
            record.put("phone", request.param("phone"));
            record.put("address", request.param("address"));
            JSONObject answer = BackendServer.ok(null);
            answer.put("message", "兑换成功");
            return answer;
        });
    }

    /** The seeded tasks of a kind with the user's progress: today's points for daily ones. */
    private JSONArray tasks(String kind, String userId, boolean daily) {
        JSONArray tasks = new JSONArray();
        JSONArray seeded = seed.getJSONArray(kind);
        String today = LocalDate.now().toString();
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject task = new JSONObject(true);
            task.putAll(seeded.getJSONObject(i));
            int type = task.getIntValue("integralTaskType");
            int limit = task.getIntValue("sumLimit");
            int score = 0;
            for (JSONObject record : mine.records) {
                if (userId.equals(record.getString("userId")) && type == record.getIntValue("integralTaskType")
                        && record.getIntValue("operateType") == 1
                        && (!daily || String.valueOf(record.getString("ctime")).startsWith(today))) {
                    score += record.getIntValue("score");
                }
            }
            task.put("score", Math.min(score, limit));
            task.put("complete", type == SIGN_TASK ? mine.signedToday(userId) : score >= limit);
            tasks.add(task);
        }
        return tasks;
    }

    /** Whether the record has the request's value for key; a request without it matches. */
    private static boolean matches(JSONObject record, BackendServer.Request request, String key) {
        String wanted = request.param(key);
        return wanted.isEmpty() || wanted.equals(record.getString(key));
    }

    private static JSONObject object(Object value) {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    private static JSONObject page(List<JSONObject> found, BackendServer.Request request) {
        int page = Math.max(1, request.intParam("currentPage", 1));
        int size = Math.max(1, request.intParam("pageNum", 10));
        int from = Math.min(found.size(), (page - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("results", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size)))));
        data.put("total", found.size());
        data.put("currentPage", page);
        data.put("pageNum", size);
        return BackendServer.ok(data);
    }
}
