/*
 * Bridge object whose @JavascriptInterface methods a WebView page calls from JavaScript. These
 * calls arrive on the WebView's JavaScript bridge thread, so UI work such as the image viewer and
 * the share sheet is posted through HandlerUtils.post instead of being done inline. Some methods
 * open screens through Router or an Intent, some forward strings to EventBus subscribers as
 * MessageEventBean, and many only log their name. The stored Context is cast to Activity for the
 * image viewer and share paths, so those need an Activity context.
 */
package com.evterio.news.baoliao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.news.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.page.htmlcontent.MessageEventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {

	/**
	 * Set only by the two-argument constructor; with the one-argument constructor it stays the
	 * empty string.
	 */
	String id = "";
	/**
	 * Used to start activities and cast to Activity for the image viewer and share sheet.
	 */
	Context mContxt;

	public JavaScriptObject(Context context, String id) {
		this.mContxt = context;
		this.id = id;
	}

	public JavaScriptObject(Context context) {
		this.mContxt = context;

	}

	/**
	 * Expects a JSON object with "pics" and "index". For example,
	 * {"pics":["a.jpg","b.jpg"],"index":1} opens the viewer on b.jpg. Invalid JSON or a missing
	 * key throws JSONException, which is printed, and no viewer opens.
	 */
	@JavascriptInterface
	public void getImagesArray(String pics) {
        if (!TextUtils.isEmpty(pics)) {
            JSONArray ja;
            try {
                JSONObject jsonObject = new JSONObject(pics);
                ja = new JSONArray(jsonObject.getString("pics"));
                final List<String> mPics = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    String picUrl = ja.getString(i);
                    Log.d("updateMediaInfo", "url :" + picUrl);
                    mPics.add(picUrl);
                }
                final int position = jsonObject.getInt("index");
                // The list and index are final so the posted Runnable can capture them and build
                // the viewer outside the bridge thread.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        ImageShowerUtil showerUtil = new ImageShowerUtil((Activity) mContxt);
                        showerUtil.show(mPics, position);
                    }
                };
                HandlerUtils.post(run);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

	}

	/**
	 * Opens the full-screen player with an empty title. FLAG_ACTIVITY_NO_HISTORY keeps the player
	 * out of the back stack once the user leaves it.
	 */
	@JavascriptInterface
	public void getUgcVideoPlayPath(String url) {
		if (mContxt != null && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.putExtra("title", "");
			intent.putExtra("url", url);
			intent.setClass(mContxt, VideoFullScreenActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			mContxt.startActivity(intent);
		}
	}


	/**
	 * Like several bridge methods below, this only logs its name and ignores its arguments.
	 */
	@JavascriptInterface
	public void getLandVideoPlayPath(String fullVideoUrl, int videoSize) {
	    Log.e("TAG","getLandVideoPlayPath");
	}

	@JavascriptInterface
	public void getVideoPlayPath(String videosPath) {
        Log.e("TAG","getVideoPlayPath");
	}

	/**
	 * Opens UGC creation with WORD_TYPE "cqugc", the same bundle as UgcWebListFragment's create
	 * button, but without the login check that button makes.
	 */
	@JavascriptInterface
	public void createUGC() {
        Log.e("TAG","createUGC");
		Bundle bundle = new Bundle();
		bundle.putString("WORD_TYPE", "cqugc");
		Router.launchUgcCreateActivity(mContxt, bundle);
	}

	@JavascriptInterface
    @Deprecated
	public void getLiveInfo(final String source) {
        Log.e("TAG","getLiveInfo");
	}

	@JavascriptInterface
	public void setSpecialHomeHtmlData(String str) {
        Log.e("TAG","setSpecialHomeHtmlData");
	}

	@JavascriptInterface
	public void getNewLiveInfoData(String livedata) {
        Log.e("TAG","getNewLiveInfoData");
	}

	@JavascriptInterface
	public void getNewVideoPlayData(String playdata) {
        Log.e("TAG","getNewVideoPlayData");
	}


	@JavascriptInterface
	public void setDetailHtmlData(String str) {
        Log.e("TAG","setDetailHtmlData");
	}
	
	@JavascriptInterface
	public void setBrokeNewsHtmlData(String str) {
	    Log.e("TAG","setBrokeNewsHtmlData");
	}


	@JavascriptInterface
	public void setAgainReq(String type) {
        Log.e("TAG","setAgainReq");
	}


	@JavascriptInterface
	public void setHtmlData(String str) {
        Log.e("TAG","setHtmlData");
	}


	@JavascriptInterface
	public void uploadStart() {
        Log.e("TAG","uploadStart");
	}

	@JavascriptInterface
	public void clickzan() {
        Log.e("TAG","clickzan: ");
	}



    /**
     * Passes the raw action string to EventBus subscribers wrapped in a MessageEventBean.
     */
    @JavascriptInterface
    public void sendSpecialAction(String action) {
        Log.e("TAG","sendSpecialAction-----" + action);
        EventBus.getDefault().post(new MessageEventBean(action));
    }

    @JavascriptInterface
    public void sendBackAction() {
        Log.e("TAG","sendBackAction");
    }

	@JavascriptInterface
	public void sendLoginAction() {
        if (mContxt != null) {
            Router.launchLoginActivity(mContxt);
        }
	}

	/**
	 * Despite its name, imgUrl holds a JSON object. It is first posted raw on EventBus and then
	 * parsed. "url" and "title" are required; "detail" and "thumbnail" are optional. On
	 * JSONException the catch swallows the error, so no share starts, but the raw event has
	 * already been posted.
	 */
	@JavascriptInterface
	public void sendShareAction(String imgUrl) {
		EventBus.getDefault().post(new MessageEventBean(imgUrl));
		Log.e("OBJECT", imgUrl);
		try {
			JSONObject object = new JSONObject(imgUrl);
			String url = object.getString("url");
			String thumbnail = "";
			String title = object.getString("title");
            // The description falls back to the title when "detail" is missing or empty. An empty
            // title is then replaced by the app name and the description is reset to match. For
            // example, {"url":"u","title":"","detail":"d"} shares the app name as both title and
            // description, dropping "d".
            String description = object.has("detail") ? object.getString("detail") : title;
            if (description == null || description.length() == 0){
                description = title;
            }

            if (object.has("thumbnail")) {
                thumbnail = object.getString("thumbnail");
            }
            if (TextUtils.isEmpty(title)) {
                title = RippleApi.getInstance().getContext().getResources().getString(R.string.app_name);
                description = title;
            }

            imgUrl = thumbnail;

            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl = imgUrl;
            shareInfo.title = title;
            shareInfo.description = description;
            // The app code and the fixed parameters are concatenated straight onto the page URL,
            // without adding a separator.
            shareInfo.pathUrl = url + OnAirConsts.faBuAppCode()
                    + "&downloadTips=true&viewType=app";

            // The toast listener is registered before the share is posted, so it is in place when
            // a result comes back; start() does nothing.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

                @Override
                public void start() {

                }

                @Override
                public void onSuccess(ShareInfo shareInfo) {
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
            });

            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    IService.getService(IShare.class).share((Activity) mContxt, shareInfo);
                }
            });

		} catch (JSONException e) {

		}
	}

	@JavascriptInterface
	public void showSaveDialog(final String data) {
        Log.e("TAG","showSaveDialog");
	}

	/**
	 * Only logs the flag the page reports.
	 */
	@JavascriptInterface
	public void isAppInner(String isAppInner) {
        Log.e("TAG","open h5 is in app: " + isAppInner);
	}

	/**
	 * Parses the payload with fastjson into PrewPicsModel and returns without showing anything
	 * when the result is null or has no images. Otherwise the viewer opens at the model's index on
	 * the main handler.
	 */
	@JavascriptInterface
	public void appPreviewImgs(final String imgs) {
        Log.d("TAG","prewview images: " + imgs);
        final PrewPicsModel prewPicsModel = JSON.parseObject(imgs, PrewPicsModel.class);
        if(prewPicsModel == null || prewPicsModel.getImags() == null || prewPicsModel.getImags().size() <= 0) {
            return;
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                ImageShowerUtil showerUtil = new ImageShowerUtil((Activity) mContxt);
                showerUtil.show(prewPicsModel.getImags(),prewPicsModel.getIndex());
            }
        };
        HandlerUtils.post(run);
	}

	@JavascriptInterface
    public void commentBackData(String commentdata) {
        Log.e("TAG","commentBackData");
    }


}
