package com.evterio.shortvideo.util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * Takes the view out of the group holding it, if any, so it can be added to another one.
     */
    public static void removeViewFormParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
