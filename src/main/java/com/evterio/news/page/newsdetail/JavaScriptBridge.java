/*
 * Exposes native actions to article pages: each @JavascriptInterface method is callable from page
 * script under the name "android" registered by NewDetailWebView. Calls arrive with plain strings
 * (usually JSON or a URL), which are parsed and turned into an activity launch, an EventBus event,
 * a share, or a deferred UI task posted through HandlerUtils. The only native-set state is the
 * weakly held Context used for launches and docId, which NewDetailWebView.load sets before loading
 * a page so that height events can be tied to that article.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.TokenEvent;
import com.evterio.base.business.event.VideoPathEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.news.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class JavaScriptBridge {

    /**
     * Held weakly so a page that outlives its screen does not keep the Activity alive; every
     * launch reads it through get().
     */
    private WeakReference<Context> contextWR;

    /**
     * Article id of the currently loaded page, copied into each WebviewHeightEvent.
     */
    private String docId;

    public JavaScriptBridge(Context activity) {
        this.contextWR = new WeakReference<>(activity);
    }

    /**
     * Opens VideoFullScreenActivity with the page's video URL and title as "url" and "title"
     * extras. It does nothing if the Context has been collected. NO_HISTORY keeps the player out
     * of the back stack once the user leaves it.
     */
    @JavascriptInterface
    public void fullScreen(String videoUrl, String title) {
        if (contextWR != null && contextWR.get() != null) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", videoUrl);
            intent.setClass(contextWR.get(), VideoFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            contextWR.get().startActivity(intent);
        }
    }

    /**
     * Both overloads only log, so page scripts can call this with or without an argument.
     */
    @JavascriptInterface
    public void isAppInner(String params) {
        Log.d("TAG", "open h5 is in app: " + params);
    }

    @JavascriptInterface
    public void isAppInner() {
        Log.d("TAG", "open h5 is in app: ");
    }

    /**
     * The JSON is mapped onto PrewPicsModel; the viewer is only shown when the image list is
     * non-empty. It starts at the index the page supplied. The Context is cast to Activity, so the
     * bridge must have been built with an Activity.
     */
    @JavascriptInterface
    public void appPreviewImgs(String param) {
        Log.d("TAG", "prewview images: " + param);
        final PrewPicsModel prewPicsModel = JSON.parseObject(param, PrewPicsModel.class);
        if (prewPicsModel != null && prewPicsModel.getImags() != null && prewPicsModel.getImags().size() > 0) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    ImageShowerUtil imageShowerUtil = new ImageShowerUtil((Activity) contextWR.get());
                    imageShowerUtil.show(prewPicsModel.getImags(), prewPicsModel.getIndex());
                }
            }, 1000);
        }
    }

    /**
     * Reads "ofId" from the JSON and passes the same value as both MEDIA_NUM_ID and FANS_ID to the
     * profile screen.
     */
    @JavascriptInterface
    public void toOfficialProfile(String param) {
        Log.d("TAG", "media number info: " + param);
        final String fansId = JSON.parseObject(param).getString("ofId");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", fansId);
                bundle.putString("FANS_ID", fansId);
                Router.launchUserMediaNumDetailActivity(contextWR.get(), bundle);
            }
        }, 1000);
    }

    /**
     * The page reports its content height under the key "index". For {"index":1500} an event with
     * height 1500 and the current docId is posted for EventBus subscribers; JSON without that key
     * is ignored.
     */
    @JavascriptInterface
    public void getWebviewHeight(String params) {
        JSONObject obj = JSONObject.parseObject(params);
        if (obj != null && obj.containsKey("index")) {
            int height = obj.getInteger("index");
            WebviewHeightEvent event = new WebviewHeightEvent();
            event.height = height;
            event.docId = docId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * An empty or null title falls back to a fixed label, so the opened screen always has a
     * heading.
     */
    @JavascriptInterface
    public void openCommonWeb(String linkUrl, String title) {
        SkipData skipData = new SkipData();
        skipData.title = TextUtils.isEmpty(title) ? "详情" : title;
        skipData.srcLink = linkUrl;
        JumpUtils.jumpFormModel(contextWR.get(), skipData, false);
    }

    /**
     * The argument is a URL-encoded link; after UTF-8 decoding, the "docid" query value is
     * extracted and its detail screen opened. UTF-8 is always supported, so the catch is not
     * reached in practice.
     */
    @JavascriptInterface
    public void openNewContentDetail(String params) {
        Log.d("webview", "openNewContentDetail---" + "url：" + params);
        try {
            params = URLDecoder.decode(params, "UTF-8");
            String docId = UtilsTools.decodeUrlInfo(params, "docid");
            JumpUtils.jumpDetailNew(contextWR.get(), docId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each share field is copied only when its key exists. If the JSON does not parse, the error
     * is printed and the share still runs with whatever fields were set. The result listener is
     * registered before the deferred share so toasts can report success, failure or cancel.
     */
    @JavascriptInterface
    public void sendShareAction(String params) {
        Logger.e("=====shareUrl", params);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.isWebShare = true;
        if (!TextUtils.isEmpty(params)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(params);
                if (jsonObject.has("shareTitle"))
                    shareInfo.title = jsonObject.getString("shareTitle");
                if (jsonObject.has("shareDescribe"))
                    shareInfo.description = jsonObject.getString("shareDescribe");
                if (jsonObject.has("shareThumbnail"))
                    shareInfo.imgUrl = jsonObject.getString("shareThumbnail");
                if (jsonObject.has("shareLink"))
                    shareInfo.pathUrl = jsonObject.getString("shareLink");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }

            @Override
            public void start(IShare.Platform platform) {

            }
        });
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
            }
        }, 1000);
    }

    /**
     * Like sendShareAction but with different keys; missing keys leave empty strings.
     */
    @JavascriptInterface
    public void appShare(String param) {
        String imageUrl = "", title = "", desc = "", url = "";
        JSONObject obj = JSON.parseObject(param);
        if (obj.containsKey("imgUrl")) {
            imageUrl = obj.getString("imgUrl");
        }
        if (obj.containsKey("title")) {
            title = obj.getString("title");
        }
        if (obj.containsKey("desc")) {
            desc = obj.getString("desc");
        }
        if (obj.containsKey("link")) {
            url = obj.getString("link");
        }

        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imageUrl;
        UtilsTools.decodeUrlInfo(param, "title");
        shareInfo.title = title;
        shareInfo.description = desc;
        shareInfo.pathUrl = url + "&downloadTips=true";
        shareInfo.isWebShare = true;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }

            @Override
            public void start(IShare.Platform platform) {

            }
        });
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
            }
        }, 1000);
    }

    /**
     * Sets the router's login-type flag before launching login; appLogin does the same and ignores
     * its argument.
     */
    @JavascriptInterface
    public void login() {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.ACTION_LOGIN_TYPE = true;
                Router.launchLoginActivity(contextWR.get());
            }
        }, 1000);
    }

    @JavascriptInterface
    public void appLogin(String param) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Router.ACTION_LOGIN_TYPE = true;
                Router.launchLoginActivity(contextWR.get());
            }
        }, 1000);
    }

    /**
     * Not exposed to script; called from NewDetailWebView.load before each page load.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Playback and token requests are forwarded as events; the subscribers act on them.
     */
    @JavascriptInterface
    public void playVideo(String videoPath) {
        VideoPathEvent event = new VideoPathEvent(videoPath);
        EventBus.getDefault().post(event);
    }

    @JavascriptInterface
    public void getToken() {
        TokenEvent event = new TokenEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Non-empty data is handed to ImageSaveUtils with its type. Otherwise a toast reports the
     * failure, naming image for type 0, video for 1 and audio for 2; any other type gives the
     * message with no media name.
     */
    @JavascriptInterface
    public void loadImageOrVideo(String data, int type) {
        if (data != null && !TextUtils.isEmpty(data)) {
            ImageSaveUtils.saveImageOrVideo(data, type);
        } else {
            HandlerUtils.post(() -> {
                String text = "";
                if (type == 0) {
                    text = "图片";
                } else if (1 == type) {
                    text = "视频";
                } else if (2 == type) {
                    text = "音频";
                }
                ToastUtils.show(text + "路径错误,保存失败");
            }, 0);
        }
    }
}
