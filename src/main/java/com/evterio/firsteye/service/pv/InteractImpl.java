/*
 * Sends the like, counter and page-view requests for contents, each answering through the caller's
 * callback. The older like path chains helpers: pushUp posts the like change and turns the
 * answer's influenceNum into a step of +1, -1 or 0. It hands that step to count, which asks the
 * counter server to add it and reports the total through the private CountCallback. The …New like
 * calls and the page-view calls are single requests. An answer counts as success only when it
 * parses to an object with code 0; other codes and network errors end in the failure callback.
 */
package com.evterio.firsteye.service.pv;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.firsteye.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes, page views and counters.
 * <p>
 * The older like calls record the like on the like server (pushUp) and then move the content's
 * "support" counter by hand (addCount), as the detail pages did. The newer ones (…New) are single
 * calls to the content API that keep the counter themselves; their callers send the count they
 * show (countNum), which moves by one.
 */
public class InteractImpl implements IInteract {

    /**
     * The content's like flag (pushUp check), then its like count.
     */
    @Override
    public void checkSupport(final String docId, final SupportCallback callback) {
        // Two requests in a row: the like flag first, and only if that succeeds, the counter; a
        // failure of either one reports failed(false).
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.checkLike(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject data = successData(response);
                        if (data == null) {
                            callback.failed(false);
                            return;
                        }
                        // A missing flag reads as false; the value is kept for the second answer,
                        // which reports it together with the count.
                        final boolean checkFlag = data.getBooleanValue("checkFlag");
                        Map<String, String> params = new HashMap<>();
                        params.put("beCountId", docId);
                        params.put("token", "TOKEN");
                        params.put("countType", "support");
                        params.put("userId", IService.getService(IUserData.class).getUserId());
                        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryStatisticNum(), params,
                                new DefaultHttpCallback<String>() {
                                    @Override
                                    public void handleResponse(String response) {
                                        JSONObject data = successData(response);
                                        if (data == null) {
                                            callback.failed(false);
                                        } else {
                                            // A missing num reads as 0.
                                            callback.supportStatus(checkFlag, data.getIntValue("num"));
                                        }
                                    }

                                    @Override
                                    public void onResponseError(Throwable throwable) {
                                        callback.failed(false);
                                    }
                                });
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        callback.failed(false);
                    }
                });
    }

    /**
     * Records the like; the counter goes up by one when the like is new (influenceNum 1).
     */
    @Override
    public void addSupport(final SupportInfo info, final SupportCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", info.id);
        jsonObject.put("beLikeName", info.name);
        jsonObject.put("beLikeType", info.type);
        // true marks this as an add, which picks the +1 step and the addSupportSuccess callback in
        // pushUp.
        pushUp(CommonApi.addLike(), jsonObject, true, info, callback);
    }

    /**
     * Removes the like; the counter goes down by one when a like was removed (influenceNum 1).
     */
    @Override
    public void cancelSupport(final SupportInfo info, final SupportCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", info.id);
        // Only the id is sent to remove the like; count still reads the info's name and type
        // afterwards.
        pushUp(CommonApi.cancelLike(), jsonObject, false, info, callback);
    }

    /**
     * Adds or removes the like on the like server, then moves the counter by one when the like
     * changed (influenceNum 1).
     */
    private void pushUp(String url, JSONObject body, final boolean add, final SupportInfo info,
                        final SupportCallback callback) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject data = successData(response);
                        if (data == null) {
                            callback.failed(add);
                            return;
                        }
                        // Example: an add answered with influenceNum 1 sends +1 to count; a cancel
                        // answered with 1 sends -1; any other value, such as 0, sends 0, so count
                        // only reads back the current total.
                        int num = data.getIntValue("influenceNum") == 1 ? (add ? 1 : -1) : 0;
                        // Success is reported only after the counter answers, with its total; a
                        // counter failure reports failed(add).
                        count(info, num, new CountCallback() {
                            @Override
                            public void onCount(int total) {
                                if (add) {
                                    callback.addSupportSuccess(total);
                                } else {
                                    callback.cancelSupportSuccess(total);
                                }
                            }

                            @Override
                            public void onError() {
                                callback.failed(add);
                            }
                        });
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        callback.failed(add);
                    }
                });
    }

    @Override
    public void addSupportNew(final SupportInfo info, final SupportCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", info.id);
        jsonObject.put("beLikeName", info.name);
        jsonObject.put("beLikeType", info.type);
        jsonObject.put("countType", info.countType);
        jsonObject.put("sid", info.sid);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addLikeNew(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        if (isSuccess(response)) {
                            // No count comes back here: the total is the caller's countNum plus
                            // one. Example: countNum 41 reports 42.
                            callback.addSupportSuccess(info.countNum + 1);
                        } else {
                            // The flag passed to failed tells the caller which action failed: true
                            // for an add, false for a cancel.
                            callback.failed(true);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        callback.failed(true);
                    }
                });
    }

    @Override
    public void cancelSupportNew(final SupportInfo info, final SupportCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beLikeId", info.id);
        jsonObject.put("countType", info.countType);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.cancelLikeNew(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        if (isSuccess(response)) {
                            // Likewise derived from the caller's countNum, minus one: countNum 42
                            // reports 41.
                            callback.cancelSupportSuccess(info.countNum - 1);
                        } else {
                            callback.failed(false);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        callback.failed(false);
                    }
                });
    }

    /**
     * Moves the counter by num without touching the like; a null callback drops the answer.
     * Success is reported as addSupportSuccess even when num is negative.
     */
    @Override
    public void addOneCount(SupportInfo info, int num, final SupportCallback callback) {
        count(info, num, new CountCallback() {
            @Override
            public void onCount(int total) {
                if (callback != null) {
                    callback.addSupportSuccess(total);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.failed(true);
                }
            }
        });
    }

    @Override
    public void addPv(PvInfo info, PvCallback callback) {
        // Both page-view calls go through pv and differ only in the url.
        pv(Api.addPv(), info, callback);
    }

    @Override
    public void addPvNew(PvInfo info, PvCallback callback) {
        pv(Api.addPvNew(), info, callback);
    }

    /**
     * Adds num (which may be 0 or negative) to the info's counter and answers the new total.
     */
    private void count(SupportInfo info, int num, final CountCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", IService.getService(IUserData.class).getNickName());
        params.put("beCountId", info.id);
        params.put("beCountName", info.name);
        params.put("type", info.type);
        params.put("token", "TOKEN");
        // num is sent as text; a step of 0 still makes the request.
        params.put("num", num + "");
        params.put("countType", info.countType);
        // sid is sent only when it is set, while the other fields are put in even when null.
        if (!TextUtils.isEmpty(info.sid)) {
            params.put("sid", info.sid);
        }
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.addCount(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject data = successData(response);
                if (data == null) {
                    callback.onError();
                } else {
                    // The answer's num is handed on as the total; a missing num reads as 0.
                    callback.onCount(data.getIntValue("num"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                callback.onError();
            }
        });
    }

    private void pv(String url, PvInfo info, final PvCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", info.id);
        // A null name is sent as an empty string; id and type go in as they are.
        params.put("beCountName", info.name == null ? "" : info.name);
        params.put("userName", IService.getService(IUserData.class).getNickName());
        // The device id from ApplicationUtils.getImei is sent as the fingerprint of the view.
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type", info.type);
        params.put("token", "TOKEN");
        if (!TextUtils.isEmpty(info.userId)) {
            // docUserId is added only when the info names the content's user.
            params.put("docUserId", info.userId);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // With a null callback, the page view is sent and its answer is ignored.
                if (callback == null) {
                    return;
                }
                JSONObject data = successData(response);
                if (data == null) {
                    callback.onError(response);
                } else {
                    callback.onSuccess(data.getIntValue("num"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (callback != null) {
                    // String.valueOf turns a null message into the text "null", so onError never
                    // receives null from here.
                    callback.onError(String.valueOf(throwable.getMessage()));
                }
            }
        });
    }

    /**
     * Checks only the code; the …New calls use it because they need no data from the answer.
     */
    private static boolean isSuccess(String response) {
        JSONObject result = JSON.parseObject(response);
        return result != null && result.getIntValue("code") == 0;
    }

    /**
     * The "data" object of a code-0 answer, else null.
     */
    private static JSONObject successData(String response) {
        // A code-0 answer without a data object also gives null, so the callers treat it as a
        // failure.
        JSONObject result = JSON.parseObject(response);
        if (result == null || result.getIntValue("code") != 0) {
            return null;
        }
        return result.getJSONObject("data");
    }

    /**
     * Links count to its two callers, pushUp and addOneCount, which map the total onto different
     * SupportCallback methods.
     */
    private interface CountCallback {
        void onCount(int total);

        void onError();
    }
}
