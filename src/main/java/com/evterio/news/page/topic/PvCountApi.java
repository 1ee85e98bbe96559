/*
 * Wraps three network lookups keyed by pId: a page-view report that returns a count, topic or
 * word-mark details, and article content by docid. Each call builds its URL from Api, sends it
 * through DefaultHttpManager and passes the parsed result to a listener supplied by the caller,
 * which may be null. The constructor values should be set before querying, since the no-argument
 * constructor leaves pId, title and imei null.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.ArticleModel;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PvCountApi {
    /**
     * pId is sent by every query; title and imei are used only by queryPv.
     */
    private String pId, title, imei;

    public PvCountApi() {

    }

    public PvCountApi(String pId, String title, String imei) {
        this.pId = pId;
        this.title = title;
        this.imei = imei;
    }

    /**
     * Reports a live-video view and returns the server count as text. Title and nickname are
     * URL-encoded as UTF-8, and a null title is sent empty. A network error gives the listener
     * "0", but a reply with a non-zero code or no data never calls it.
     */
    public void queryPv(PvCountListener listener) {
        String url = Api.addPv();
        Map<String, String> params = new HashMap<>(1);
        params.put("beCountId", pId);
        try {
            params.put("beCountName", URLEncoder.encode(title == null ? "" : title, "UTF-8"));
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On failure the name is sent empty, and userName is missing from the request if
            // encoding stopped before reaching it.
            e.printStackTrace();
            params.put("beCountName", "");
        }
        params.put("fingerprint", imei);
        params.put("type", "videoLivePv");
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        // Example: data {"num": 42} reaches the listener as "42".
                        int viewCount = data.getInteger("num");
                        if (listener != null) {
                            listener.getPv(String.valueOf(viewCount));
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.getPv("0");
                }
            }
        });
    }

    /**
     * isTopic picks the topic or word-mark endpoint, and the same id parameter is sent either way.
     * The listener gets the data of the parsed reply, or null after a network error.
     */
    public void queryTopicContent(boolean isTopic, TopicContentListener listener) {
        String url;
        if (isTopic) {
            url = Api.getTopicContent();
        } else {
            url = Api.getWordMarkContent();
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("id", pId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TopicDetailsModel topicDetailsModel = JSON.parseObject(response, TopicDetailsModel.class);
                if (listener != null) {
                    listener.getTopicDetails(topicDetailsModel.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.getTopicDetails(null);
                }
            }
        });
    }

    public void queryTopicContent(boolean isTopic, OnTopicResultListener listener) {
        // The method reference adapts the callback so both overloads share one request, and a null
        // listener stays null.
        TopicContentListener contentListener = listener == null ? null : listener::onTopicInfoResult;
        queryTopicContent(isTopic, contentListener);
    }

    /**
     * Reads the article pId (its docid) for the older detail screen. The listener gets null when the
     * answer is not a success or the request fails.
     */
    public void querydetailstr(NewsDetailListener listener) {
        String url = Api.queryContentByDocId();
        JSONObject object = new JSONObject();
        object.put("docid", pId);
        // Unlike the other queries, the docid goes as a JSON body rather than a parameter map.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                ArticleModel articleModel = null;
                if (jsonObject != null && jsonObject.getInteger("code") == 0 && jsonObject.getJSONObject("data") != null) {
                    articleModel = jsonObject.getJSONObject("data").toJavaObject(ArticleModel.class);
                }
                if (listener != null) {
                    listener.getData(articleModel);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.getData(null);
                }
            }
        });
    }

    public interface NewsDetailListener {
        void getData(ArticleModel articleModel);
    }

    public interface OnTopicResultListener {
        void onTopicInfoResult(TopicInfoModel topicInfoModel);
    }

    /**
     * Receives the count as text, or "0" after a failed request.
     */
    public interface PvCountListener {
        void getPv(String pv);
    }

    public interface TopicContentListener {
        void getTopicDetails(TopicInfoModel topicInfoModel);
    }
}
