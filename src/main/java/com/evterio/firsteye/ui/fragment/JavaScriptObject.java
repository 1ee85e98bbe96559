/*
 * Bridge object handed to a WebView so page JavaScript can call into the app. Each
 * @JavascriptInterface method does one of three things: it starts the upload activity, writes page
 * data into the "cache" preferences keyed by id, or posts an EventBus event that subscribers
 * elsewhere act on. WebView calls these methods on its own background thread, so the events are
 * posted from that thread.
 */
package com.evterio.firsteye.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.SpecialH5linkEvent;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.StartHomeEvent;
import com.evterio.firsteye.event.StartUploadEvent;
import com.evterio.firsteye.event.UpdateLiveStateEvent;
import com.evterio.firsteye.event.UpdateMediaInfoEvent;
import com.evterio.firsteye.event.UpdateUgcMediaEvent;
import com.evterio.firsteye.ui.fragment.fourth.LoginFragment;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptObject {
    Context mContxt;
    /**
     * Empty unless the two-argument constructor is used; with "", getVideoPlayPath skips caching,
     * but the set...HtmlData methods still write under the key "".
     */
    String id = "";

    public JavaScriptObject(Context context) {
        this.mContxt = context;
    }

    public JavaScriptObject(Context context, String id) {
        this.mContxt = context;
        this.id = id;
    }

    @JavascriptInterface
    public void createUGC() {
        Log.d("JavaScriptObject", "------createUGC------");
        Intent mainIntent = new Intent(mContxt, UgcUploadActivity.class);
        mContxt.startActivity(mainIntent);
    }

    @JavascriptInterface
    public void getVideoPlayPath(String name) {
        // The URL is cached under id plus "URL", so id "42" stores "42URL"; this keeps it apart
        // from the page data that the set...HtmlData methods store under "42" itself.
        if (!TextUtils.isEmpty(id)) {
            SharedPreferencesHelper cacheHelper = SharedPreferencesHelper.getInstance(mContxt, "cache");
            cacheHelper.putString(id + "URL", name);
        }
        // Posted whether or not the URL was cached.
        EventBus.getDefault().post(new UpdateMediaInfoEvent(name));

    }

    @JavascriptInterface
    public void getImagesArray(String urls) {
        // The second argument tags the media kind ("image", "video", "video_land"), so one event
        // class can serve all three callers.
        EventBus.getDefault().post(new UpdateUgcMediaEvent(urls, "image"));
    }

    @JavascriptInterface
    public void setAgainReq(String key) {
        EventBus.getDefault().post(new StartAgainEvent(key));
    }

    @JavascriptInterface
    public void setHtmlData(String key) {
        EventBus.getDefault().post(new StartHomeEvent(key));
    }

    @JavascriptInterface
    public void getUgcVideoPlayPath(String urls) {
        EventBus.getDefault().post(new UpdateUgcMediaEvent(urls, "video"));
    }

    @JavascriptInterface
    public void getLandVideoPlayPath(String urls, int autoplay) {
        // autoplay is forwarded unchanged; only this variant passes it.
        EventBus.getDefault().post(new UpdateUgcMediaEvent(urls, "video_land", autoplay));
    }

    /**
     * setDetailHtmlData, setBrokeNewsHtmlData and setSpecialHomeHtmlData all write to the same key
     * id, so the last call for a given id overwrites the others.
     */
    @JavascriptInterface
    public void setDetailHtmlData(String data) {
        SharedPreferencesHelper cacheHelper = SharedPreferencesHelper.getInstance(mContxt, "cache");
        cacheHelper.putString(id, data);
    }

    @JavascriptInterface
    public void setBrokeNewsHtmlData(String data) {
        SharedPreferencesHelper cacheHelper = SharedPreferencesHelper.getInstance(mContxt, "cache");
        cacheHelper.putString(id, data);
    }

    @JavascriptInterface
    public void setSpecialHomeHtmlData(String data) {
        SharedPreferencesHelper cacheHelper = SharedPreferencesHelper.getInstance(mContxt, "cache");
        cacheHelper.putString(id, data);
    }

    @JavascriptInterface
    public void sendSpecialAction(String url) {
    }

    @JavascriptInterface
    public void sendBackAction() {
        // "goback" and "share" share the SpecialH5linkEvent type and are told apart by this first
        // argument.
        EventBus.getDefault().post(new SpecialH5linkEvent("goback", ""));
    }

    @JavascriptInterface
    public void sendShareAction(String url) {
        EventBus.getDefault().post(new SpecialH5linkEvent("share", url));
    }

    @JavascriptInterface
    @Deprecated
    public void getLiveInfo(String json) {
        // OLD_LIVE_INFO marks the legacy live-info payload; the methods below post the same event
        // class with NEW_LIVE_INFO, NEW_LIVE_INFO_DATA or BE_COMMENT_INFO.
        EventBus.getDefault().post(new UpdateLiveStateEvent(json, UpdateLiveStateEvent.OLD_LIVE_INFO));
    }

    @JavascriptInterface
    public void sendLoginAction() {
        // Asks a subscriber to open LoginFragment; this object has no fragment stack of its own.
        EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
    }

    @JavascriptInterface
    public void uploadStart() {
        EventBus.getDefault().post(new StartUploadEvent(""));
    }

    @JavascriptInterface
    public void showSaveDialog(String status) {
        // Only "1" (save) and "0" (nosave) post an event; any other value posts nothing.
        if (status.equals("1")) {
            EventBus.getDefault().post(new SpecialH5linkEvent("save", ""));
        } else if (status.equals("0")) {
            EventBus.getDefault().post(new SpecialH5linkEvent("nosave", ""));
        }
    }

    @JavascriptInterface
    public void getNewVideoPlayData(String json) {
        EventBus.getDefault().post(new UpdateLiveStateEvent(json, UpdateLiveStateEvent.NEW_LIVE_INFO));
    }

    @JavascriptInterface
    public void getNewLiveInfoData(String json) {
        EventBus.getDefault().post(new UpdateLiveStateEvent(json, UpdateLiveStateEvent.NEW_LIVE_INFO_DATA));
    }

    @JavascriptInterface
    public void commentBackData(String json) {
        EventBus.getDefault().post(new UpdateLiveStateEvent(json, UpdateLiveStateEvent.BE_COMMENT_INFO));
    }
}
