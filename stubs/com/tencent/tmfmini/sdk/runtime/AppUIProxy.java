// Stand-in of the mini-program runtime's UI proxy (part of the runtime engine, which is not rebuilt): only the members this project calls.
package com.tencent.tmfmini.sdk.runtime;

import android.app.Activity;

/**
 * The runtime's handle on the activity that shows a mini app.
 */
public class AppUIProxy {
    public Activity mActivity;
}
