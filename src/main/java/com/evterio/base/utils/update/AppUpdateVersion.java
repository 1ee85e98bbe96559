/*
 * Asks the server whether a newer Android build exists and, if so, shows a dialog whose update
 * button hands the download to DownloadApk. checkUpdateVersion sends the app's ids and current
 * versionCode, and its callback chooses between the dialog and the optional toasts. The dialog is
 * kept in updateDialog so dismissUpdateDialog can close it from outside.
 */
package com.evterio.base.utils.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新. Asks the server for the newest Android version; when its versionCode is above this
 * app's, a dialog offers the download (DownloadApk). A forced update cannot be put off.
 */
public class AppUpdateVersion {
    private static final String TAG = AppUpdateVersion.class.getSimpleName();

    private final Activity activity;
    /**
     * Null until the first dialog is shown, and replaced by each later one; dismissUpdateDialog
     * checks it for null.
     */
    private AlertDialog updateDialog;

    public AppUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * With showToast the user also hears "已是最新版本" or a failure (the manual check).
     */
    public void checkUpdateVersion(final boolean showToast) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("platform", "android");
        params.put("versionCode", String.valueOf(ApplicationUtils.getVersionCode()));
        String url = OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppVersion";
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d(TAG, "handleResponse: " + response);
                JSONObject object = JSON.parseObject(response);
                JSONObject data = object == null ? null : object.getJSONObject("data");
                // The dialog appears only when the answer parses, its code is 0, it has a data
                // object and the remote versionCode is strictly higher. For example, 12 against an
                // installed 11 shows it, while 11 against 11 does not. Every other answer,
                // including a non-zero code, falls to the up-to-date toast.
                if (object != null && object.getIntValue("code") == 0 && data != null
                        && data.getIntValue("versionCode") > ApplicationUtils.getVersionCode()) {
                    showUpdateDialog(data.getString("versionName"), data.getString("content"),
                            data.getString("downloadUrl"), data.getBooleanValue("forceUpdate"));
                } else if (showToast) {
                    ToastUtils.show("已是最新版本");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "onResponseError: " + throwable.getMessage());
                // The automatic check stays silent on failure; only the manual check tells the
                // user.
                if (showToast) {
                    ToastUtils.show("检查更新失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Closes the update dialog if it is showing (when the download has finished).
     */
    public void dismissUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    private void showUpdateDialog(String versionName, String content, final String downloadUrl, boolean force) {
        // The answer arrives after a network round trip, by which time the activity may be
        // closing, and a dialog cannot be shown on a finishing activity's window.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (versionName == null ? "" : versionName))
                .setMessage(content == null ? "" : content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        // A forced update gets no dismiss button, and with setCancelable(false) back and outside
        // taps do nothing, so the update is the only way on.
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        updateDialog = builder.create();
        updateDialog.show();
        // the dialog stays open while downloading; the download's end closes it
        final Button update = updateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton only returns the button once the dialog is shown, so this must follow show().
        // A listener set directly on the button replaces the dialog's own click handling, which
        // would otherwise dismiss it.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's own label becomes the title of the download's system notification.
                String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
                DownloadApk.downloadApk(activity, downloadUrl, title);
                // Disabled after one tap so the same dialog cannot enqueue a second download;
                // DownloadApk also refuses while its stored download is still running.
                update.setEnabled(false);
                updateDialog.setMessage("正在下载新版本，下载完成后将自动安装");
            }
        });
    }
}
