/*
 * Brings the app's own task to the foreground, skipping any task whose root activity is a mini-app
 * or shortcut activity. If no task can be moved, it starts the package's launch intent instead. It
 * reads the task list through ActivityManager, which needs API 21 or later. On older versions, or
 * when the service or the task list is null, it returns without doing anything.
 */
package miniapp.internal;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.ui.MiniActivity;
import com.tencent.tmfmini.sdk.ui.ShortCutActivity;

import java.util.List;

public class AppToFrontUtils {
    public static void moveAppToFront(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
        if (appTaskList == null) {
            return;
        }
        // 代表是否成功的把App推到前台了
        boolean moved = false;
        for (ActivityManager.AppTask appTask : appTaskList) {
            // A task counts only when the task, its task info and the component of its base intent
            // are all non-null. Any other task is skipped.
            boolean isLegal = appTask != null
                    && appTask.getTaskInfo() != null
                    && appTask.getTaskInfo().baseIntent.getComponent() != null;
            if (!isLegal) {
                continue;
            }
            ComponentName componentName = appTask.getTaskInfo().baseIntent.getComponent();
            try {
                // The root class is loaded by name so that isAssignableFrom can be used, which
                // also matches subclasses of ShortCutActivity or MiniActivity. A class that cannot
                // be loaded is logged, and the loop moves on to the next task.
                Class clazz = Class.forName(componentName.getClassName());
                boolean isMiniActivity = ShortCutActivity.class.isAssignableFrom(clazz) || MiniActivity.class.isAssignableFrom(clazz);
                if (!isMiniActivity) {
                    appTask.moveToFront();
                    moved = true;
                    // Only the first qualifying task is moved.
                    break;
                }
            } catch (ClassNotFoundException e) {
                QMLog.i("AppToFrontUtils", "check is mini activity failed: " + componentName);
                e.printStackTrace();
            }
        }
        // Reached when no task qualified or every class lookup failed. Any exception from getting
        // or starting the launch intent is caught and printed.
        if (!moved) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
