/*
 * Adds a resize-and-quality query to an image URL so it loads at a width of 320, 640 or 1080
 * pixels, picked by the type constant.
 */
package com.evterio.base.business;

import android.text.TextUtils;

public class ImageSizeUtils {
    public static final int TYPE_MAX = 1080;
    public static final int TYPE_MIDDLE = 640;

    public static final int TYPE_MIN = 320;

    public static String getLoadedImageSize(String url, int type) {
        // Null, empty or already-queried URLs are returned unchanged, and so is any type other
        // than the three constants, for example 500.
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        switch (type) {
            case TYPE_MIN:
                url = url + "?x-image-process=image/resize,w_320/quality,q_80";
                break;
            case TYPE_MIDDLE:
                url = url + "?x-image-process=image/resize,w_640/quality,q_80";
                break;
            case TYPE_MAX:
                url = url + "?x-image-process=image/resize,w_1080/quality,q_80";
                break;
            default:
                break;

        }
        return url;
    }
}
