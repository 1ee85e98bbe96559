package com.evterio.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.sp.SpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search keywords kept in SpManager under the caller's key, as a JSON array, newest first.
 */
public class SearchHistoryUtils {

    private static final int MAX_SIZE = 10;

    /**
     * The stored keywords, newest first; an empty list when there are none.
     */
    public static List<String> getSearchHistory(String key) {
        String json = SpManager.getInstance().get(key);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<String> list = JSON.parseArray(json, String.class);
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Puts content first (moving it if it is already there) and keeps the newest 10. Empty
     * content is not stored.
     */
    public static void saveSearchHistory(String key, String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return;
        }
        content = content.trim();
        List<String> list = getSearchHistory(key);
        list.remove(content);
        list.add(0, content);
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        SpManager.getInstance().set(key, JSON.toJSONString(list));
    }
}
