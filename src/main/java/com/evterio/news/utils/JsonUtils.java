package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads one member of a JSON object text without throwing: null when the text is not an object,
 * the member is absent or of another kind.
 */
public class JsonUtils {

    public static JSONArray safeParserJSONArrary(String json, String key) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        Object value = object.get(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public static JSONObject safeParserJSONObject(String json, String key) {
        JSONObject object = parse(json);
        if (object == null) {
            return null;
        }
        Object value = object.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    private static JSONObject parse(String json) {
        try {
            Object value = JSON.parse(json);
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
