/*
 * Wraps NoHttp request building. initialize sets NoHttp up with the application and turns debug
 * logging off. setRequestBodyForJson posts a JSON body, getData issues a GET with URL-encoded
 * query parameters, and upload sends one file under the image form field. Each request takes the
 * SSL socket factory from SSLContextUtil when one is returned, always gets its hostname verifier,
 * and is queued on the CallServer request queue with the caller's HttpListener. The JSON and GET
 * methods return without sending when their input is empty, so the callback never fires in that
 * case.
 */
package com.evterio.firsteye.network;

import android.app.Application;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.veldara.ugcupload.network.CallServer;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Logger;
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
 * Nohttp的封装
 */
public class NetworkService {

    /**
     * 初始化网络框架
     */
    public static void initialize(Application application) {
        NoHttp.initialize(application);
        Logger.setTag("NoHttp");
        Logger.setDebug(false);
    }

    /**
     * 提交json格式的数据
     * @param what 请求的what
     * @param jsonData 提交的json数据
     * @param url  接口
     * @param callback 回调
     */
    public void setRequestBodyForJson(int what, String jsonData, String url, CacheMode cacheMode, HttpListener<String> callback) {
        // A null or empty jsonData ends the call before anything is queued.
        if (TextUtils.isEmpty(jsonData)) {
            Logger.i("提交的数据为空" + jsonData);
            return;
        } else {
            Logger.i("提交的数据：" + jsonData);
        }

        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        // 设置缓存的类型
        stringRequest.setCacheMode(cacheMode);
        // If the body parses and has a cibiao key, the cache key becomes url plus that value; for
        // example, cibiao 7 appends "7" to the url, so each cibiao value caches separately. Parsed
        // JSON without cibiao keeps the request's own default key, and unparsable text falls back
        // to url alone.
        try {
            JSONObject j = new JSONObject(jsonData);
            if(j.has("cibiao")){
                String cibiao = j.getString("cibiao");
                stringRequest.setCacheKey(url + cibiao);
            }
        } catch (JSONException e) {
            stringRequest.setCacheKey(url);
        }
        // 添加提交的字符串,储存在相应的类型中
        stringRequest.setDefineRequestBodyForJson(jsonData);
        // A null context leaves the library's default socket factory in place, while the hostname
        // verifier is set either way.
        SSLContext ssl = SSLContextUtil.getDefaultSLLContext();
        if(ssl != null){
            stringRequest.setSSLSocketFactory(ssl.getSocketFactory());
        }
        stringRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        // 请求队列中添加请求
        CallServer.getRequestInstance().add(what, stringRequest, callback, false);
    }

    /**
     * 使用GET方式请求数据
     * @param what 请求码
     * @param params 参数
     * @param url 接口
     * @param callback 回调
     */
    public void getData(int what, ArrayMap<String, String> params, String url, CacheMode cacheMode,HttpListener<String> callback) {

        // A null or empty map returns before sending, so a GET with no query parameters is never
        // issued through this method.
        if (params == null || params.size() == 0) {
            Logger.i("提交的数据为空");
            return;
        }
        // For example, url ending in /news with params id=5 and q="a b" becomes
        // /news?id=5&q=a%20b, with pairs in the ArrayMap's iteration order.
        String URL = url + buildRequestParams(params);

        Request<String> stringRequest = NoHttp.createStringRequest(URL, RequestMethod.GET);
        stringRequest.setCacheMode(cacheMode);
        // The full URL including the query is the cache key, so each parameter combination is
        // cached separately.
        stringRequest.setCacheKey(URL);
        stringRequest.setDefineRequestBodyForJson(URL);

        SSLContext ssl = SSLContextUtil.getDefaultSLLContext();
        if(ssl != null){
            stringRequest.setSSLSocketFactory(ssl.getSocketFactory());
        }
        stringRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        CallServer.getRequestInstance().add(what, stringRequest, callback, false);
    }

    /**
     * 拼接GET访问参数
     */
    private String buildRequestParams(ArrayMap<String, String> params) {
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder strParam = new StringBuilder();
        strParam.append("?");
        for (Map.Entry<String, String> entry : entries) {
            // Keys are appended raw and only values go through Uri.encode, so keys containing
            // reserved characters must already be encoded.
            strParam.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
        }
        // With an empty map this would remove the "?" instead, which getData rules out by
        // returning early.
        strParam.deleteCharAt(strParam.length() - 1); // 删除最后才出现的 “&”
        return strParam.toString();
    }

    /**
     * 上传文件
     */
    public void upload(Request<String> mRequest, File mFile, HttpListener<String> callback) {
        // The caller supplies an already built request with its URL and method; this method only
        // attaches the file and the TLS settings.
        List<Binary> binaries = new ArrayList<>();
        BasicBinary fileBinary = new FileBinary(mFile);
        binaries.add(fileBinary);

        SSLContext ssl = SSLContextUtil.getDefaultSLLContext();
        if(ssl != null){
            mRequest.setSSLSocketFactory(ssl.getSocketFactory());
        }
        mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // The file is attached as a one-element list under the form field name image.
        mRequest.add("image", binaries);
        // The request code is fixed at 0, so results can't be told apart by what when one listener
        // serves several uploads.
        CallServer.getRequestInstance().add(0, mRequest, callback, false);
    }
}
