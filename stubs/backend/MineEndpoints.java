// Stand-in of the app's backend: what the "mine" tab asks for (points, daily sign-in, circle badges, app version).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeded from data.json's "mine": {"signScore": points a sign-in gives, "circles": [{circleId,
 * circleName, thumbnail, infoNum (items waiting for the circle's managers)}], "circleMembers":
 * [{circleId, memberId, status ("1" member, "0" invited), isManager ("1"/"0")}], "appVersion":
 * {versionCode, versionName, content, downloadUrl, forceUpdate}}. A user's points start at the
 * "integralScore" of the user seeded in "fans", else 0.
 * <ul>
 * <li>GET api/xy/fans/v2/queryFansById {id} -> data: the user as UserEndpoints holds it now, else
 *     the seeded user (without its password), else {_id}, with "integralScore" and "checkState"
 *     1 (profile edits approved); no id: code 10005 "用户不存在".
 * <li>GET api/xy/toc/v1/findFansDailyTask {type} (the user is the query's userId) -> data {type,
 *     complete}: "1" when type 31 (the daily sign-in) is done today, else "0".
 * <li>GET api/xy/toc/v1/signup (query's userId) -> "签到成功" and signScore points (with a points
 *     record, see {@link #addPoints}), once a day; again the same day: code 2002 "今日已签到"; no
 *     user: code 10005.
 * <li>POST api/xy/circleMember/v1/getCirclesByFansId {currentPage, pageNum, conditionParam
 *     {memberId, status, isManager}} -> data {results: [circle with the membership's status and
 *     isManager], total, currentPage, pageNum}; the condition fields given must match.
 * <li>POST api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId {memberId} -> data {sum}: the
 *     infoNum of the circles that the member manages.
 * <li>POST api/xy/circleMember/v1/countInvitesByMemberId {memberId} -> data {sum}: open invitations.
 * <li>GET api/xy/app/v1/queryAppVersion -> data: the newest app version.
 * </ul>
 * The points and sign-in days are shared with {@link IntegralEndpoints} (points shop, history,
 * tasks), which gets this object from {@link #register}.
 */
class MineEndpoints {
    /** The daily task type of the sign-in. */
    private static final String SIGN_TASK = "31";

    private final Map<String, JSONObject> seededFans = new HashMap<>();
    private final Map<String, Integer> scores = new HashMap<>();
    /** The day each user last signed in. */
    private final Map<String, LocalDate> signDays = new HashMap<>();
    /**
     * Points records {userId, integralTaskType, remark, score (never negative), operateType (1
     * gained, -1 spent), ctime, and what the adder puts in}, oldest first.
     */
    final List<JSONObject> records = new ArrayList<>();
    /** Circles by circleId; CircleEndpoints adds its circles. */
    final Map<String, JSONObject> circles = new HashMap<>();
    /** Circle memberships; ProfileEndpoints accepts and sends invitations in it, CircleEndpoints joins and exits. */
    final List<JSONObject> members = new ArrayList<>();
    private final JSONObject mine;

    private MineEndpoints(Store store) {
        JSONObject seed = store.data.getJSONObject("mine");
        mine = seed == null ? new JSONObject() : seed;
        JSONArray fans = store.data.getJSONArray("fans");
        for (int i = 0; fans != null && i < fans.size(); i++) {
            JSONObject fan = new JSONObject(true);
            fan.putAll(fans.getJSONObject(i));
            fan.remove("password");
            seededFans.put(fan.getString("_id"), fan);
            scores.put(fan.getString("_id"), fan.getIntValue("integralScore"));
        }
        JSONArray seedCircles = mine.getJSONArray("circles");
        for (int i = 0; seedCircles != null && i < seedCircles.size(); i++) {
            JSONObject circle = seedCircles.getJSONObject(i);
            circles.put(circle.getString("circleId"), circle);
        }
        JSONArray seedMembers = mine.getJSONArray("circleMembers");
        for (int i = 0; seedMembers != null && i < seedMembers.size(); i++) {
            members.add(seedMembers.getJSONObject(i));
        }
    }

    static MineEndpoints register(BackendServer server) {
        final MineEndpoints mine = new MineEndpoints(server.store());

        server.route("api/xy/fans/v2/queryFansById", request -> {
            String id = request.param("id");
            if (id.isEmpty()) {
                return BackendServer.fail(10005, "用户不存在");
            }
            JSONObject user = new JSONObject(true);
            // The stored user as it is now (its profile may have been edited), else the seed.
            JSONObject live = UserEndpoints.of(server.store()).user(id);
            JSONObject seeded = live != null ? live : mine.seededFans.get(id);
            if (seeded != null) {
                user.putAll(seeded);
                user.remove("mmMd5");
            }
            user.put("_id", id);
            // Profile edits are not reviewed here: 1 = approved (0 would be "under review").
            if (!user.containsKey("checkState")) {
                user.put("checkState", 1);
            }
            user.put("integralScore", mine.score(id));
            return BackendServer.ok(user);
        });

        server.route("api/xy/toc/v1/findFansDailyTask", request -> {
            String type = request.param("type");
            boolean done = SIGN_TASK.equals(type) && mine.signedToday(request.param("userId"));
            JSONObject data = new JSONObject(true);
            data.put("type", type);
            data.put("complete", done ? "1" : "0");
            return BackendServer.ok(data);
        });

        server.route("api/xy/toc/v1/signup", request -> {
            String userId = request.param("userId");
            if (userId.isEmpty()) {
                return BackendServer.fail(10005, "用户不存在");
            }
            if (mine.signedToday(userId)) {
                return BackendServer.fail(2002, "今日已签到");
            }
            mine.signDays.put(userId, LocalDate.now());
            mine.addPoints(userId, Integer.parseInt(SIGN_TASK), "签到", mine.mine.getIntValue("signScore"));
            JSONObject answer = BackendServer.ok(null);
            answer.put("message", "签到成功");
            return answer;
        });

        server.route("api/xy/circleMember/v1/getCirclesByFansId", request -> {
            JSONObject condition = request.params.get("conditionParam") instanceof JSONObject
                    ? (JSONObject) request.params.get("conditionParam") : new JSONObject();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject member : mine.members) {
                if (matches(member, condition, "memberId") && matches(member, condition, "status")
                        && matches(member, condition, "isManager")) {
                    JSONObject circle = new JSONObject(true);
                    JSONObject seeded = mine.circles.get(member.getString("circleId"));
                    if (seeded != null) {
                        circle.putAll(seeded);
                    }
                    circle.putAll(member);
                    found.add(circle);
                }
            }
            int page = Math.max(1, request.intParam("currentPage", 1));
            int size = Math.max(1, request.intParam("pageNum", 10));
            int from = Math.min(found.size(), (page - 1) * size);
            JSONObject data = new JSONObject(true);
            data.put("results", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size)))));
            data.put("total", found.size());
            data.put("currentPage", page);
            data.put("pageNum", size);
            return BackendServer.ok(data);
        });

        server.route("api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId", request -> {
            int sum = 0;
            for (JSONObject member : mine.members) {
                if (request.param("memberId").equals(member.getString("memberId"))
                        && "1".equals(member.getString("status")) && "1".equals(member.getString("isManager"))
                        && mine.circles.containsKey(member.getString("circleId"))) {
                    sum += mine.circles.get(member.getString("circleId")).getIntValue("infoNum");
                }
            }
            return sum(sum);
        });

        server.route("api/xy/circleMember/v1/countInvitesByMemberId", request -> {
            int sum = 0;
            for (JSONObject member : mine.members) {
                if (request.param("memberId").equals(member.getString("memberId")) && "0".equals(member.getString("status"))) {
                    sum++;
                }
            }
            return sum(sum);
        });

        server.route("api/xy/app/v1/queryAppVersion", request -> BackendServer.ok(mine.mine.getJSONObject("appVersion")));
        return mine;
    }

    int score(String userId) {
        Integer score = scores.get(userId);
        return score == null ? 0 : score;
    }

    /** Adds points (negative: spends them) and records it; the record is returned for extra fields. */
    JSONObject addPoints(String userId, int taskType, String remark, int points) {
        scores.put(userId, score(userId) + points);
        JSONObject record = new JSONObject(true);
        record.put("userId", userId);
        record.put("integralTaskType", taskType);
        record.put("remark", remark);
        record.put("score", Math.abs(points));
        record.put("operateType", points < 0 ? -1 : 1);
        record.put("ctime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        records.add(record);
        return record;
    }

    boolean signedToday(String userId) {
        return LocalDate.now().equals(signDays.get(userId));
    }

    /** Whether the record has the condition's value for key; a condition without the key matches. */
    private static boolean matches(JSONObject record, JSONObject condition, String key) {
        String wanted = condition.getString(key);
        return wanted == null || wanted.equals(record.getString(key));
    }

    private static JSONObject sum(int sum) {
        JSONObject data = new JSONObject(true);
        data.put("sum", sum);
        return BackendServer.ok(data);
    }
}
