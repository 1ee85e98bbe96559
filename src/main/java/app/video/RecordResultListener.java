/*
 * Activity result listener registered for one record request, handling only request code 10891. On
 * RESULT_OK with a path, it copies the recorded file to a tmp path that keeps the lowercased
 * extension and maps that path to a mini-app path. It builds a thumbnail for videos and sends a
 * tempFiles and type result. Any other outcome is sent as a failure. In both cases it unregisters
 * itself and returns true.
 */
package app.video;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.PreviewFragment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers one record screen result to the bridge callback, then unregisters: the recorded file
 * is copied to a tmp file and reported like an album pick.
 */
public class RecordResultListener implements com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener {
    public final MediaChooseProxy proxy;
    public final String callbackId;
    public final int requestCode;

    public RecordResultListener(MediaChooseProxy proxy, String callbackId, int requestCode) {
        this.proxy = proxy;
        this.callbackId = callbackId;
        this.requestCode = requestCode;
    }

    @Override
    public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The incoming code is checked against 10891, while the stored requestCode is the one
        // carried by the success or failure report.
        if (requestCode != 10891) {
            return false;
        }
        QMLog.d(MediaChooseProxy.TAG, "record result " + resultCode);
        String path = data == null ? null : data.getStringExtra(PreviewFragment.KEY_PEWVIEW_PATH);
        if (Activity.RESULT_OK == resultCode && path != null) {
            boolean isVideo = data.getBooleanExtra(PreviewFragment.KEY_PEWVIEW_ISVIDEO, false);
            File recorded = new File(path);
            // Extension example: "/a/b/clip.MP4" gives "mp4"; a path with no dot, or with its only
            // dot at index 0, gives an empty extension.
            int dot = path.lastIndexOf('.');
            String tmpPath = MiniAppFileManager.getInstance().getTmpPath(dot > 0 ? path.substring(dot + 1).toLowerCase() : "");
            FileUtils.copyFile(path, tmpPath);
            String wxFilePath = proxy.appContext.getManager(MiniAppFileManager.class).getWxFilePath(tmpPath);
            String thumbPath = isVideo ? proxy.saveThumbnail(tmpPath) : "";
            JSONObject result = new JSONObject();
            try {
                // The reported size is the length of the recorded file, not of the tmp copy.
                result.put("tempFiles", new JSONArray().put(proxy.buildFileInfo(recorded.length(), isVideo, wxFilePath,
                        thumbPath, 0, 0, 0)));
                result.put("type", isVideo ? "video" : "image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaChooseProxy.sendSuccess(proxy, callbackId, result, this.requestCode);
        } else {
            MediaChooseProxy.sendFailure(proxy, callbackId, null, this.requestCode, "choose canceld");
        }
        ActivityResultManager.g().removeActivityResultListener(this);
        return true;
    }
}
