// Stand-in of the mini-program SDK's media-choose proxy (outside code not served by Maven): the members its implementation overrides and uses.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

import android.app.Activity;

import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;

import org.json.JSONObject;

/**
 * Chooses media for the chooseMedia JS API; the answer goes back through mBridge, which the
 * plugin calling it sets.
 */
public abstract class MediaChooseJsProxy {

    /** Hands an answer back to the JS call jsCallbackId. */
    public interface IMediaChooseBridge {
        void responseOk(int reqCode, String jsCallbackId, JSONObject data);

        void responseFail(int reqCode, String jsCallbackId, JSONObject data, String msg);
    }

    public IMediaChooseBridge mBridge;

    public abstract void create(IMiniAppContext context);

    public abstract void chooseMedia(Activity activity, String jsCallbackId, String jsonData, int reqCode);
}
