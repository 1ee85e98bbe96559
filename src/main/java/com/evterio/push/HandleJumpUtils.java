/*
 * Sends a push notification payload to the right screen. jump normalizes the JSON. If the app
 * already has activities open, it dispatches through jumpDetailsActivity; otherwise it starts the
 * splash screen with the payload under "PUSH_MODEL". Dispatch goes by push type: live rooms are
 * fetched from the server and opened by room type, and specials open the topic screen directly.
 * Everything else is looked up by document ID, falling back to a screen chosen from the push's own
 * article type and URL when the lookup gives no link or fails.
 */
package com.evterio.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PushModel;
import com.evterio.base.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.utils.ActivityCollector;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.utils.JumpUtils;

public class HandleJumpUtils {
    public static void jump(Context context, String params) {
        // Parsing and re-serializing hands a normalized JSON string to either path.
        String json = JSON.parseObject(params).toString();
        Log.i("TAG", "推送数据0" + json);
        // When ActivityCollector counts at least one activity the target opens directly; at zero
        // the splash screen receives the payload instead.
        if (ActivityCollector.getActivitySize() > 0) {
            jumpDetailsActivity(context, json);
        } else {
            jumpSplashActivity(context, json);
        }
    }

    private static void jumpSplashActivity(Context context, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("PUSH_MODEL", data);
        Router.launchSplashActivity(context, bundle);
    }

    /**
     * A payload that parses to null is ignored; any type other than "liveRoom" or "special",
     * including a missing type, goes to the document lookup.
     */
    public static void jumpDetailsActivity(Context context, String data) {
        PushModel pushModel = JSONObject.parseObject(data, PushModel.class);
        if (pushModel != null) {
            String pushType = pushModel.getType();
            if ("liveRoom".equals(pushType)) {
                getLiveById(context,pushModel);
            } else if ("special".equals(pushType)) {
                queryTopicContent(context, pushModel);
            } else {
                queryContentByDocId(context, pushModel);
            }
        }
    }
    private static void getLiveById(Context context, PushModel pushModel) {
        String url = Api.getLiveById();
        JSONObject object = new JSONObject();
        // The request carries the access token, the current time in milliseconds and the push's
        // docid as the live room ID.
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("id", pushModel.getDocid());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                LiveDetailResult result = JSON.parseObject(data, LiveDetailResult.class);
                if (result != null) {
                    // Code 0 means success; any other code shows the server's message, and a null
                    // parse result shows a generic failure toast.
                    if (result.getCode() == 0) {
                        LiveInfoModel model = result.getData();
                        if (model != null) {
                            String type = model.getType();
                            if ("stream".equals(type)) {
                                String isVerticalScreen = model.getIsVerticalScreen();
                                // Any non-empty value other than "no" counts as vertical, so "yes"
                                // opens the vertical screen while null, "" and "no" open the
                                // standard one. The vertical screen takes the ID under "liveId",
                                // the others under "LIVE_ID".
                                if (isVerticalScreen != null && !TextUtils.isEmpty(isVerticalScreen) && !"no".equals(isVerticalScreen)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("liveId", model.get_id());
                                    Router.launchVerticalLiveDetailActivity(context, bundle, true);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("LIVE_ID", model.get_id());
                                    Router.launchLiveDetailActivity(context, bundle, true);
                                }
                            } else if ("H5".equals(type)) {
                                SkipData skipData = new SkipData();
                                skipData.srcLink = model.getH5url();
                                skipData.title = model.getRoomName();
                                JumpUtils.jumpFormModel(context, skipData, true);
                            } else if ("imgText".equals(type)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("LIVE_ID", model.get_id());
                                Router.launchLiveImageDetailActivity(context, bundle, true);
                            }
                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    private static String getLiveStatus(String startTime, String endTime) {
        String currentT = UtilsTools.getCurrentTime();
        String status = null;
        if (startTime != null && !TextUtils.isEmpty(startTime)) {
            if (endTime != null && !TextUtils.isEmpty(endTime)) {
                boolean isBegin = UtilsTools.compareTwoTime(currentT, startTime);
                boolean isEnd = UtilsTools.compareTwoTime(endTime, currentT);
                if (isBegin) {
                    status = "预告";
                } else {
                    if (isEnd) {
                        status = "回看";
                    } else {
                        status = "直播";
                    }
                }
            } else {
                boolean isBegin = UtilsTools.compareTwoTime(currentT, startTime);
                if (isBegin) {
                    status = "预告";
                } else {
                    status = "直播";
                }
            }
        }
        return status;
    }

    private static void queryTopicContent(Context context, PushModel pushModel) {
        // Specials need no lookup: the docid is passed straight through as the topic ID.
        Bundle bundle = new Bundle();
        bundle.putString("TOPIC_ID", pushModel.getDocid());
        bundle.putBoolean("IS_TOPIC", true);
        Router.launchTopicDetailsActivity(context, bundle, true);
    }

    private static void queryContentByDocId(Context context, PushModel pushModel) {
        String type = pushModel.getArticleType();
        String docId = pushModel.getDocid();
        String title = pushModel.getTitle();
        String srcLink = pushModel.getUrl();
        // The bundle and the push fields are captured before the request so that either callback
        // can fall back to jumpActivity with them.
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("DOC_ID", docId);
        bundle.putString("WEB_TITLE", title);
        bundle.putString("WEB_URL", srcLink);
        String url = Api.queryContentByDocId();
        JSONObject object = new JSONObject();
        object.put("docid", docId);
        object.put("isNew", "yes");
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                // A null or empty response opens nothing, whereas a failed request falls back to
                // jumpActivity.
                if (response != null && !TextUtils.isEmpty(response)) {
                    ContentDetailResult result = JSON.parseObject(response, ContentDetailResult.class);
                    if (result != null && result.getCode() == 0) {
                        ContentDetailModel model = result.getData();
                        if (model != null) {
                            String modelLink = model.getSrclink();
                            // A non-empty srclink from the server wins and opens as a web page.
                            // Otherwise, or when the result is missing or its code is not 0, the
                            // push's own article type decides.
                            if (modelLink != null && !TextUtils.isEmpty(modelLink)) {
                                SkipData skipData = new SkipData();
                                skipData.srcLink = modelLink;
                                skipData.title = model.getTitle();
                                JumpUtils.jumpFormModel(context, skipData, true);
                            } else {
                                jumpActivity(context, type, bundle, srcLink, title);
                            }
                        } else {
                            jumpActivity(context, type, bundle, srcLink, title);
                        }
                    } else {
                        jumpActivity(context, type, bundle, srcLink, title);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                jumpActivity(context, type, bundle, srcLink, title);
            }
        });

    }

    private static void jumpActivity(Context context, String type, Bundle bundle, String srcLink, String title) {
        // With no article type nothing opens, even if a URL was pushed.
        if (type == null) {
            return;
        }
        // Types "1", "2" and "3" open native screens with the prepared bundle; any other value
        // opens the pushed URL and title as a web page.
        switch (type) {
            case "1":
                Router.launchMediaNumNewsActivity(context,bundle, true);
                break;
            case "2":
                Router.launchPicsCollectionActivity(context, bundle, true);
                break;
            case "3":
                bundle.putInt("my_pageno", -1);

                Router.launchShortVideoActivity(context,bundle, true);
                break;
            default:
                SkipData skipData = new SkipData();
                skipData.srcLink = srcLink;
                skipData.title = title;
                JumpUtils.jumpFormModel(context, skipData, true);
                break;
        }
    }
}
