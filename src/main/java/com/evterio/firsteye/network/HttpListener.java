/*
 * Callback contract for request results: onSucceed receives the request code and the parsed
 * response, and onFailed receives the failure details.
 */
package com.evterio.firsteye.network;

import com.yolanda.nohttp.rest.Response;

/**
 * nohttp的回调类型,T表示解析返回值
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

}
