/*
 * Tells whether code runs in the app's main process. It finds the current pid among the running
 * app processes and compares that process's name with the package name.
 */
package com.evterio.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.evterio.base.RippleApi;

import java.util.List;

/**
 * Which process the code runs in.
 */
public class ProcessUtils {

    /**
     * True in the app's main process, whose name is the package name (RippleApi's context).
     */
    public static boolean isMainProcess() {
        Context context = RippleApi.getInstance().getContext();
        // equals is called on the package name, so a null process name gives false instead of
        // throwing.
        return context.getPackageName().equals(currentProcessName(context));
    }

    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list, or a list with no matching pid, gives a null name, and
        // isMainProcess then returns false.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
