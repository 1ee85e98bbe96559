package com.evterio.base.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, each loaded once.
 */
public class TypefaceUtil {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * The font at assetPath (e.g. "fonts/x.ttf"); the default font when the asset cannot be
     * loaded.
     */
    public static Typeface createTypeface(Context context, String assetPath) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return Typeface.DEFAULT;
                }
                cache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
