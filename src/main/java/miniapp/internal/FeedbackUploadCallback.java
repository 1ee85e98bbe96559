/*
 * Upload callback for a feedback log file. It logs start, failure and success, and deletes the
 * local file when the upload ends either way. On success it parses the JSON reply for a URL, which
 * it passes with the session key and app id to FeedbackManager.commitLogFile.
 */
package miniapp.internal;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.android.upload.api.UploadCallback;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackUploadCallback implements UploadCallback {
	public final File logFile;
    public final Context context;
    public final String appId;
    public final String sessionKey;

    public FeedbackUploadCallback(File file, Context context, String appId, String sessionKey) {
        logFile = file;
        this.context = context;
        this.appId = appId;
        this.sessionKey = sessionKey;
    }

    @Override
    public void onStart() {
        QMLog.d("FeedBackUtil", "start upload mini log");
    }

    @Override
    public void onProgress(float v) {
    }

    @Override
    public void onSuccess(byte[] bytes) {
        String uploadResult = new String(bytes);
        InfoLogger.log("onSuccess upload mini log ", uploadResult, "FeedBackUtil");
        // The file is deleted before parsing, so it is gone even if the reply is not valid JSON.
        FileUtils.deleteFile(logFile);
        try {
            JSONObject jsonObject = new JSONObject(uploadResult);
            // NoChargeURL is preferred; if it is missing or empty, url is used instead, and an
            // empty string is committed when both are absent.
            String returnURL = jsonObject.optString("NoChargeURL", "");
            QMLog.d("FeedBackUtil", "get key NoChargeURL " + uploadResult);
            if (TextUtils.isEmpty(returnURL)) {
                returnURL = jsonObject.optString("url", "");
                QMLog.d("FeedBackUtil", "get key url " + uploadResult);
            }
            FeedbackManager.commitLogFile(context, returnURL, sessionKey, appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode) {
        ErrorLogger.logError("onFailed upload mini log code", errorCode, "FeedBackUtil");
        FileUtils.deleteFile(logFile);
    }
}
