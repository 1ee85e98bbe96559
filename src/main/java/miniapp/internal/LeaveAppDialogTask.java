/*
 * Asks the user to confirm leaving the mini app for another installed app and, on confirmation,
 * launches it. run builds the message from appName and wires two listeners into a custom dialog,
 * which it shows only when the activity is not finishing. Confirm builds the target Intent from
 * extraParam and the package's launch intent. Cancel fails the RequestEvent with code 1. Confirm
 * ends in ok with code 0 after a resolved launch, or in fail with code -1.
 */
package miniapp.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.utils.DialogUtil;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;

import org.json.JSONObject;

public class LeaveAppDialogTask implements Runnable {
    public final Activity activity;
    public final String appName;
    public final String extraParam;
    public final String packageName;
    public final PackageManager packageManager;
    public final RequestEvent request;
    public final ResultHelper resultHelper;

    public LeaveAppDialogTask(ResultHelper resultHelper, Activity activity, String appName, String extraParam, PackageManager packageManager, String packageName, RequestEvent requestEvent) {
        this.resultHelper = resultHelper;
        this.activity = activity;
        this.appName = appName;
        this.extraParam = extraParam;
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.request = requestEvent;
    }

    @Override
    public void run() {
        String message = activity.getResources().getString(R.string.mini_sdk_going_to_leave, new Object[]{appName});
        String cancelText = activity.getResources().getString(R.string.mini_sdk_cancel);
        String allowText = activity.getResources().getString(R.string.mini_sdk_allowed);
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent;
                ResultHelper resultHelper = LeaveAppDialogTask.this.resultHelper;
                String param = extraParam;
                PackageManager packageManager = LeaveAppDialogTask.this.packageManager;
                String targetPackage = packageName;
                // A non-empty extraParam is parsed as JSON. A non-empty "path" becomes an
                // ACTION_VIEW Intent for that Uri. Otherwise the launch intent gets the raw
                // extraParam string as the appParameter extra.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject paramJson = new JSONObject(param);
                        if (paramJson.has("path") && !TextUtils.isEmpty(paramJson.optString("path"))) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramJson.optString("path")));
                        } else {
                            Intent launchIntent = packageManager.getLaunchIntentForPackage(targetPackage);
                            if (launchIntent != null) {
                                launchIntent.putExtra("appParameter", param);
                            }
                            intent = launchIntent;
                        }
                    } catch (Throwable th) {
                        QMLog.e("InternalJSPlugin", "parameter error,", th);
                        Intent fallbackIntent = packageManager.getLaunchIntentForPackage(targetPackage);
                        if (fallbackIntent != null) {
                            fallbackIntent.putExtra("appParameter", param);
                        }
                        intent = fallbackIntent;
                    }
                } else {
                    // Without a parameter the plain launch intent is used. That intent is null
                    // when the package has no launcher activity or is not installed.
                    intent = packageManager.getLaunchIntentForPackage(targetPackage);
                }
                if (intent != null) {
                    // setPackage pins even a path-based ACTION_VIEW Intent to the target package.
                    // NEW_TASK starts the target in a separate task from the mini app.
                    intent.setPackage(packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("big_brother_source_key", "biz_src_miniapp");
                    // resolveActivity guards startActivity. When no activity matches, the request
                    // fails with code -1 instead of startActivity throwing.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        request.ok(resultHelper.createResultJson(0));
                        MiniAppInfo miniAppInfo = resultHelper.mMiniAppInfo;
                        return;
                    }
                }
                // Also reached when no Intent could be built, for example when the launch intent
                // is null.
                request.fail(resultHelper.createResultJson(-1), "");
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                QMLog.e("InternalJSPlugin", "cancel");
                request.fail(resultHelper.createResultJson(1), "click cancel");
            }
        };
        // The dialog is created before the finishing check. When the activity is finishing it is
        // not shown, and neither listener fires.
        Dialog dialog = DialogUtil.createCustomDialog(activity, 230, null, message, cancelText, allowText, confirmListener, cancelListener);
        Activity currentActivity = activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            dialog.show();
        }
    }
}
