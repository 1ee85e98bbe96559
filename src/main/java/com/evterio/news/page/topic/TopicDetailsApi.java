/*
 * Fetches a single topic by id and passes its info model to a listener. The flag chooses either
 * the topic-content URL or the word-mark URL. The stored id is sent as the only parameter. The
 * response is parsed with fastjson into TopicDetailsModel, and its data goes to the listener. A
 * failed request or an unparsable response gives the listener null.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailsApi {

    /**
     * Sent as the "id" parameter. The no-argument constructor leaves it null.
     */
    private String pId;
    public TopicDetailsApi() {
    }

    public TopicDetailsApi(String pId) {
        this.pId = pId;
    }

    public void queryTopicContent(boolean isTopicContent, final TopicContentListener listener) {
        Map<String, String> map = null;
        // true selects the topic-content endpoint and false the word-mark endpoint; the parameter
        // map is the same either way.
        String reportAPIUrl = isTopicContent ? Api.getTopicContent() : Api.getWordMarkContent();
        map = new HashMap<>(1);
        map.put("id", pId);
        DefaultHttpManager.getInstance().callForStringData(
                1, reportAPIUrl, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void onResponseError(Throwable error) {
                        if (listener != null)
                            listener.getTopicDetails(null);
                    }

                    @Override
                    public void handleResponse(String response) {
                        TopicDetailsModel topicDetailsModel = JSON.parseObject(response, TopicDetailsModel.class);
                        // A parsed model can still have null data, and that null is passed on
                        // unchanged.
                        if (topicDetailsModel != null && listener != null) {
                            listener.getTopicDetails(topicDetailsModel.getData());
                        } else if (listener != null) {
                            listener.getTopicDetails(null);
                        }
                    }
                });
    }

    /**
     * Called once per request. It receives null when the request fails or the response cannot be
     * parsed.
     */
    public static interface TopicContentListener {
        void getTopicDetails(TopicInfoModel topicInfoModel);
    }
}
