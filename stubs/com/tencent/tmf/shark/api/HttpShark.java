// Stand-in of the TMF SDK's Shark channel (outside code not served by Maven): carries each request over HTTP to the gateway stand-in.
package com.tencent.tmf.shark.api;

import android.util.Base64;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.wrapper.SharkConfigInfo;
import com.tencent.tmf.shark.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Shark channel over HTTP. Each request is one POST to the gateway with a JSON body
 * {"cmd", "seq", "guid", "productId", "customId", "data"}, data being the request struct's JCE bytes
 * in Base64; the answer is {"ret", "data"}: the server's result code and the response struct's JCE
 * bytes in Base64. The gateway is the config's httpUrl when that is an http(s) URL; otherwise it is
 * relative to the host setting firsteye.server (default path "mini/shark"). Callbacks run on the
 * channel's thread; a failed exchange answers retCode -1.
 */
public class HttpShark implements IShark {

    private static final String TAG = "HttpShark";

    private final String envId;
    private final SharkConfigInfo config;
    private final String guid = UUID.randomUUID().toString().replace("-", "");
    private final AtomicInteger seq = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean tcpEnable;

    public HttpShark(String envId, SharkConfigInfo config) {
        this.envId = envId;
        this.config = config;
    }

    @Override
    public String getEnvId() {
        return envId;
    }

    @Override
    public String getCustomId() {
        return config.customId == null ? "" : config.customId;
    }

    @Override
    public String getProductId() {
        return config.productId == null ? "" : config.productId;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    /** There is no TCP link here; the flag is only kept. */
    @Override
    public void setTcpEnable(boolean enable) {
        tcpEnable = enable;
    }

    /** HTTP needs no connection set-up. */
    @Override
    public void start(boolean force) {
    }

    @Override
    public void sendShark(int cmdId, JceStruct req, JceStruct resp, int flags, ISharkCallBack callBack) {
        final int seqNo = seq.incrementAndGet();
        executor.execute(() -> {
            int retCode = 0;
            int dataRetCode = 0;
            JceStruct answer = null;
            try {
                JSONObject body = new JSONObject();
                body.put("cmd", cmdId);
                body.put("seq", seqNo);
                body.put("guid", guid);
                body.put("productId", getProductId());
                body.put("customId", getCustomId());
                body.put("data", Base64.encodeToString(req == null ? new byte[0] : req.toByteArray(), Base64.NO_WRAP));
                HttpURLConnection conn = (HttpURLConnection) new URL(gatewayUrl()).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                if (status != 200) {
                    Log.w(TAG, "cmd " + cmdId + ": HTTP " + status);
                    retCode = -1;
                } else {
                    JSONObject answerJson;
                    try (InputStream in = conn.getInputStream()) {
                        answerJson = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                    }
                    dataRetCode = answerJson.optInt("ret", 0);
                    byte[] data = Base64.decode(answerJson.optString("data", ""), Base64.DEFAULT);
                    if (resp != null) {
                        // A struct whose fields all hold their defaults is sent as no bytes.
                        if (data.length > 0) {
                            resp.readFrom(new JceInputStream(data));
                        }
                        answer = resp;
                    }
                }
                conn.disconnect();
            } catch (IOException | JSONException | RuntimeException e) {
                Log.w(TAG, "cmd " + cmdId + " failed", e);
                retCode = -1;
            }
            if (callBack != null) {
                callBack.onFinish(seqNo, cmdId, retCode, dataRetCode, answer);
            }
        });
    }

    private String gatewayUrl() {
        String url = config.httpUrl;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        String base = System.getProperty("firsteye.server", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        if (url == null || url.isEmpty()) {
            return base + "mini/shark";
        }
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
