// Stand-in of the NoHttp library (not served): one request, sent with Java's HttpURLConnection.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The body is, in this order: the JSON set with {@link #setDefineRequestBodyForJson}; a
 * multipart form when a file was added (the text fields and the files); else the text fields as
 * a url-encoded form (POST only).
 */
public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<Binary>> binaries = new LinkedHashMap<>();
    private String jsonBody;
    /**
     * Kept but not read: every request goes to the network, unlike NoHttp, which with
     * REQUEST_NETWORK_FAILED_READ_CACHE can answer from the cache under cacheKey when the network
     * fails.
     */
    private CacheMode cacheMode;
    private String cacheKey;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setDefineRequestBodyForJson(String json) {
        this.jsonBody = json;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, long value) {
        params.put(key, Long.toString(value));
    }

    public void add(String key, List<Binary> files) {
        binaries.put(key, files);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sends the request and reads the answer (also the body of an error status). */
    @SuppressWarnings("unchecked")
    Response<T> perform() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            if (hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
        }
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        connection.setRequestMethod(method.name());
        // Only a POST sends the fields; a GET here leaves them out, unlike NoHttp, which appends
        // them to the URL as a query string.
        if (method == RequestMethod.POST) {
            connection.setDoOutput(true);
            if (jsonBody != null) {
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                write(connection, jsonBody.getBytes(StandardCharsets.UTF_8));
            } else if (!binaries.isEmpty()) {
                String boundary = "--NoHttpBoundary" + System.nanoTime();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                write(connection, multipart(boundary));
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                write(connection, form().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] bytes = in == null ? new byte[0] : read(in);
        connection.disconnect();
        // The answer is always the body as a String, whatever T is, unlike NoHttp, where each kind
        // of request parses its own result.
        return new Response<T>((T) new String(bytes, StandardCharsets.UTF_8), code, bytes);
    }

    private String form() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + (param.getValue() == null ? "" : param.getValue()) + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, List<Binary>> part : binaries.entrySet()) {
            for (Binary binary : new ArrayList<>(part.getValue())) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: "
                        + binary.getMimeType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                binary.writeTo(out);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void write(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
