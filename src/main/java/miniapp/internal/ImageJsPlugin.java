package miniapp.internal;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.media.ImagePreviewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * A plugin that TcmppSdkJsPluginScope names for its JS events. chooseImage and previewImage are
 * answered here; an event it has no handler for is answered "not supported" by the runtime.
 */
@JsPlugin
public class ImageJsPlugin extends PluginHost {

    public static final int REQUEST_CODE_CHOOSE_IMAGE = 1312;

    /**
     * The host's photo chooser is tried first; without one the system picker opens with request
     * code 1312, whose result ChooseImageResultListener turns into paths. The picked files are
     * copied into the app's temp files and their paths answer the call.
     */
    @JsEvent("chooseImage")
    public void chooseImage(final RequestEvent event) throws JSONException {
        JSONObject params = new JSONObject(event.jsonParams);
        int count = params.optInt("count", 9);
        JSONArray sourceType = params.optJSONArray("sourceType");
        if (sourceType != null && sourceType.length() == 1 && "camera".equals(sourceType.optString(0))) {
            event.fail("not supported");
            return;
        }
        Activity activity = mMiniAppContext.getAttachedActivity();
        MiniAppProxy.IChoosePhotoListner listener = new MiniAppProxy.IChoosePhotoListner() {
            @Override
            public void onResult(ArrayList<String> paths) {
                answerPaths(event, paths);
            }
        };
        MiniAppProxy proxy = ProxyManager.get(MiniAppProxy.class);
        if (proxy != null && proxy.openChoosePhotoActivity(activity, count, listener)) {
            return;
        }
        ActivityResultManager.g().addActivityResultListener(new ChooseImageResultListener(this, listener, activity, event));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * Shows the page's images (urls, or paths of its own files) in the image preview, opened on
     * the one named "current".
     */
    @JsEvent("previewImage")
    public void previewImage(RequestEvent event) throws JSONException {
        JSONObject params = new JSONObject(event.jsonParams);
        JSONArray urls = params.optJSONArray("urls");
        MiniAppFileManager fileManager = mMiniAppContext.getManager(MiniAppFileManager.class);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.length(); i++) {
            String url = urls.getString(i);
            paths.add(url.startsWith("wxfile://") ? fileManager.getAbsolutePath(url) : url);
        }
        Activity activity = mMiniAppContext.getAttachedActivity();
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class)
                .putStringArrayListExtra("paths", paths)
                .putExtra("seletedIndex", urls == null ? 0 : indexOf(urls, params.optString("current"))));
        event.ok();
    }

    private static int indexOf(JSONArray urls, String url) {
        for (int i = 0; i < urls.length(); i++) {
            if (urls.optString(i).equals(url)) {
                return i;
            }
        }
        return 0;
    }

    private void answerPaths(RequestEvent event, ArrayList<String> paths) {
        MiniAppFileManager fileManager = mMiniAppContext.getManager(MiniAppFileManager.class);
        JSONArray tempFilePaths = new JSONArray();
        JSONArray tempFiles = new JSONArray();
        try {
            for (String path : paths) {
                // An uri that could not be resolved gives a null path.
                if (path == null) {
                    continue;
                }
                String name = new File(path).getName();
                int dot = name.lastIndexOf('.');
                String tmpPath = fileManager.getTmpPath(dot > 0 ? name.substring(dot + 1).toLowerCase() : "");
                FileUtils.copyFile(path, tmpPath);
                String wxPath = fileManager.getWxFilePath(tmpPath);
                tempFilePaths.put(wxPath);
                tempFiles.put(new JSONObject().put("path", wxPath).put("size", new File(tmpPath).length()));
            }
            event.ok(new JSONObject().put("tempFilePaths", tempFilePaths).put("tempFiles", tempFiles));
        } catch (JSONException e) {
            event.fail(e.getMessage());
        }
    }
}
