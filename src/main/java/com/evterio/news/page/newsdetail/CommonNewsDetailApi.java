/*
 * Sends the detail page's network requests: content by document id, media-account detail, follow
 * status, follow and unfollow, and the page configuration. Each request goes through
 * DefaultHttpManager and reports back through the single listener set with setListener. If no
 * listener is set when a response arrives, the result is dropped. Follow and unfollow remember the
 * target user id. On success, updateFocusStatus uses that id to post an AttentionEvent on
 * EventBus, so other screens can update. A status query only updates the listener.
 */
package com.evterio.news.page.newsdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;

import org.greenrobot.eventbus.EventBus;

public class CommonNewsDetailApi {
    private String docId;
    private CommonNewsDetailListener listener;
    /**
     * The last id passed to addFocus or cancelFocus, put into the posted AttentionEvent.
     * queryFocus has a parameter with the same name and never changes this field.
     */
    private String userId = "";

    public CommonNewsDetailApi(String docId) {
        this.docId = docId;
    }

    /**
     * Posts the stored docId with isNew set to "yes". The listener gets the raw response string on
     * success. A failure calls the same success callback with null, so the listener must treat
     * null as an error.
     */
    public void queryContentByDocId() {
        String url = Api.queryContentByDocId();
        JSONObject object = new JSONObject();
        object.put("docid", docId);
        object.put("isNew", "yes");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (listener != null) {
                    listener.onDetailInfoSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                if (listener != null) listener.onDetailInfoSuccess(null);
            }
        });
    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Only a successful response reaches the listener. Errors are logged and the listener is not
     * told.
     */
    public void queryMediaNumDetail(String _id) {
        String url = Api.queryColorfulFansDetail();
        JSONObject object = new JSONObject();
        object.put("_id", _id);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansDetail: " + response);
                if (listener != null) {
                    listener.onMediaNumInfo(response);
                }
            }


            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
            }
        });
    }

    /**
     * fansId is the logged-in user and attentionFansId is the account being checked. With code 0,
     * null data means "not following" and any data object means "following". Both go out with
     * showDialog false, so no AttentionEvent is posted. Any other code, or an unparsable response,
     * leaves the listener untouched.
     */
    public void queryFocus(String userId) {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", userId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    if (object.getJSONObject("data") == null) {
                        updateFocusStatus(false, false);
                    } else {
                        updateFocusStatus(false, true);
                    }
                }
            }


            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
            }
        });
    }


    /**
     * The target id is stored before the request so the success event can carry it. Code 0 reports
     * following with showDialog true and shows a success toast. Any other code or a network error
     * calls focusFail.
     */
    public void addFocus(String userId) {
        this.userId = userId;
        String url = CommonApi.attention();
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", userId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    updateFocusStatus(true, true);
                    ToastUtils.show("关注成功");
                } else {
                    if (listener != null) listener.focusFail();
                }
            }


            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
                if (listener != null) listener.focusFail();
            }
        });
    }


    /**
     * Success needs code 0 and data equal to 1. Code 0 with any other data, a non-zero code, or a
     * network error all call cancelFocusFail.
     */
    public void cancelFocus(String userId) {
        this.userId = userId;
        String url = CommonApi.unsubscribe();
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", userId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    if (object.getInteger("data") == 1) {
                        updateFocusStatus(true, false);
                        ToastUtils.show("取消成功");
                    } else {
                        if (listener != null) listener.cancelFocusFail();
                    }
                } else {
                    if (listener != null) listener.cancelFocusFail();
                }
            }


            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
                if (listener != null) listener.cancelFocusFail();
            }
        });
    }

    /**
     * The listener is told first, then the event is posted only when showDialog is true. For
     * example, cancelFocus("u1") succeeding gives focusStatus(true, false) and an AttentionEvent
     * with status "no" and userId "u1".
     */
    private void updateFocusStatus(boolean showDialog, boolean isFocus) {
        if (listener != null) listener.focusStatus(showDialog, isFocus);
        if (showDialog) {
            AttentionEvent attentionEvent = new AttentionEvent();
            if (isFocus) {
                attentionEvent.status = "yes";
            } else {
                attentionEvent.status = "no";
            }
            attentionEvent.userId = userId;
            EventBus.getDefault().post(attentionEvent);
        }
    }


    /**
     * 获取内容详情页自定义配置
     */
    public void queryAppConfig(String type) {
        // The request sends no body. Failures are silently ignored, so the listener is only called
        // when a usable docDetailPage arrives.
        String url = CommonApi.queryAppConfig(type);
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryConfig: " + response);
                ConfigResult configResult = JSON.parseObject(response, ConfigResult.class);
                // The data null check comes first, so getDocDetailPage is only called on a
                // non-null data object.
                if (configResult.getData() == null || configResult.getCode() != 0 || configResult.getData().getDocDetailPage() == null) return;
                DocDetailPageBean docDetailPageBean = configResult.getData().getDocDetailPage();
                if (listener != null) listener.showDetailPv(docDetailPageBean);
            }

            @Override
            public void onResponseError(Throwable exception) {

            }
        });
    }

    /**
     * Callbacks are run from the response handlers of this class's requests.
     */
    public interface CommonNewsDetailListener {
        void onDetailInfoSuccess(String result);

        void onMediaNumInfo(String result);

        /**
         * showDiaLog is true only for results of addFocus and cancelFocus, and false for the
         * status query.
         */
        void focusStatus(boolean showDiaLog, boolean isFocus);

        void focusFail();

        void cancelFocusFail();

        void showDetailPv(DocDetailPageBean docDetailPageBean);
    }
}
