package com.evterio.base.http.retrofit.defaultimp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's HTTP client. Requests run on a background pool; every answer, good or bad, is posted
 * to the main thread because callers touch views in their callbacks.
 * <p>
 * The int argument is the request method: 1 = GET (params go into the query string), 2 = POST.
 * The postJson* methods always post their body; a body cannot travel with a GET.
 */
public class DefaultHttpManager {
    private static final int METHOD_POST = 2;
    private static final int TIMEOUT_MS = 15 * 1000;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private static DefaultHttpManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DefaultHttpManager-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private DefaultHttpManager() {
    }

    public static synchronized DefaultHttpManager getInstance() {
        if (instance == null) {
            instance = new DefaultHttpManager();
        }
        return instance;
    }

    /**
     * Answers the raw body. params may be null.
     */
    public void callForStringData(int method, String url, Map<String, ?> params, DefaultHttpCallback<String> callback) {
        callForData(method, url, params, callback);
    }

    /**
     * Same request as {@link #callForStringData(int, String, Map, DefaultHttpCallback)}. The flag
     * asks for a cached answer; this client keeps no cache, so the request always goes out.
     */
    public void callForStringData(boolean isCache, int method, String url, Map<String, ?> params, DefaultHttpCallback<String> callback) {
        callForData(method, url, params, callback);
    }

    /**
     * Parses the body into the callback's type argument (String keeps the raw body).
     */
    public <T> void callForJsonData(int method, String url, Map<String, String> params, DefaultHttpCallback<T> callback) {
        callForData(method, url, params, callback);
    }

    /**
     * Posts jsonBody as application/json and parses the answer into the callback's type argument.
     */
    public <T> void postJsonStringForData(int method, String url, String jsonBody, DefaultHttpCallback<T> callback) {
        execute("POST", url, null, JSON_TYPE, jsonBody, callback);
    }

    /**
     * Like {@link #postJsonStringForData} with extra request headers (a sign or token header).
     */
    public void postJsonStringForDataByHeader(Map<String, String> headers, int method, String url, String jsonBody, DefaultHttpCallback<String> callback) {
        execute("POST", url, headers, JSON_TYPE, jsonBody, callback);
    }

    private <T> void callForData(int method, String url, Map<String, ?> params, DefaultHttpCallback<T> callback) {
        if (method == METHOD_POST) {
            execute("POST", url, null, FORM_TYPE, encodeParams(params), callback);
        } else {
            execute("GET", appendQuery(url, params), null, null, null, callback);
        }
    }

    private <T> void execute(final String verb, final String url, final Map<String, String> headers,
                             final String contentType, final String body, final DefaultHttpCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    String response = request(verb, url, headers, contentType, body);
                    result = parse(response, callback);
                } catch (final Throwable e) {
                    deliverError(callback, e);
                    return;
                }
                deliver(callback, result);
            }
        });
    }

    private static String request(String verb, String url, Map<String, String> headers,
                                  String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(toAsciiUrl(url)).openConnection();
        try {
            connection.setRequestMethod(verb);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    readAll(error);
                }
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * String (or a raw callback) gets the body as is; any other type argument is parsed from JSON.
     * An unparseable body throws, so it reaches onResponseError.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String response, DefaultHttpCallback<T> callback) {
        Type type = responseType(callback);
        if (type == null || type == String.class) {
            return (T) response;
        }
        return (T) JSON.parseObject(response, type);
    }

    /**
     * The T of an anonymous {@code new DefaultHttpCallback<T>() {...}}, read from its generic
     * superclass; null when the callback is raw or T is not known at run time.
     */
    private static Type responseType(DefaultHttpCallback<?> callback) {
        Class<?> cls = callback.getClass();
        while (cls.getSuperclass() != null && cls.getSuperclass() != DefaultHttpCallback.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return null;
    }

    private <T> void deliver(final DefaultHttpCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleResponse(result);
            }
        });
    }

    private void deliverError(final DefaultHttpCallback<?> callback, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponseError(error);
            }
        });
    }

    /**
     * Adds params to the url's query: "?" when it has none yet, "&" unless it already ends in "?"
     * or "&" (callers pass urls such as "...addActionLogByFans?" or "...?appCode=..."). A null
     * value is sent empty.
     */
    private static String appendQuery(String url, Map<String, ?> params) {
        String query = encodeParams(params);
        if (query == null || query.isEmpty()) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }

    private static String encodeParams(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Callers build urls by plain concatenation, so they may hold spaces or Chinese text.
     * Percent-encodes those characters (as UTF-8) and leaves everything else, "%xx" included, as is.
     */
    private static String toAsciiUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
