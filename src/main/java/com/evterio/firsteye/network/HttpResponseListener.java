/*
 * Adapts a NoHttp OnResponseListener to the app's HttpListener, logging and then forwarding
 * success and failure unchanged to the wrapped callback when it is not null. It also keeps the
 * request so that cancel can stop it, but only when the listener was built with canCancel true.
 * onStart and onFinish do nothing.
 */
package com.evterio.firsteye.network;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 当接收到结果结果的时候的响应的类，T代表包含数据的反馈
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * 回调
     */
    private HttpListener<T> callback;

    /**
     * 请求
     */
    private Request<?> mRequest;

    /**
     * 是否可以被取消
     */
    private boolean canCancel = false;

    public HttpResponseListener(Request<?> request, HttpListener<T> callback, boolean canCancel) {
        this.mRequest = request;
        this.callback = callback;
        this.canCancel = canCancel;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // A response counts as success here whenever it arrives: codes above 400 are only logged
        // and then still passed on. For example, 404 logs the generic message and reaches
        // callback.onSucceed, so callers must check the code themselves.
        int responseCode = response.getHeaders().getResponseCode();// 服务器响应码。
        if(responseCode > 400){
            if (responseCode == 405) {
                Logger.e("405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持");
            } else {
                Logger.e("但是其它400+的响应码服务器一般会有流输出");
            }
        }
        // A null callback is allowed; the result is then logged and dropped.
        if(callback != null){
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        Logger.e("错误：" + exception.getMessage());
        if(callback != null){
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        }
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * 取消这个请求
     */
    public void cancel() {
        // When canCancel is false the request keeps running, and only an error is logged.
        if(canCancel){
            mRequest.cancel();
        } else{
            Logger.e("取消请求失败");
        }
    }
}
