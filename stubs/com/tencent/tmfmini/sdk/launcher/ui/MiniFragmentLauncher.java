// Stand-in of the mini-program SDK's page launcher (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens one of the SDK's pages in a MiniActivity.
 */
public final class MiniFragmentLauncher {

    public enum FragmentType {
        /** The launch page that loads an app's info and starts it (MiniAppInfoLoadingFragment). */
        FRAGMENT_MINI_APP_INFO_LOADING("com.tencent.tmfmini.sdk.ui.MiniAppInfoLoadingFragment"),
        /** An app's permission settings; the stand-in has no such page and shows an empty one. */
        FRAGMENT_PERMISSION_SETTING(null);

        final String fragmentClass;

        FragmentType(String fragmentClass) {
            this.fragmentClass = fragmentClass;
        }
    }

    private MiniFragmentLauncher() {
    }

    public static void start(Context context, Intent intent, FragmentType type) {
        Intent page = build(context, intent, type);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    public static void startDarkModeForResultInMiniProcess(Activity activity, Intent intent, int requestCode,
                                                           FragmentType type, int mainBg, int statusBg, boolean isNightMode) {
        activity.startActivityForResult(build(activity, intent, type), requestCode);
    }

    private static Intent build(Context context, Intent intent, FragmentType type) {
        Intent page = new Intent(context, MiniActivity.class);
        if (intent != null && intent.getExtras() != null) {
            page.putExtras(intent.getExtras());
        }
        page.putExtra(MiniActivity.KEY_FRAGMENT_CLASS, type.fragmentClass);
        return page;
    }
}
