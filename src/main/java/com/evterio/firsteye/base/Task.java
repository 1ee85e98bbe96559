/*
 * Base for a network request that posts a JSON body through NetworkService and hands the reply to
 * subclasses. run checks connectivity and sends the request with a listener that stores the
 * response text in result. The listener calls resolveJSON, then posts a message to a Handler that
 * calls progressEnd and successHC or nullResultHC unless isStop is set. Helpers parse the stored
 * result into JSON objects or arrays, and again reruns the request up to a caller-given limit.
 */
package com.evterio.firsteye.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Task implements IHttpCallBack, Runnable {

    private final String GET = "get";
    private final String POST = "post";
    /**
     * Message codes the handler switches on.
     */
    private static final int NULL_CODE = 819;
    private static final int SUCCESS_CODE = 820;
    private static final int TEST_DATA = 821;
    private static final int SHOW_PB = 822;
    private static final int ERROR = 823;
    private static final int NETWORKBASY = 503;
    private static final int FORTOFOR = 404;
    private static final int NONET = 0;


    public boolean isStop;
    public boolean isShowPb;
    public static final String TAG = "Task";
    public int times;
    /**
     * Passed unchanged to every callback so one listener can tell tasks apart; stays 0 unless a
     * subclass sets it.
     */
    protected int callBackID = 0;

    /**
     * Compared with "get" in run; any other value, including "post", sends the JSON body.
     */
    private String METHOD = POST;
    private JSONObject param;
    private boolean isNet;
    private String url;
    private Context context;
    private String result;
    private String cacheKey;

    /**
     * cacheKey becomes an empty string. jb must be non-null when the method is not "get", since
     * run calls param.toString().
     */
    public Task(Context context, String Method, String url, JSONObject jb) {
        init(context, "", Method, url, jb);
    }

    private void init(Context context, String cacheKey, String Method, String url, JSONObject param) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.METHOD = Method;
        this.url = url;
        this.param = param;
        Log.i(TAG, "url=" + url);
    }


    /**
     * Concatenating with "" turns a null result into the text "null", which checkNotNull treats as
     * empty.
     */
    public String getString() {
        return ("" + result).trim();
    }

    // Strips a leading UTF-8 byte order mark
    public static final String removeBOM(String data) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(data)) return data;
        if (data.startsWith("\ufeff")) {
            return data.substring(1);
        } else {
            return data;
        }
    }

    /**
     * A null result becomes the text "null", which fails to parse as an object, so null is
     * returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jb = null;
        try {
            jb = new JSONObject(removeBOM(getString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }
    public JSONObject getJSONObject(String result) {
    	JSONObject jb = null;
        try {
            jb = new JSONObject(removeBOM(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }

    /**
     * Unlike getJSONObject, this parses result without trimming or BOM removal; it returns null
     * when result is null or not an array.
     */
    public JSONArray getJSONArray() {
        JSONArray ja = null;
        if (result != null) {
            try {
                ja = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return ja;
    }

    /**
     * Wraps the array result under key; for example, result [1,2] with key "list" gives
     * {"list":[1,2]}. It returns null when result is null or not an array.
     */
    public JSONObject getJSONArrayToJSONObject(String key) {
        if (result == null) {
            return null;
        }
        JSONObject jb = null;
        JSONArray ja = null;
        try {
            jb = new JSONObject();
            ja = new JSONArray(result);
            jb.put(key, ja);
        } catch (JSONException e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }


    protected void cacheIs(String is) {

    }

    protected String getLocalIs() {
        return "";
    }

    @Override
    public void run() {

        // With no connection an ERROR message is posted, so progressEnd(false) runs and no result
        // callback fires.
        if (isNetWork(context)) {
            NetworkService mNetworkService;
            // Only a method other than "get" sends a request; for "get" the code just logs, and no
            // message or callback follows.
            if (!GET.equals(METHOD)) {
                mNetworkService = new NetworkService();
                mNetworkService.setRequestBodyForJson(0, param.toString(), url, CacheMode.ONLY_REQUEST_NETWORK, httpListener);
            } else {
                Log.e("NoHttp", "暂未集成get方法");
            }

        } else {
            handler.obtainMessage(ERROR, result).sendToTarget();

        }
    }

    private void noNetHint() {

    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            Logger.i("回调成功" + response.get());
            result = response.get();
            // checkNotNull on the trimmed text rejects null, blank and the literal "null", which
            // lead to NULL_CODE.
            if (checkNotNull(getString())) {
                if (result != null) {
                    // resolveJSON runs before the message is posted, so subclass parsing is
                    // finished by the time successHC is called.
                    resolveJSON(result);
                    handler.obtainMessage(SUCCESS_CODE, result).sendToTarget();
                } else {
                    handler.obtainMessage(ERROR, result).sendToTarget();
                }
            } else {
                handler.sendEmptyMessage(NULL_CODE);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Logger.i("回调失败" + exception.getMessage());
            // result still holds any earlier response, or null if none has arrived.
            handler.obtainMessage(ERROR, result).sendToTarget();
        }

    };

    protected abstract void resolveJSON(String result);

    // Delivers request outcomes to the callbacks on the main thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NULL_CODE:
                    isShowPb = false;
                    // Once stopRunThread has set isStop, the callbacks are skipped, but isShowPb
                    // is still cleared.
                    if (!Task.this.isStop) {
                        progressEnd(false);
                        nullResultHC(callBackID);
                    }
                    break;
                case SUCCESS_CODE:
                    isShowPb = false;
                    if (!Task.this.isStop) {
                        progressEnd(true);
                        successHC((String) msg.obj, callBackID);
                    }
                    break;
                case TEST_DATA:
                    if (!Task.this.isStop) {
                        progressEnd(true);
                        testDataHC(callBackID);
                    }
                    break;
                case SHOW_PB:
                    progressShow();
                    break;
                case ERROR:
                    // ERROR ignores isStop, so progressEnd(false) runs even after stopRunThread.
                    progressEnd(false);
                    break;
            }
        }
    };


    int index = 1;

    public abstract void noNetShowView();

    public abstract void progressShow();

    @Override
    public void testDataHC(int callBackID) {

    }

    @Override
    public abstract void successHC(String result, int callBackID);

    @Override
    public abstract void nullResultHC(int callBackID);

    @Override
    public void successInThreadHC(String result, int callBackID) {

    }

    @Override
    public void nullResultInThreadHC(int callBackID) {

    }


    public abstract void progressEnd(boolean isSuccess);

    /**
     * Reruns the request while times is below t, counting each retry. For example, with t = 2 the
     * first two calls rerun and return true, and the third returns false. It returns false once
     * stopped, and run is called on the current thread.
     */
    public boolean again(int t) {
        if (!isStop) {
            if (times < t) {
                ++times;
                run();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * sign is ignored. Stopping only blocks later callbacks in the handler, not a request already
     * sent.
     */
    public void stopRunThread(String sign) {
        isStop = true;
    }

    /**
     * True only when an active network exists and reports itself available.
     */
    public boolean isNetWork(Context mContext) {
        ConnectivityManager cwjManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null && cwjManager.getActiveNetworkInfo() != null) {
            return cwjManager.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    private boolean checkNotNull(String data) {
        if (data != null && !"".equals(data.toString().trim()) && !"null".equals(data.toString().trim())) {
            return true;
        } else {
            return false;
        }
    }
}
