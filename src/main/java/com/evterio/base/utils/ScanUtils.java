package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * "Already read" marks of the list items, by docid. The marks are kept in SpManager (ids joined by
 * ","), with the time of the last mark; marks from an earlier day are dropped.
 */
public class ScanUtils {

    private static ScanUtils instance;
    private final Set<String> scanIds = new LinkedHashSet<>();

    private ScanUtils() {
        init();
    }

    public static ScanUtils getInstance() {
        if (instance == null) {
            instance = new ScanUtils();
        }
        return instance;
    }

    /**
     * Reloads the stored marks; clears them when the last one was made before today.
     */
    public void init() {
        scanIds.clear();
        long lastScanTime = SpManager.getInstance().get(SpKey.NEW_LAST_SCAN_TIME_KEY, 0L);
        if (!isToday(lastScanTime)) {
            SpManager.getInstance().set(SpKey.NEW_SCAN_IDS_KEY, null);
            return;
        }
        String ids = SpManager.getInstance().get(SpKey.NEW_SCAN_IDS_KEY);
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) {
                    scanIds.add(id);
                }
            }
        }
    }

    public boolean isScan(String docId) {
        return docId != null && scanIds.contains(docId);
    }

    /**
     * Marks docId as read and stores the marks with the current time. Empty ids are ignored.
     */
    public void addScan(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        scanIds.add(docId);
        SpManager.getInstance().set(SpKey.NEW_SCAN_IDS_KEY, TextUtils.join(",", scanIds));
        SpManager.getInstance().set(SpKey.NEW_LAST_SCAN_TIME_KEY, System.currentTimeMillis());
    }

    private static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
