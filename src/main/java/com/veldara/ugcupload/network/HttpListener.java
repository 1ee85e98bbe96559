/*
 * Callback pair that receives a request's success response or its failure details, keyed by the
 * what tag.
 */
package com.veldara.ugcupload.network;

import com.yolanda.nohttp.rest.Response;

public interface HttpListener<T> {

	/** 请求成功 */
	void onSucceed(int what, Response<T> response);

	/** 请求失败 */
	void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

}
