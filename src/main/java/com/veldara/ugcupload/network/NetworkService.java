/*
 * Builds NoHttp requests for a JSON POST, a GET with a query string and a file upload, and gives
 * each the SSL socket factory and hostname verifier from SSLContextUtil. Each request is then
 * handed to the shared CallServer queue under the caller's what tag, with upload always using 0.
 * Results come back through the supplied HttpListener.
 */
package com.veldara.ugcupload.network;

import android.app.Application;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求服务
 */
public class NetworkService {

	/**
	 * 初始化配置Http
	 */
	public static void initialize(Application application) {
		//初始化网络请求工具类
		NoHttp.initialize(application);
	}

	/**
	 * 传递一个JSON数据的字符串，通过POST请求返回响应值
	 * uRL原访问路径
	 */
	public void setRequestBodyForJson(int what, String params, String uRL, CacheMode cMode,
									  HttpListener<String> httpListener) {
		String json = params;
		// An empty or null body queues nothing, so the listener is never called.
		if (!TextUtils.isEmpty(json)) {
			Request<String> mRequest = NoHttp.createStringRequest(uRL, RequestMethod.POST);
			mRequest.setCacheMode(cMode);
			try {
				// The cache key comes from the body: a JSON object with a cibiao field gives the
				// URL plus that value, e.g. "/list" and "7" give "/list7". A body that is not a
				// JSON object falls back to the URL alone, and an object without cibiao sets no
				// key here.
				JSONObject tokenJson = new JSONObject(params);
				if (tokenJson.has("cibiao")) {
					mRequest.setCacheKey(uRL + tokenJson.getString("cibiao"));
				}
			} catch (JSONException e) {
				mRequest.setCacheKey(uRL);
			}
			//设置一个json
			mRequest.setDefineRequestBodyForJson(json);
			// 设置固定的SSLSocketFactory
			SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
			// The socket factory is set only when SSLContextUtil returns a context; the hostname
			// verifier is set either way.
			if (sslContext != null) {
				mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			// 设置固定的HostnameVerifier
			mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
			CallServer.getRequestInstance().add(what, mRequest, httpListener, false);
		}
	}

	/**
	 * 通过GET访问服务器，并且拿到一个响应值
	 * uRL原访问路径
	 */
	public void getData(int what, ArrayMap<String, String> params, String uRL,
						CacheMode cMode, HttpListener<String> httpListener) {

		// A null or empty map sends nothing and the listener is not called.
		if (params != null && params.size() != 0) {
			String allURL = uRL + buildRequestParams(params);

			Request<String> mRequest = NoHttp.createStringRequest(allURL, RequestMethod.GET);
			mRequest.setCacheMode(cMode);
			// The full URL with its encoded query is the cache key, so each distinct parameter set
			// is cached separately.
			mRequest.setCacheKey(allURL);
			//设置一个json
			mRequest.setDefineRequestBodyForJson(allURL);
			// 设置固定的SSLSocketFactory
			SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
			if (sslContext != null) {
				mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			// 设置固定的HostnameVerifier
			mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
			CallServer.getRequestInstance().add(what, mRequest, httpListener, false);
		}
	}

	/**
	 * 辅助工具类，将拼凑好的参数拼接成为访问路径
	 */
	private String buildRequestParams(ArrayMap<String, String> params) {
		Set<Map.Entry<String, String>> entrys = params.entrySet();
		StringBuilder query = new StringBuilder();
		// Only values are URL-encoded, keys go in as given, and the trailing '&' is removed, e.g.
		// {a:"1", b:"x y"} gives "?a=1&b=x%20y".
		query.append("?");
		for (Map.Entry<String, String> entry : entrys) {
			query.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
		}
		query.deleteCharAt(query.length() - 1);
		return query.toString();
	}

	/**
	 * 使用文件上传操作
	 */
	public void upload(Request<String> mRequest, File file, HttpListener<String> httpListener) {
		List<Binary> binaries = new ArrayList<Binary>();
		binaries.add(new FileBinary(file));
		// 设置固定的SSLSocketFactory
		SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
		if (sslContext != null) {
			mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		// 设置固定的HostnameVerifier
		mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
		// The file is sent under the field name image; the caller's request must already carry its
		// URL and method.
		mRequest.add("image", binaries);
		CallServer.getRequestInstance().add(0, mRequest, httpListener, false);
	}
}
