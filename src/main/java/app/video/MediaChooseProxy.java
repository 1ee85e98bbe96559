/*
 * Serves a mini app's media chooser requests by routing them to the album picker, the camera
 * recorder or an SDK task, and answers through the bridge inherited from MediaChooseJsProxy.
 * chooseMedia parses sourceType. The album and camera routes check runtime permissions first, then
 * start their activity with request code 10891 next to a registered result listener. For the
 * album, ChooseResultListener calls handlePhotoResult, which copies each picked item into a temp
 * file, adds a thumbnail for videos and sends a tempFiles array with an overall type. create must
 * run first, since most paths read appContext, and picker options live in shared static Setting
 * fields.
 */
package app.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tmfmini.sdk.annotation.ProxyService;
import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.core.utils.ShortVideoUtil;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MediaChooseJsProxy;
import com.tencent.tmfmini.sdk.launcher.core.utils.AppBrandTask;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.MediaImageLoaderProxy;
import com.tencent.tmfmini.sdk.media.RecordActivity;
import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;
import com.tencent.tmfmini.sdk.media.albumpicker.models.album.entity.Photo;
import com.tencent.tmfmini.sdk.media.albumpicker.setting.Setting;
import com.tencent.tmfmini.sdk.utils.PermissionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProxyService(proxy = MediaChooseJsProxy.class)
public class MediaChooseProxy extends MediaChooseJsProxy {

    /**
     * ChooseResultListener also logs under this tag.
     */
    static final String TAG = "MediaChooseJsProxyDefault";

    public static final int DEFAULT_VALUE = 0;

    static {
        Executors.newFixedThreadPool(5);
    }

    /**
     * Set by create. The album, camera and file path steps all read it, so they need create to
     * have run first.
     */
    public IMiniAppContext appContext;

    public MediaChooseProxy() {

    }

    /**
     * Grabs a frame from the video at rawPath and writes it as JPEG at full quality into a new
     * temp file, then returns that file's mini app path. Any exception in the write or the
     * conversion ends in an empty string and is logged only when color level logging is on.
     */
    public final String saveThumbnail(String rawPath) {

        String thumbFile = MiniAppFileManager.getInstance().getTmpPath("png");
        File dstFile = new File(thumbFile);
        QMLog.d(TAG, "get thumb raw path is " + thumbFile);
        // The temp directory may not exist yet, so its parents are made before the file is
        // created.
        dstFile.getParentFile().mkdirs();
        if (!dstFile.exists()) {
            try {
                dstFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Bitmap targetBit = null;
        if (!TextUtils.isEmpty(rawPath)) {
            targetBit = ShortVideoUtil.getVideoThumbnail(null, rawPath);
        }

        OutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            out = new FileOutputStream(dstFile);
            bos = new BufferedOutputStream(out, 4 * 1024);
            targetBit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();

            // Converts the local temp path into the path form the mini app uses, the same
            // conversion handlePhotoResult applies to copied media.
            String wxFile = appContext.getManager(MiniAppFileManager.class).getWxFilePath(thumbFile);
            QMLog.d(TAG, "get thumb wx path is " + wxFile);
            return wxFile;
        } catch (Exception e) {
            if (QMLog.isColorLevel()) {
                QMLog.w(TAG, "saveThumbnail exp", e);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return "";
    }


    /**
     * sourceType picks the route. Two entries hand the request to the task on the UI thread. One
     * entry goes to the album or camera flow, and any other value fails with "bad type". Other
     * lengths also fail with "bad type".
     */
    @Override
    public void chooseMedia(Activity activity, String jsCallbackId, String jsonData, int reqCode) {
        com.tencent.tmfmini.sdk.media.MediaChooseTask task = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONArray sourceTypes = json.optJSONArray("sourceType");
            if (sourceTypes != null) {
                if (sourceTypes.length() == 2) {
                    // Both sources are listed, so the SDK task handles the choice on the UI
                    // thread. It is built with the attached activity, not the activity argument.
                    task = new com.tencent.tmfmini.sdk.media.MediaChooseTask(this, appContext.getAttachedActivity(),
                            jsCallbackId, jsonData, reqCode);
                    AppBrandTask.runTaskOnUiThread(task);
                    return;
                } else if (sourceTypes.length() == 1) {
                    // With a single source, ["camera"] goes to the camera route, ["album"] goes to
                    // the album route, and something like ["file"] fails with "bad type".
                    String type = sourceTypes.optString(0);

                    if ("album".equals(type)) {
                        chooseAlbumWithPermission(appContext.getAttachedActivity(), jsCallbackId, jsonData, reqCode);
                    } else if ("camera".equals(type)) {
                        chooseCameraWithPermission(appContext.getAttachedActivity(), jsCallbackId, jsonData, reqCode);
                    } else {
                        if (mBridge != null) {
                            mBridge.responseFail(reqCode, jsCallbackId, null, "bad type");
                        }
                    }
                } else if (mBridge != null) {
                    mBridge.responseFail(reqCode, jsCallbackId, null, "bad type");
                }
                return;
            }

            // With no sourceType array at all, the task runs with the caller's activity.
            task = new com.tencent.tmfmini.sdk.media.MediaChooseTask(this, activity,
                    jsCallbackId, jsonData, reqCode);
            AppBrandTask.runTaskOnUiThread(task);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed jsonData ends here and fails with an empty error object and the parser's
            // message.
            JSONObject errObj = new JSONObject();
            String errMsg = e.getMessage();
            if (mBridge != null) {
                mBridge.responseFail(reqCode, jsCallbackId, errObj, errMsg);
            }
        }
    }


    /**
     * Reads count and the media type, prepares the picker and starts it. If jsonData does not
     * parse, the call fails with "bad parameter".
     */
    public final void startAlbumChooser(Activity activity, String jsCallbackId, String jsonData, int reqCode) {
        try {
            JSONObject param = new JSONObject(jsonData);
            final int count = param.optInt("count");
            int maxDuration = param.optInt("maxDuration");
            JSONArray sizeTypes = param.optJSONArray("sizeType");
            String camera = param.optString("camera");
            int mediaType = parseMediaType(param);

            AlbumPickerBuilder builder = configureSelector(count, activity);
            // Code 1 keeps the picker's defaults, code 2 limits it to video, and any other code,
            // such as 3 for both kinds, turns video display on. These are static Setting fields,
            // so a value set by one call stays for the next.
            switch (mediaType) {
                case 1: {
                    break;
                }
                case 2: {
                    Setting.filterTypes = Arrays.asList("video");
                    break;
                }
                default:
                    Setting.showVideo = true;
                    break;
            }
            // The listener is registered before the picker starts so that the result for 10891 has
            // a receiver. It removes itself after answering.
            ChooseResultListener listener = new ChooseResultListener(this, jsCallbackId,
                    reqCode);
            ActivityResultManager.g().addActivityResultListener(listener);
            builder.start(10891);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mBridge != null) {
                mBridge.responseFail(reqCode, jsCallbackId, null, "bad parameter");
            }
        }
    }


    /**
     * Builds the picker with the custom image engine when a MediaImageLoaderProxy is registered,
     * and with the default ImageLoader otherwise. It then writes the shared Setting options.
     */
    public final AlbumPickerBuilder configureSelector(int count, Activity activity) {
        ImageEngine engine = null;
        MediaImageLoaderProxy imageProxy = ProxyManager.get(MediaImageLoaderProxy.class);
        if (imageProxy == null) {
            QMLog.d(TAG, "failed to get loaderproxy,use default ");
            engine = ImageLoader.getInstance();
        } else {
            engine = imageProxy.getCustomImageEngine();
        }

        AlbumPickerBuilder builder = AlbumPickerBuilder.create(activity, false,
                engine);

        // When complexSelector is set, the existing count is kept and the request's count is
        // ignored.
        if (!Setting.complexSelector) {
            Setting.count = count;
        }

        Context context = appContext.getContext();
        // The authority is the host package name plus ".fileprovider", for example
        // com.example.app.fileprovider.
        Setting.fileProviderAuthority = context.getPackageName() + ".fileprovider";
        Setting.showPuzzleMenu = false;
        // Shows the original-size option but starts it unselected and unusable.
        Setting.showOriginalMenu = true;
        Setting.selectedOriginal = false;
        Setting.originalMenuUsable = false;
        Setting.originalMenuUnusableHint = null;

        return builder;
    }


    /**
     * Turns the mediaType array into a sum of codes from mediaTypeToCode, where unknown entries
     * add 0. For example, ["image","video"] gives 1 + 2 = 3 and ["video"] gives 2.
     */
    public final int parseMediaType(JSONObject jsonObject) {
        JSONArray mediaTypes = jsonObject.optJSONArray("mediaType");

        mediaTypeToCode("image");
        mediaTypeToCode("video");

        int mediaType = 0;
        // missing or empty: both types; otherwise the sum of the listed types
        if (mediaTypes != null && mediaTypes.length() > 0) {
            for (int index = 0; index < mediaTypes.length(); ++index) {
                String type = mediaTypes.optString(index);
                mediaType += mediaTypeToCode(type);
            }
            QMLog.d(TAG, "get media type is " + mediaType);
        } else {
            mediaType = 3;
        }
        return mediaType;
    }


    /**
     * Maps image to 1, video to 2 and mix to 3. Any other string, null included, maps to 0.
     */
    public final int mediaTypeToCode(String type) {
        int ret = 0;
        if ("image".equals(type)) {
            ret = 1;
        } else if ("video".equals(type)) {
            ret = 2;
        } else if ("mix".equals(type)) {
            ret = 3;
        }
        return ret;
    }


    /**
     * True only when camera, partial visual media access and audio recording are all granted. Both
     * choose routes use it as a second way to pass the permission check.
     */
    public boolean hasCameraPermissions(Activity activity) {
        String[] permissions = null;
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.RECORD_AUDIO
        };

        return PermissionUtil.checkPermission(activity, permissions);
    }



    /**
     * Launches RecordActivity for 10891 with the request's max duration, camera side and media
     * type, then registers a RecordResultListener for the reply. A request that does not parse
     * fails with "bad parameter".
     */
    public final void startCameraRecord(String jsCallbackId, String jsonData, int reqCode) {
        try {
            JSONObject param = new JSONObject(jsonData);
            final int count = param.optInt("count");
            int maxDuration = param.optInt("maxDuration");
            JSONArray sizeTypes = param.optJSONArray("sizeType");
            // camera defaults to "back", and isBack is true only for exactly "back", so any other
            // value sets it false.
            String camera = param.optString("camera", "back");
            int mediaType = parseMediaType(param);

            Intent intent = new Intent(appContext.getAttachedActivity(),
                    RecordActivity.class);
            intent.putExtra("maxDuration", maxDuration);
            intent.putExtra("isBack", "back".equals(camera));
            intent.putExtra("recordType", mediaType);

            appContext.getAttachedActivity().startActivityForResult(intent,
                    10891);

            RecordResultListener listener = new RecordResultListener(this, jsCallbackId,
                    reqCode);
            ActivityResultManager.g().addActivityResultListener(listener);
        } catch (JSONException e) {
            e.printStackTrace();

            if (mBridge != null) {
                mBridge.responseFail(reqCode, jsCallbackId, null, "bad parameter");
            }
        }
    }


    /**
     * On devices above API 32 whose app targets API 33 or higher, returns the per-type media read
     * permissions. Otherwise it returns external storage read. Camera and audio are in both sets.
     */
    public static String[] getRequiredPermissions(Activity activity) {
        String[] permissions = null;
        ApplicationInfo info = activity.getApplicationInfo();
        final int targetSdkVer = info.targetSdkVersion;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                && targetSdkVer >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,

            };

        }
        return permissions;
    }


    /**
     * This is the wider set for newer Android. It adds partial visual access to camera, audio and
     * the per-type media permissions.
     */
    public static String [] getMediaPermissions() {
        String [] permissions = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
        Manifest.permission.RECORD_AUDIO,
        };
        return permissions;
    }


    /**
     * Starts recording at once when either the required set or the camera set is fully granted.
     * Otherwise it requests permissions first and decides in the callback.
     */
    public final void chooseCameraWithPermission(Activity activity, String jsCallbackId,
            String jsonData, int newRequestCode) {
        String[] permissions = getRequiredPermissions(activity);
        ApplicationInfo info = activity.getApplicationInfo();
        final int targetSdkVer = info.targetSdkVersion;

        boolean hasPermission = PermissionUtil.checkPermission(activity, permissions);
        if (!hasPermission) {
            hasPermission = hasCameraPermissions(activity);
        }


        if (!hasPermission) {
            // On API 34 or later with a target of at least 33, the request asks for the wider
            // media set instead.
            if (Build.VERSION.SDK_INT >= 34 && targetSdkVer >= 33) {
                QMLog.d(TAG, "media permission above u ");
                permissions = getMediaPermissions();
            }

            PermissionUtil.requestPermissionCommon(activity, permissions, new PermissionUtil.IPermissionCallBack() {
                @Override
                public void onSuccess() {
                    startCameraRecord(jsCallbackId, jsonData, newRequestCode);
                }

                @Override
                public void onFailed(String msg, String[] lackPermissions) {

                    QMLog.d(TAG, "permission not all grantd");
                    // A refused request still records if either full set is granted by now. Only
                    // when both sets are incomplete does the call fail with the permission
                    // message.
                    if (!hasCameraPermissions(activity)
                            && !PermissionUtil.checkPermission(activity, getRequiredPermissions(activity))) {
                        QMLog.d(TAG, "permission not granted ,failed");
                        sendFailure(MediaChooseProxy.this, jsCallbackId, null, newRequestCode, msg);
                    } else {
                        QMLog.d(TAG, "permission part granted ,do camera choose");
                        startCameraRecord(jsCallbackId, jsonData, newRequestCode);
                    }
                }
            });
        } else {
            startCameraRecord(jsCallbackId, jsonData, newRequestCode);
        }
    }


    /**
     * Uses the same permission flow as the camera route, but ends in startAlbumChooser instead of
     * recording.
     */
    public final void chooseAlbumWithPermission(Activity activity,
            String jsCallbackId, String jsonData,
            int newRequestCode) {
        QMLog.d(TAG, "activity is " + activity);
        QMLog.d(TAG, "openAlubmChooseWithPermissionCheck json " + jsonData);

        ApplicationInfo info = activity.getApplicationInfo();
        final int targetSdkVer = info.targetSdkVersion;

        String[] permissions = getRequiredPermissions(activity);
        boolean hasPermission = PermissionUtil.checkPermission(activity, permissions);
        if(!hasPermission) {
            hasPermission = hasCameraPermissions(activity);
        }

        if (!hasPermission) {
            // Unlike the camera route, the wider set is used here only when the target is also at
            // least 34.
            if (Build.VERSION.SDK_INT >= 34 && targetSdkVer >= 34) {
                permissions = getMediaPermissions();
                QMLog.d(TAG, "update permision media for Android u ");
            }
            PermissionUtil.requestPermissionCommon(activity, permissions, new PermissionUtil.IPermissionCallBack() {
                @Override
                public void onSuccess() {
                    startAlbumChooser(activity, jsCallbackId, jsonData, newRequestCode);
                }

                @Override
                public void onFailed(String msg, String[] lackPermissions) {
                    QMLog.d(TAG, "check perm failed  ");
                    // Partial grants follow the camera route's rule: the call fails only when
                    // neither set is complete.
                    if (!hasCameraPermissions(activity)
                            && !PermissionUtil.checkPermission(activity, getRequiredPermissions(activity))) {
                        sendFailure(MediaChooseProxy.this, jsCallbackId, null, newRequestCode, msg);
                    } else {
                        QMLog.d(TAG, "part of camera permission granted ,do choose media");
                        startAlbumChooser(activity, jsCallbackId, jsonData, newRequestCode);
                    }
                }
            });
        } else {
            startAlbumChooser(activity, jsCallbackId, jsonData, newRequestCode);
        }
    }


    /**
     * Both reply helpers do nothing when no bridge is attached, so the request then gets no
     * answer.
     */
    public static void sendFailure(MediaChooseProxy proxy, String jsCallbackId, JSONObject data,
            int newRequestCode, String msg) {
        if (proxy.mBridge != null) {
            proxy.mBridge.responseFail(newRequestCode, jsCallbackId, null, msg);
        }
    }

    public static void sendSuccess(MediaChooseProxy proxy,String jsCallbackId, JSONObject data,
            int newRequestCode) {
        if (proxy.mBridge != null) {
            proxy.mBridge.responseOk(newRequestCode, jsCallbackId, data);
        }
    }


    /**
     * A null list fails with "choose nothing". Otherwise each picked item is copied from its URI
     * into a fresh temp file that takes its extension from the item's name. The file is converted
     * to a mini app path and described by buildFileInfo, and video entries also get a thumbnail.
     */
    public static void handlePhotoResult(final MediaChooseProxy proxy, ArrayList<Photo> photoList,
            final String jsCallbackId,
            final int newRequestCode) {
        if (photoList != null) {

            QMLog.d(TAG, "photo size is " + photoList.size());

            JSONObject data = new JSONObject();
            JSONArray tmpFiles = new JSONArray();
            int imageCnt = 0;
            int videoCnt = 0;

            for (Photo photo : photoList) {
                MiniAppFileManager fileMgr = MiniAppFileManager.getInstance();
                String ext = "";
                if (photo.name != null) {
                    try {
                        // The extension is the text after the last dot, but only when that dot is
                        // neither first nor last. "clip.MP4" gives "mp4", while ".nomedia" and
                        // "photo." give an empty extension.
                        int pos = photo.name.lastIndexOf('.');
                        if (pos > 0 && pos < photo.name.length() - 1) {
                            ext = photo.name.substring(pos + 1).toLowerCase();
                        }
                    } catch (Exception exp) {
                        // no usable extension, keep it empty
                    }

                }
                String rawFilePath = fileMgr.getTmpPath(ext);
                QMLog.d(TAG, "file path " + rawFilePath);
                File rawFile = new File(rawFilePath);
                rawFile.getParentFile().mkdirs();
                if (!rawFile.exists()) {
                    try {
                        rawFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileUtils.copyUriToPath(proxy.appContext.getContext(), photo.uri, rawFilePath);

                String wxFilePath = proxy.appContext.getManager(MiniAppFileManager.class)
                        .getWxFilePath(rawFilePath);
                QMLog.d(TAG, "raw file " + rawFilePath + "\n wx filepath " + wxFilePath);

                String videoThumbPath = "";
                boolean isVideo = false;
                // An item counts as video when its MIME type contains "video". An empty or null
                // type makes it an image.
                if (!android.text.TextUtils.isEmpty(photo.type) && photo.type.contains("video")) {
                    isVideo = true;
                }

                // The counters act as flags, 1 if any image and 2 if any video, so their sum names
                // the overall kind.
                if (isVideo) {
                    videoCnt = 2;
                    videoThumbPath = proxy.saveThumbnail(rawFilePath);
                } else {
                    imageCnt = 1;
                }
                tmpFiles.put(proxy.buildFileInfo(photo.size , isVideo, wxFilePath,
                        videoThumbPath, photo.width, photo.height, photo.duration));
            }

            try {
                data.put("tempFiles", tmpFiles);
                final int total = imageCnt + videoCnt;
                // Two images and one video give 1 + 2 = 3, which is "mix". Only images give 1,
                // which is "image". An empty list gives 0, which also falls through to "mix".
                String type = ((total) == 1 ? "image" : (total) == 2 ? "video" : "mix");
                data.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendSuccess(proxy, jsCallbackId, data, newRequestCode);
        } else {
            sendFailure(proxy, jsCallbackId, null, newRequestCode, "choose nothing");
        }
    }


    /**
     * Every entry carries fileType, size and tempFilePath. Video entries also carry duration,
     * width, height and thumbTempFilePath.
     */
    public final JSONObject buildFileInfo(long size, boolean isVideo, String path, String thumbPath,
            int width, int height,
            long duration) {
        JSONObject file = new JSONObject();
        try {
            if (isVideo) {
                file.put("fileType", "video");
                file.put("duration", duration);
                file.put("width", width);
                file.put("height", height);
                file.put("thumbTempFilePath", thumbPath);
            } else {
                file.put("fileType", "image");
            }
            file.put("size", size);
            file.put("tempFilePath", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return file;
    }


    /**
     * Stores the mini app context that the other methods read through appContext.
     */
    @Override
    public void create(IMiniAppContext context) {
        this.appContext = context;
        QMLog.d(TAG, "create");
    }

}
