// Stand-in of the app's backend: its in-memory data, seeded from data.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the backend holds. The server runs every handler while holding this object's lock; tests
 * read it through the synchronized methods and lists below.
 * <p>
 * data.json sections read here: "counts" {countType: {id: number}} (countType "support" = likes,
 * "comment", "share", "pv" = views ...) and "likes" {contentId: [userId, ...]}.
 */
public class Store {
    /** The seed file as read; areas take their own sections from it. */
    public final JSONObject data;

    /** Usage-time records received on addActionLogByFans (the query fields as sent). */
    public final List<JSONObject> fansActionLogs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Tab-click records received on addActionLogByPage. */
    public final List<JSONObject> pageActionLogs = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Browse records received on createContentView (body fields plus the query's userId). */
    public final List<JSONObject> contentViews = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Map<String, Integer>> counts = new HashMap<>();

    public Store(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        JSONObject seedCounts = this.data.getJSONObject("counts");
        if (seedCounts != null) {
            for (String type : seedCounts.keySet()) {
                JSONObject byId = seedCounts.getJSONObject(type);
                for (String id : byId.keySet()) {
                    countsOf(type).put(id, byId.getIntValue(id));
                }
            }
        }
        JSONObject seedLikes = this.data.getJSONObject("likes");
        if (seedLikes != null) {
            for (String contentId : seedLikes.keySet()) {
                JSONArray users = seedLikes.getJSONArray(contentId);
                for (int i = 0; i < users.size(); i++) {
                    like(contentId, users.getString(i));
                }
            }
        }
    }

    /** Whether user likes the content. */
    public synchronized boolean isLiked(String contentId, String userId) {
        Set<String> users = likes.get(contentId);
        return users != null && users.contains(userId);
    }

    /** Records a like; false when the user already liked it. */
    public synchronized boolean like(String contentId, String userId) {
        Set<String> users = likes.get(contentId);
        if (users == null) {
            users = new LinkedHashSet<>();
            likes.put(contentId, users);
        }
        return users.add(userId);
    }

    /** Removes a like; false when there was none. */
    public synchronized boolean unlike(String contentId, String userId) {
        Set<String> users = likes.get(contentId);
        return users != null && users.remove(userId);
    }

    /** A counter (0 when never set). */
    public synchronized int count(String countType, String id) {
        Integer num = countsOf(countType).get(id);
        return num == null ? 0 : num;
    }

    /** Whether a counter has ever been set for id. */
    public synchronized boolean hasCount(String countType, String id) {
        return countsOf(countType).containsKey(id);
    }

    /** Adds delta (may be negative or 0) to a counter, never below 0; returns the new value. */
    public synchronized int addCount(String countType, String id, int delta) {
        int num = Math.max(0, count(countType, id) + delta);
        countsOf(countType).put(id, num);
        return num;
    }

    private Map<String, Integer> countsOf(String countType) {
        Map<String, Integer> byId = counts.get(countType);
        if (byId == null) {
            byId = new HashMap<>();
            counts.put(countType, byId);
        }
        return byId;
    }
}
