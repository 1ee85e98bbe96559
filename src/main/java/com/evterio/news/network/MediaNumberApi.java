package com.evterio.news.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * Follows or unfollows one media account for the signed-in user. The outcome goes to the
 * listener, which may be set after the call (the answer comes later on the main thread).
 */
public class MediaNumberApi {
    private final String fansId;
    private final String companyId;
    private DataListener listener;

    /**
     * fansId: the media account; companyId: the company it belongs to.
     */
    public MediaNumberApi(String fansId, String companyId) {
        this.fansId = fansId;
        this.companyId = companyId;
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Code 0 means followed: focusStatus(true, true); anything else focusFail().
     */
    public void addFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), body(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null && object.getIntValue("code") == 0) {
                            if (listener != null) listener.focusStatus(true, true);
                        } else {
                            if (listener != null) listener.focusFail();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        if (listener != null) listener.focusFail();
                    }
                });
    }

    /**
     * Code 0 with data 1 means unfollowed: focusStatus(true, false); anything else
     * cancelFocusFail().
     */
    public void cancelFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), body(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null && object.getIntValue("code") == 0 && object.getIntValue("data") == 1) {
                            if (listener != null) listener.focusStatus(true, false);
                        } else {
                            if (listener != null) listener.cancelFocusFail();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        if (listener != null) listener.cancelFocusFail();
                    }
                });
    }

    private String body() {
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", companyId);
        object.put("attentionFansId", fansId);
        return object.toString();
    }

    public interface DataListener {
        /**
         * addFocus: whether this answers a follow or unfollow tap; isFocus: followed now.
         */
        void focusStatus(boolean addFocus, boolean isFocus);

        void focusFail();

        void cancelFocusFail();
    }
}
