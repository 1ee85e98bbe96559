/*
 * Turns a list of local paths into server urls through a chain of calls. upload copies the paths
 * and captures the current listener. uploadNext takes the next path by the count of urls so far
 * and asks for a token. uploadFile then sends the file from a WorkThreadPool thread through
 * postMultipart, and the result comes back through mainHandler to append the url and continue. The
 * first failure at any step stops the chain in fail, and the paths after it are not tried. Only
 * one listener is held, and each upload call keeps the one that was set when it started.
 */
package com.evterio.firsteye.service.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.WorkThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files to the UGC upload server, one after the other: each file first gets an
 * upload token ("getUploadToken"), then is posted as a multipart stream ("uploadStream"), which
 * answers the file's url. The urls go to the listener in the order of the paths.
 */
public class UploadImpl implements IUpload {
    private static final String TAG = "UploadImpl";
    /**
     * Separates the multipart parts; postMultipart writes it both in the Content-Type header and
     * between the parts, so both places use this one value.
     */
    private static final String BOUNDARY = "----UploadImplBoundary";

    private static UploadImpl instance;

    /**
     * Brings each file's result back to the main looper before the url list changes and the next
     * file starts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single field: a later addUploadStatusListener replaces it, but uploads already started
     * keep the listener they captured.
     */
    private UploadStatusListener listener;

    private UploadImpl() {
    }

    public synchronized static UploadImpl getInstance() {
        if (instance == null) {
            instance = new UploadImpl();
        }
        return instance;
    }

    private static String getUploadTokenUrl() {
        return OnAirConsts.PUBLIC3 + "cqugc/api/upload/getUploadToken/";
    }

    private static String uploadStreamUrl() {
        return OnAirConsts.PUBLIC3 + "cqugc/api/upload/uploadStream/";
    }

    @Override
    public void addUploadStatusListener(UploadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The listener registered before this call receives the result of this upload.
     */
    @Override
    public void upload(SrcType srcType, List<String> localPaths) {
        // The paths are copied, so later changes to the caller's list do not shift the chain.
        uploadNext(srcType, new ArrayList<>(localPaths), new ArrayList<String>(), listener);
    }

    private void uploadNext(final SrcType srcType, final List<String> paths, final List<String> urls,
                            final UploadStatusListener listener) {
        // An empty path list reports success at once with an empty url list.
        if (urls.size() == paths.size()) {
            if (listener != null) {
                listener.onSuccess(srcType, urls);
            }
            return;
        }
        // urls.size() is the index of the next path, because each finished file adds one url.
        final String path = paths.get(urls.size());
        final File file = new File(path);
        // A missing path or a directory fails the whole upload before any request is made.
        if (!file.isFile()) {
            fail(srcType, "文件不存在: " + path, listener);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", "" + System.currentTimeMillis());
        jsonObject.put("resName", file.getName());
        jsonObject.put("resSize", String.valueOf(file.length()));
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("appCode", OnAirConsts.APP_CODE);
        jsonObject.put("userId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("serviceCode", OnAirConsts.SERVICE_CODE);
        jsonObject.put("versionId", "v1");
        DefaultHttpManager.getInstance().postJsonStringForData(2, getUploadTokenUrl(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject result = JSON.parseObject(response);
                        // A failed token answer passes on the server's message; a null parse
                        // result gets a fixed error text instead.
                        if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null) {
                            fail(srcType, result == null ? "获取上传凭证失败" : result.getString("message"), listener);
                            return;
                        }
                        String token = result.getJSONObject("data").getString("uploadToken");
                        // The file step starts only after the token answer has arrived.
                        uploadFile(srcType, token, file, paths, urls, listener);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        fail(srcType, String.valueOf(throwable.getMessage()), listener);
                    }
                });
    }

    private void uploadFile(final SrcType srcType, final String token, final File file, final List<String> paths,
                            final List<String> urls, final UploadStatusListener listener) {
        // LinkedHashMap keeps insertion order, which is the order in which postMultipart writes
        // the parts.
        final Map<String, String> fields = new LinkedHashMap<>();
        fields.put("uploadToken", token);
        fields.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        fields.put("timeStamp", "" + System.currentTimeMillis());
        fields.put("userId", IService.getService(IUserData.class).getUserId());
        fields.put("remark", "");
        // fileName is a time stamp, not the file's name; the real name goes in the header of the
        // file part.
        fields.put("fileName", "" + System.currentTimeMillis());
        fields.put("appCode", OnAirConsts.APP_CODE);
        fields.put("serviceCode", OnAirConsts.SERVICE_CODE);
        fields.put("md5", "");
        fields.put("versionId", "v1");
        fields.put("companyId", OnAirConsts.COMPANY_ID);
        // mtype follows the source type: video for VIDEO, image for anything else.
        fields.put("mtype", srcType == SrcType.VIDEO ? "video" : "image");
        // The upload blocks on file reads and the network, so it runs on WorkThreadPool and not on
        // the calling thread.
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = null;
                String error = null;
                try {
                    JSONObject result = JSON.parseObject(postMultipart(uploadStreamUrl(), fields, file));
                    if (result != null && result.getIntValue("code") == 0 && result.getJSONObject("data") != null) {
                        url = result.getJSONObject("data").getString("url");
                    } else {
                        error = result == null ? "上传失败" : result.getString("message");
                    }
                } catch (Exception e) {
                    // Any exception, from the connection, a non-2xx status or the JSON parse,
                    // becomes the error text.
                    Log.e(TAG, "upload " + file + " failed", e);
                    error = String.valueOf(e.getMessage());
                }
                // Copied into final locals so the main-looper runnable can read them.
                final String fileUrl = url;
                final String errorMsg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null url means failure, including a code-0 answer whose data carries
                        // no url.
                        if (fileUrl == null) {
                            fail(srcType, errorMsg, listener);
                        } else {
                            urls.add(fileUrl);
                            uploadNext(srcType, paths, urls, listener);
                        }
                    }
                });
            }
        });
    }

    private void fail(SrcType srcType, String error, UploadStatusListener listener) {
        // Logged even when no listener is set, which is then the only trace of the failure.
        Log.e(TAG, "upload error: " + error);
        if (listener != null) {
            listener.onError(srcType, error);
        }
    }

    /**
     * Posts the fields and the file (part "image", as the old NoHttp upload named it) as
     * multipart/form-data and answers the body.
     */
    private static String postMultipart(String url, Map<String, String> fields, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The head holds every text field and the header of the file part, so only the file's
            // bytes are streamed between head and tail.
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                head.append("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                        + (field.getValue() == null ? "" : field.getValue()) + "\r\n");
            }
            head.append("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Fixed-length mode streams the body without buffering it, so the declared length must
            // match the bytes written. Example: a 600-byte head, a 10000-byte file and the 30-byte
            // tail declare 10630.
            connection.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);
            connection.setUseCaches(false);
            // 15 s to connect and 60 s per read while waiting for the answer.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(headBytes);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write(tailBytes);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299 becomes an IOException, which uploadFile turns into a
            // failure.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                // The whole answer is read into memory and decoded as UTF-8 for the JSON parse in
                // uploadFile.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs on every path, whether the request succeeded or failed.
            connection.disconnect();
        }
    }
}
