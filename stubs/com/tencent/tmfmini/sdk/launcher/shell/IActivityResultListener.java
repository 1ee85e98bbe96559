// Stand-in of the mini-program SDK's activity-result listener (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.shell;

import android.content.Intent;

public interface IActivityResultListener {
    /**
     * Returns true when the listener took the result.
     */
    boolean doOnActivityResult(int requestCode, int resultCode, Intent data);
}
