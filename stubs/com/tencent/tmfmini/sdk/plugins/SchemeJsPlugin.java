// Stand-in of the mini-program SDK's scheme plugin (outside code not served by Maven): answers openScheme.
package com.tencent.tmfmini.sdk.plugins;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * openScheme ({url}) opens the link in whatever app handles it.
 */
@JsPlugin
public class SchemeJsPlugin extends BaseJsPlugin {

    @JsEvent("openScheme")
    public void openScheme(RequestEvent event) {
        try {
            String url = new JSONObject(event.jsonParams).optString("url");
            if (TextUtils.isEmpty(url)) {
                event.fail("url is empty");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mMiniAppContext.getAttachedActivity().startActivity(intent);
            event.ok();
        } catch (JSONException e) {
            event.fail("bad params");
        } catch (ActivityNotFoundException e) {
            event.fail("no app for url");
        }
    }
}
