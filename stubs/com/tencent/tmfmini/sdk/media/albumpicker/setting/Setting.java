// Stand-in of the mini-program SDK's album picker settings (outside code not served by Maven): only the members this project uses.
package com.tencent.tmfmini.sdk.media.albumpicker.setting;

import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the next album pick, shared by every start of the picker.
 */
public final class Setting {

    public static ImageEngine imageEngine;
    public static int count = 1;
    public static boolean complexSelector;
    public static String fileProviderAuthority;
    public static List<String> filterTypes = new ArrayList<>();
    public static boolean isShowCamera;
    public static boolean onlyStartCamera;
    public static boolean showGif;
    public static boolean showVideo;
    public static boolean showPuzzleMenu;
    public static boolean showOriginalMenu;
    public static boolean selectedOriginal;
    public static boolean originalMenuUsable;
    public static String originalMenuUnusableHint;

    private Setting() {
    }

    public static void clear() {
        count = 1;
        complexSelector = false;
        fileProviderAuthority = null;
        filterTypes = new ArrayList<>();
        isShowCamera = false;
        onlyStartCamera = false;
        showGif = false;
        showVideo = false;
        showPuzzleMenu = false;
        showOriginalMenu = false;
        selectedOriginal = false;
        originalMenuUsable = false;
        originalMenuUnusableHint = null;
    }

    public static boolean isFilter(String type) {
        return filterTypes.contains(type);
    }

    public static boolean isOnlyVideo() {
        return filterTypes.size() == 1 && filterTypes.contains("video");
    }
}
