// Stand-in of the mini-program SDK's media-choose proxy (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.app.Activity;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;

public abstract class MediaChooseJsProxy {

    public abstract void create(IMiniAppContext context);

    public abstract void chooseMedia(Activity activity, String jsCallbackId, String jsonData, int reqCode);
}
