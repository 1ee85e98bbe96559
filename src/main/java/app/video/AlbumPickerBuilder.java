/*
 * Sets up the album picker's shared static Setting and Result state and launches its activity.
 * create installs the image engine, clears earlier results and settings and picks a type: 3 for
 * video, 2 otherwise. start then sets camera flags from that type, applies the filter flags and
 * then the video-only override, in that order, and opens the picker with the request code.
 */
package app.video;

import android.app.Activity;

import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;
import com.tencent.tmfmini.sdk.media.albumpicker.result.Result;
import com.tencent.tmfmini.sdk.media.albumpicker.setting.Setting;
import com.tencent.tmfmini.sdk.media.albumpicker.ui.EasyPhotosActivity;

import java.lang.ref.WeakReference;

public class AlbumPickerBuilder {
    /**
     * Held weakly so a pending builder does not keep the activity alive; start skips the launch
     * once the activity is gone.
     */
    public WeakReference<Activity> activityRef;
    public int type;

    public static AlbumPickerBuilder create(Activity activity, boolean isVideo, ImageEngine imageEngine) {
        if (Setting.imageEngine != imageEngine) {
            Setting.imageEngine = imageEngine;
        }

        int type;
        if (isVideo) {
            type = 3;
            Result.clear();
            Setting.clear();
        } else {
            type = 2;
            Result.clear();
            Setting.clear();
        }
        return new AlbumPickerBuilder(activity, type);
    }


    public AlbumPickerBuilder(Activity activity, int type) {
        activityRef = new WeakReference<>(activity);
        this.type = type;
    }


    public void start(int requestCode) {
        // 不同的type要做不同的设置
        switch (IndexMapper.decrement(type)) {
            case 0:
                Setting.onlyStartCamera = true;
                Setting.isShowCamera = true;
                break;
            case 1:
                Setting.isShowCamera = false;
                break;
            case 2:
                Setting.isShowCamera = true;
                break;

            default:
                break;
        }


        // 浏览模式配置
        if (!Setting.filterTypes.isEmpty()) {
            if (Setting.isFilter("gif")) {
                Setting.showGif = true;
            }
            if (Setting.isFilter("video")) {
                Setting.showVideo = true;
            }
        }

        // Runs after the filter block, so a video-only session ends with camera, puzzle menu and
        // GIFs off, whatever was set above.
        if (Setting.isOnlyVideo()) {
            Setting.isShowCamera = false;
            Setting.showPuzzleMenu = false;
            Setting.showGif = false;
            Setting.showVideo = true;
        }



        if (activityRef != null && activityRef.get() != null) {
            EasyPhotosActivity.start(activityRef.get(), requestCode);
        }
    }
}
