/*
 * Keeps one process-wide request queue behind a lazily created singleton, plus a separate static
 * download queue created with size 2. Callers get the instance with getRequestInstance and queue
 * requests with add, which wraps their HttpListener in an HttpResponseListener. Cancelling and
 * stopping go through that same queue, so they reach every request added here.
 */
package com.veldara.ugcupload.network;

import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.HttpResponseListener;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class CallServer {

	private static CallServer callServer;
	private static DownloadQueue downloadQueue;
	/**
	 * Created once per instance; the private constructor and synchronized getRequestInstance leave
	 * one queue for the process.
	 */
	private RequestQueue requestQueue = NoHttp.newRequestQueue();

	private CallServer() {
	}

	/**
	 * 获取请求服务实例
	 */
	public synchronized static CallServer getRequestInstance() {
		if (callServer == null)
			callServer = new CallServer();
		return callServer;
	}

	/**
	 * 获取下载服务实例
	 */
	public static DownloadQueue getDownloadInstance() {
		if (downloadQueue == null) {
			downloadQueue = NoHttp.newDownloadQueue(2);
		}
		return downloadQueue;
	}

	/**
	 * 添加一个请求队列
	 * 
	 * @param what
	 *            这个请求的标记，在请求成功或失败的方法中用来判断是哪个请求做出的响应
	 * @param request
	 *            请求对象
	 * @param httpListener
	 *            请求监听回调
	 * @param canCancel
	 *            是否允许取消该请求
	 */
	public <T> void add(int what, Request<T> request, HttpListener<T> httpListener, boolean canCancel) {
		requestQueue.add(what, request, new HttpResponseListener<>(request, httpListener, canCancel));
	}

	public void cancelBySign(Object sign) {
		requestQueue.cancelBySign(sign);
	}

	public void cancelAll() {
		requestQueue.cancelAll();
	}

	public void stopAll() {
		requestQueue.stop();
	}
}
