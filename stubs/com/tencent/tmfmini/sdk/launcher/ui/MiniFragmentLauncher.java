// Stand-in of the mini-program SDK's page launcher (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens one of the SDK's pages in a MiniActivity.
 */
public final class MiniFragmentLauncher {

    public enum FragmentType {
        /** An app's permission settings; the stand-in has no such page and shows an empty one. */
        FRAGMENT_PERMISSION_SETTING
    }

    private MiniFragmentLauncher() {
    }

    public static void startDarkModeForResultInMiniProcess(Activity activity, Intent intent, int requestCode,
                                                           FragmentType type, int mainBg, int statusBg, boolean isNightMode) {
        Intent page = new Intent(activity, MiniActivity.class);
        if (intent != null && intent.getExtras() != null) {
            page.putExtras(intent.getExtras());
        }
        activity.startActivityForResult(page, requestCode);
    }
}
