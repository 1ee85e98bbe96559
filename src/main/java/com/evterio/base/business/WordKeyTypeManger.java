/*
 * Looks up a source ID by page type in a static map filled at class load. Only PAGE_BAOLIAO_TYPE
 * is registered, so any other key returns null.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

public class WordKeyTypeManger {

    public static final String PAGE_BAOLIAO_TYPE = "APPPublish";

    //来源ID和来源名称
    public static String PAGE_SOUCEID = "VsQFIF";
    public static String PAGE_SOUCENAME = "文明随拍";

    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, PAGE_SOUCEID);

    }

    public static String getWordType(String key) {
        return pageTypes.get(key);
    }
}
