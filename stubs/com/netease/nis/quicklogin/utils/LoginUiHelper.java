// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {

    /**
     * Tap on a custom view added to the login page.
     */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
