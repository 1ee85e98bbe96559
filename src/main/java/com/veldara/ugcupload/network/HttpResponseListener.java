/*
 * Adapts NoHttp's response callbacks to an HttpListener. It logs failures and response codes above
 * 400, then forwards success and failure to the wrapped callback when one is set. Start and finish
 * are ignored.
 */
package com.veldara.ugcupload.network;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * Http response callback.
 */

public class HttpResponseListener<T> implements OnResponseListener<T> {

	private Request<?> mRequest;
	private HttpListener<T> callback;
	private boolean canCancel = false;

	/**
	 * @param request
	 *            request.
	 * @param httpCallback
	 *            callback.
	 */
	public HttpResponseListener(Request<?> request, HttpListener<T> httpCallback, boolean canCancel) {
		this.mRequest = request;
		this.callback = httpCallback;
		this.canCancel = canCancel;
	}

	/**
	 * Cancel.
	 */
	public void cancel() {
		// Only a listener built with canCancel true cancels its request; NetworkService queues
		// every request with false, so for those this branch only logs.
		if (canCancel) {
			mRequest.cancel();
		} else {
			Logger.e("取消请求失败");
		}
	}

	@Override
	public void onStart(int what) {
	}

	/**
	 * Succeed.
	 */
	@Override
	public void onSucceed(int what, Response<T> response) {
		int responseCode = response.getHeaders().getResponseCode();
		// Codes up to 400 pass without a log; 405 gets its own line and other codes above 400 a
		// general one, yet any response, e.g. a 500, still reaches callback.onSucceed.
		if (responseCode <= 400) {
		} else if (responseCode == 405) {
			Logger.e("405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持");
		} else {
			Logger.e("但是其它400+的响应码服务器一般会有流输出");
		}
		if (callback != null)
			callback.onSucceed(what, response);
	}

	/**
	 * Failed.
	 */
	@Override
	public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		Logger.e("错误：" + exception.getMessage());
		if (callback != null)
			callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
	}

	@Override
	public void onFinish(int what) {
	}
}
