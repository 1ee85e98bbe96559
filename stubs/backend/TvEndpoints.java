// Stand-in of the app's backend: TV and radio channels, their schedules by day, the live bar and the audio-live modules.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

/**
 * data-tv.json section "tv":
 * <ul>
 * <li>"channels" [channel] (fields as base TvItemModel: _id, name, thumbUrl, videoUrl, radioUrl,
 *     introduce, typeName "tv" or "radio"; plus groupId, the channel group, and backUrl, the
 *     folder of its replays);
 * <li>"schedules" {channelId: [day]}: day = [{programName, start "HH:mm", end "HH:mm"}] (the
 *     app lists the programmes whose name starts with "[回看]", without it); the
 *     schedule of a date is day number (days since 1970-01-01) modulo the number of days;
 * </ul>
 * The lives of the live bar are those of data.json "live" "lives" ({@link LiveEndpoints}); the
 * audio-live modules (type code "yinpinzhibo") are the radio rooms of data-frequency.json
 * "frequencyRoom" "modules" ({@link FrequencyEndpoints}).
 * <ul>
 * <li>api/xy/toc/v1/tvPlusQueryPage, api/xy/toc/v1/listenRadio/queryPage {currentPage, pageNum}
 *     -> data {results}: that page of the TV, or radio, channels.
 * <li>api/xy/app/v1/getLive4Page {id, currentPage, pageNum} -> data {results}: that page of the
 *     channels of group id.
 * <li>api/xy/toc/v1/queryTvRadioPrograms {rid, date "yyyy-MM-dd"} -> data [programme] (fields as
 *     frequencyroom ProgrammeInfo): status "2" ended (with its backUrl), "1" on air, "0" to come,
 *     by the time now; an unknown channel has none.
 * <li>POST api/xy/app/v1/queryLiveByModuleType {currentPage, pageNum} -> data {tvList, liveList}:
 *     the TV channels as live rooms (their live stream first) and that page of the lives, by id.
 * <li>POST api/xy/app/v1/queryAppModule4page {conditionParam {type}, currentPage, pageNum} -> data
 *     {results}: that page of the modules of that type (only audio-live modules are known).
 * </ul>
 */
class TvEndpoints {
    private static final String AUDIO_LIVE = "yinpinzhibo";

    static void register(BackendServer server) {
        final JSONObject data = server.store().data;
        final JSONObject tv = section(data, "tv");
        final JSONArray channels = list(tv, "channels");

        server.route("api/xy/toc/v1/tvPlusQueryPage", request ->
                BackendServer.ok(results(page(byField(channels, "typeName", "tv"), request))));

        server.route("api/xy/toc/v1/listenRadio/queryPage", request ->
                BackendServer.ok(results(page(byField(channels, "typeName", "radio"), request))));

        server.route("api/xy/app/v1/getLive4Page", request ->
                BackendServer.ok(results(page(byField(channels, "groupId", request.param("id")), request))));

        server.route("api/xy/toc/v1/queryTvRadioPrograms", request -> {
            String rid = request.param("rid");
            String date = request.param("date");
            JSONArray days = section(tv, "schedules").getJSONArray(rid);
            JSONArray programmes = new JSONArray();
            if (days == null || days.isEmpty()) {
                return BackendServer.ok(programmes);
            }
            JSONObject channel = byField(channels, "_id", rid).getJSONObject(0);
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            long dayNumber = LocalDate.parse(date).toEpochDay();
            JSONArray schedule = days.getJSONArray((int) Math.floorMod(dayNumber, (long) days.size()));
            String now = timeFormat.format(new Date());
            for (int i = 0; i < schedule.size(); i++) {
                JSONObject slot = schedule.getJSONObject(i);
                String start = date + " " + slot.getString("start");
                String end = date + " " + slot.getString("end");
                JSONObject programme = new JSONObject(true);
                programme.put("_id", rid + "-" + date + "-" + i);
                programme.put("rid", rid);
                programme.put("companyId", channel.getString("companyId"));
                programme.put("type", channel.getString("typeName"));
                programme.put("programDate", date);
                programme.put("programTime", slot.getString("start"));
                programme.put("programName", slot.getString("programName"));
                programme.put("programStartTime", start);
                programme.put("programEndTime", end);
                if (end.compareTo(now) <= 0) {
                    programme.put("status", "2");
                    programme.put("backUrl", channel.getString("backUrl") + "/" + date + "-" + i + ".mp4");
                } else if (start.compareTo(now) <= 0) {
                    programme.put("status", "1");
                } else {
                    programme.put("status", "0");
                }
                programmes.add(programme);
            }
            return BackendServer.ok(programmes);
        });

        server.route("api/xy/app/v1/queryLiveByModuleType", request -> {
            JSONArray tvList = new JSONArray();
            JSONArray tvChannels = byField(channels, "typeName", "tv");
            for (int i = 0; i < tvChannels.size(); i++) {
                JSONObject channel = tvChannels.getJSONObject(i);
                JSONObject stream = new JSONObject(true);
                stream.put("name", channel.getString("name"));
                stream.put("thumbnail", channel.getString("thumbUrl"));
                stream.put("stream", channel.getString("videoUrl"));
                JSONObject room = new JSONObject(true);
                room.put("_id", channel.getString("_id"));
                room.put("roomName", channel.getString("name"));
                room.put("thumbnail", channel.getString("thumbUrl"));
                room.put("type", "stream");
                room.put("lives", new JSONArray().fluentAdd(stream));
                tvList.add(room);
            }
            JSONObject allLives = section(section(data, "live"), "lives");
            JSONArray lives = new JSONArray();
            for (String id : new TreeSet<>(allLives.keySet())) {
                lives.add(allLives.get(id));
            }
            JSONObject result = new JSONObject(true);
            result.put("tvList", tvList);
            result.put("liveList", page(lives, request));
            return BackendServer.ok(result);
        });

        server.route("api/xy/app/v1/queryAppModule4page", request -> {
            Object condition = request.params.get("conditionParam");
            String type = condition instanceof JSONObject ? ((JSONObject) condition).getString("type") : "";
            JSONArray modules = new JSONArray();
            if (AUDIO_LIVE.equals(type)) {
                modules.addAll(section(section(data, "frequencyRoom"), "modules").values());
            }
            return BackendServer.ok(results(page(modules, request)));
        });
    }

    private static JSONObject section(JSONObject data, String key) {
        JSONObject section = data.getJSONObject(key);
        return section == null ? new JSONObject() : section;
    }

    private static JSONArray list(JSONObject data, String key) {
        JSONArray list = data.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static JSONArray byField(JSONArray all, String field, String value) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            if (value != null && value.equals(all.getJSONObject(i).getString(field))) {
                found.add(all.get(i));
            }
        }
        return found;
    }

    /** Page currentPage (from 1) of pageNum items (default 10). */
    private static JSONArray page(JSONArray all, BackendServer.Request request) {
        int currentPage = request.intParam("currentPage", 1);
        int pageNum = request.intParam("pageNum", 10);
        JSONArray result = new JSONArray();
        int from = Math.max(0, (currentPage - 1) * pageNum);
        for (int i = from; i < all.size() && i < from + pageNum; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static JSONObject results(JSONArray results) {
        JSONObject data = new JSONObject(true);
        data.put("results", results);
        return data;
    }
}
