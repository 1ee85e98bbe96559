package com.evterio.shortvideo.util;

import com.evterio.news.utils.JsonUtils;

/**
 * The news part's null-safe JSON readers, under the name the short-video code uses.
 */
public class MyJsonUtils extends JsonUtils {
}
