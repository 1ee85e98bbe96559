/*
 * Tracks activities in one static list: addActivity appends, removeActivity drops the first
 * matching entry, getActivitySize counts what remains.
 */
package com.evterio.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, in creation order.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // A duplicate add needs one remove per copy.
        activities.remove(activity);
    }

    public static int getActivitySize() {
        return activities.size();
    }
}
