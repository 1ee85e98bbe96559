/*
 * Handles a row tapped in the avatar action sheet and turns it into one result for the page's
 * AvatarCallback. The tapped row is mapped to one of three actions. Returning the current avatar
 * answers at once. The album path goes through the host's MiniAppProxy picker and answers from its
 * callback. The camera path registers a one-shot activity-result listener and then starts the
 * capture intent. Each path ends in exactly one answer or fail call.
 */
package com.tencent.tmfmini.sdk.core.proxy.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import miniapp.internal.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A choice in the avatar sheet: the current avatar (first row, when offered), a picture from the
 * album (the host's picker), or a new photo (the camera's picture, saved in the cache folder). The
 * page gets {"avatarUrl"} or a failure.
 */
public class AvatarItemClickListener implements ActionSheetDialog.ItemClickListener {

    private static final String TAG = "AvatarItemClickListener";
    /**
     * The request code that the photo listener matches; results with any other code are left to
     * other listeners.
     */
    public static final int REQUEST_TAKE_PHOTO = 5031;

    private final AvatarCallback callback;
    private final ActionSheetDialog dialog;
    private final String avatarUrl;
    private final Activity activity;

    public AvatarItemClickListener(AvatarCallback callback, ActionSheetDialog dialog, String avatarUrl, Activity activity) {
        this.callback = callback;
        this.dialog = dialog;
        this.avatarUrl = avatarUrl;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View root, int idx) {
        dialog.dismiss();
        // With more than two rows, row 0 is the current avatar and the album and camera rows shift
        // down by one. For example, with 3 rows, idx 0 gives the current avatar, 1 the album and 2
        // the camera. With 2 rows, idx 0 gives the album and any other idx the camera.
        int first = dialog.buttonItems != null && dialog.buttonItems.size() > 2 ? 1 : 0;
        if (first == 1 && idx == 0) {
            answer(avatarUrl);
        } else if (idx == first) {
            chooseFromAlbum();
        } else {
            takePhoto();
        }
    }

    private void chooseFromAlbum() {
        MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);
        // Only the first chosen path is used. A null or empty list counts as a cancel.
        boolean opened = miniAppProxy != null && miniAppProxy.openChoosePhotoActivity(activity, 1, paths -> {
            if (paths == null || paths.isEmpty()) {
                fail("chooseAvatar:fail cancel");
            } else {
                answer("file://" + paths.get(0));
            }
        });
        // Covers both a missing MiniAppProxy and a host that declines to open its picker.
        if (!opened) {
            fail("chooseAvatar:fail album not supported");
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Fails before any listener is registered, so no listener is left waiting when no app can
        // take a photo.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail("chooseAvatar:fail no camera");
            return;
        }
        // The listener is registered before startActivityForResult, so it is in place when the
        // result comes back. It unregisters itself only when it sees its own request code.
        AppLoaderFactory.g().addActivityResultListener(new IActivityResultListener() {
            @Override
            public boolean doOnActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_TAKE_PHOTO) {
                    return false;
                }
                AppLoaderFactory.g().removeActivityResultListener(this);
                // Without EXTRA_OUTPUT, the camera app returns only a small Bitmap in the "data"
                // extra. A non-OK result or missing extras falls through to cancel.
                Object photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                        ? data.getExtras().get("data") : null;
                if (photo instanceof Bitmap) {
                    // A timestamped name keeps one photo from overwriting another in the app's
                    // cache folder.
                    File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
                        answer("file://" + file.getAbsolutePath());
                    } catch (IOException e) {
                        QMLog.e(TAG, "cannot save the photo", e);
                        fail("chooseAvatar:fail " + e.getMessage());
                    }
                } else {
                    fail("chooseAvatar:fail cancel");
                }
                return true;
            }
        });
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void answer(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("avatarUrl", url);
        } catch (JSONException e) {
            QMLog.e(TAG, "answer", e);
        }
        // Always reports success, even if the put failed and the JSON is empty.
        callback.result.onReceiveResult(true, json);
    }

    private void fail(String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
            QMLog.e(TAG, "fail", e);
        }
        callback.result.onReceiveResult(false, json);
    }
}
