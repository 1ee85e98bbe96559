/*
 * Connects an H5 feedback page to backend services. uploadImage reads a data-URL image from the
 * page's JSON, writes it to a cache file, uploads that file with TMFUploader and answers the page
 * through a CallbackH5. commitFeedback turns the page's form JSON into a CSCommitFeedback request
 * (command 3430) and reports the result to the page and, when one is given, to the hosting
 * fragment. commitLogFile sends a CSCommitLogFile (command 3429) only when the Feedback/Status
 * option is on, and it only logs the outcome. The two image helpers split the content at commas:
 * the part before the first comma picks the extension, and the part after it is decoded as Base64.
 */
package miniapp.internal;

import Protocol.MFeedback.CSCommitFeedback;
import Protocol.MFeedback.CSCommitLogFile;
import Protocol.MFeedback.SCCommitFeedback;
import Protocol.MFeedback.SCCommitLogFile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.tmf.android.upload.api.TMFUploader;
import com.tencent.tmf.android.upload.api.UploadCallback;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.ui.BaseTCMPPWebBrowserFragment;
import com.tencent.tmfmini.sdk.ui.CommitSuccessRunnable;
import com.tencent.tmfmini.sdk.utils.CallbackH5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {


    /**
     * The reply reaches the page asynchronously from the upload callbacks. Failures before the
     * upload starts answer immediately with an empty body.
     */
    public void uploadImage(final Context context, final WebView webView, String handlerName, String feedbackFuncName, int callbackId, String value) {
        final CallbackH5 callbackH5 = new CallbackH5();
        callbackH5.funcName = feedbackFuncName;
        callbackH5.callbackId = callbackId;
        callbackH5.sessionId = handlerName;
        try {
            // value must hold "file" as a data URL, for example "data:image/png;base64,<payload>".
            final JSONObject js = new JSONObject(value);
            String fileName = js.optString("fileName");
            String filePic = js.optString("file");
            MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);

            String extName = getImageExtension(filePic);//获取图片格式的后缀名
            // The fbId comes from the "fbId" preferences under the key "fbId_vaue" and is empty if
            // absent. It is combined with the extension to name the cached file.
            String fbId = context.getSharedPreferences("fbId", Context.MODE_MULTI_PROCESS).getString("fbId_vaue", "");
            QMLog.d("FeedBackShark", "pic type " + extName + " fbid " + fbId);
            String fileNameUpdate = FeedbackInfoHelper.buildImageFileName(fbId, extName);
            // This returns null when writing throws an IOException. If the content has no comma,
            // the split inside throws instead, and that is handled by the outer catch below.
            final File cachedFile = saveImageToCache(context, fileNameUpdate, filePic);
            if (cachedFile != null && cachedFile.exists()) {
                QMLog.d("FeedBackShark", "upload local file " + cachedFile.getAbsolutePath());

                // The cached file is uploaded over the shared Shark channel, with its file name
                // and origin "1" as parameters.
                TMFUploader.with(context)
                        .builder()
                        .setSharkNet(SharkManager.getShark())
                        .setBusinessId("busId1")
                        .addParam("file", cachedFile.getName())
                        .addParam("origin", "1")
                        .targetFile(cachedFile)
                        .upload(new UploadCallback() {
                            @Override
                            public void onProgress(float process) {
                            }

                            @Override
                            public void onSuccess(byte[] responseBody) {
                                String resMsg = null;
                                try {
                                    resMsg = new String(responseBody);
                                    QMLog.d("FeedBackShark", "image upload success url " + resMsg);

                                    QMLog.d("FeedBackShark", "upload image success " + resMsg);
                                    JSONObject joResp = new JSONObject(resMsg);
                                    String imageUrl = joResp.optString("NoChargeURL", "");
                                    QMLog.d("FeedBackShark", "get key NoChargeURL " + imageUrl);
                                    // NoChargeURL is preferred; "url" is the fallback, and an
                                    // empty string is sent if both are missing.
                                    if (TextUtils.isEmpty(imageUrl)) {
                                        imageUrl = joResp.optString("url", "");
                                        QMLog.d("FeedBackShark", "get key url " + imageUrl);
                                    }
                                    FileUtils.deleteFile(cachedFile);
                                    JSONObject reply = new JSONObject();
                                    JSONObject object = new JSONObject();
                                    JSONObject urlData = new JSONObject();

                                    urlData.put("url", imageUrl);
                                    object.put("Data", urlData);
                                    reply.put("data", object);
                                    QMLog.d("FeedBackShark", "resp to h5 " + reply);
                                    callbackH5.ret = 0;
                                    callbackH5.callback(webView, reply.toString());
                                    QMLog.d("FeedBackShark", "notify h5 finish ");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callbackH5.ret = -1;
                                    callbackH5.callback(webView, "");
                                    QMLog.d("FeedBackShark", "notify h5 failed ret ");
                                }
                                QMLog.d("FeedBackShark", "notify feedback log");

                            }

                            @Override
                            public void onFailure(int errorCode) {
                                InfoLogger.log("upload image failed ", String.valueOf(errorCode), "FeedBackShark");
                                FileUtils.deleteFile(cachedFile);
                                callbackH5.ret = -1;
                                callbackH5.callback(webView, "upload image err " + errorCode);
                            }

                            @Override
                            public void onStart() {
                                QMLog.d("FeedBackShark", "upload imag start ");
                            }
                        });
            } else {
                // No usable cached file was produced, so the page is answered at once with ret -1.
                callbackH5.ret = -1;
                callbackH5.callback(webView, "");
            }

        } catch (Exception e) {
            // This catches bad JSON in value and data URLs without a comma. The page still gets an
            // empty reply, so it is not left waiting.
            QMLog.d("FeedBackShark", "callback error " + e.getMessage());
            callbackH5.callback(webView, "");
            e.printStackTrace();
        }


    }

    /**
     * This can be called statically. The request carries the host app key and device info along
     * with the given ids and log URL.
     */
    public static void commitLogFile(final Context context, String fileUrl, String fbId, String mnpId) {
        MiniAppProxy miniAppProxy = ProxyManager.get(MiniAppProxy.class);
        String hostAppId = SharkManager.getAppKey();
        String deviceInfo = FeedbackInfoHelper.getDeviceInfo();
        QMLog.d("FeedBackShark", "notify feedback file with mnpId " + mnpId + " host " + hostAppId + " device " + deviceInfo);
        QMLog.d("FeedBackShark", "file url " + fileUrl);
        CSCommitLogFile csCommitLogFile = new CSCommitLogFile();
        csCommitLogFile.fbId = fbId;
        csCommitLogFile.hostAppId = hostAppId;
        csCommitLogFile.mnpId = mnpId;
        csCommitLogFile.deviceInfo = deviceInfo;
        csCommitLogFile.logUrl = fileUrl;
        // The option defaults to true, so when Feedback/Status is unset the request is still sent.
        if (ProxyManager.get(IResourceConfProxy.class).getBooleanOption("Feedback", "Status", true)) {
            SharkRequestManager requestManager = SharkRequestManager.getInstance();
            SCCommitLogFile scCommitLogFile = new SCCommitLogFile();
            SharkExtra extra = new SharkExtra();
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3429, csCommitLogFile, null);
            requestManager.sendRequest(new SharkJceRequest(3429, csCommitLogFile, scCommitLogFile, 0, 60000L, extra), new SharkRequestManager.ResultCallback<SCCommitLogFile>() {
                @Override
                public void onError(int code, String message) {
                    QMLog.d("FeedBackShark", "csCommitLogFile failed " + code + ", " + message);
                }

                @Override
                public void onSuccess(HttpResponse<SCCommitLogFile> response) {
                    // Success is only logged; the caller gets no result back.
                    SCCommitLogFile resp = response.data;
                    QMLogHelper.appendAndLog(StringBuilderFactory.create("shark csCommitLogFile success "), resp.result, "FeedBackShark");
                }
            });
        }
    }

    /**
     * @param feedbackFuncName feedback 命令使用的方法名
     */
    public void commitFeedback(final WebView webView, String handlerName, String feedbackFuncName, int callbackId, String value, final FeedbackHandler.CommitCallback callback) {

        // The CallbackH5 ties the eventual reply to the page's handler, function name and callback
        // id, which lets the asynchronous result reach the right JS callback.
        final CallbackH5 callbackH5 = new CallbackH5();
        callbackH5.funcName = feedbackFuncName;
        callbackH5.callbackId = callbackId;
        callbackH5.sessionId = handlerName;

        try {
            final JSONObject jsonObject = new JSONObject(value);
            QMLog.d("FeedBackShark", "feedback with " + value);
            String fbId = jsonObject.optString("fbId");
            String mnpId = jsonObject.optString("mnpId");
            // optInt yields 0 for missing or non-numeric typeId and contractPermit, and optString
            // yields "" for missing strings.
            int typeId = jsonObject.optInt("typeId");
            String content = jsonObject.optString("content");
            String contract = jsonObject.optString("contract");
            int contractPermit = jsonObject.optInt("contractPermit");
            JSONArray array = jsonObject.optJSONArray("imgUrls");

            // imgUrls stays null, not a zero-length array, when "imgUrls" is absent or empty.
            String[] imgUrls = null;
            if (array != null && array.length() > 0) {
                imgUrls = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    imgUrls[i] = array.optString(i);
                }
                QMLog.d("FeedBackShark", "fetch urls " + Arrays.toString(imgUrls));
            }
            CSCommitFeedback csCommitFeedback = new CSCommitFeedback();
            csCommitFeedback.fbId = fbId;
            csCommitFeedback.mnpId = mnpId;
            csCommitFeedback.typeId = typeId;
            csCommitFeedback.content = content;
            csCommitFeedback.contract = contract;
            csCommitFeedback.contractPermit = contractPermit;
            csCommitFeedback.imgUrls = imgUrls;
            SharkRequestManager requestManager = SharkRequestManager.getInstance();
            SCCommitFeedback scCommitFeedback = new SCCommitFeedback();
            SharkExtra extra = new SharkExtra();
            QMLog.iFormat("SharkRequestManager", "create shark jce request: {}, data={}, extra={}", 3430, csCommitFeedback, null);
            requestManager.sendRequest(new SharkJceRequest(3430, csCommitFeedback, scCommitFeedback, 0, 60000L, extra), new SharkRequestManager.ResultCallback<SCCommitFeedback>() {
                @Override
                public void onError(int code, String msg) {

                    // On failure the fragment callback is only logged. The page gets ret -1 with
                    // errMsg holding the Shark code and message.
                    if (callback != null) {
                        QMLog.d("BaseTCMPPWebBrowserFragment", "commit failed ");
                    }
                    callbackH5.ret = -1;
                    callbackH5.errMsg = "shark failed code=" + code + ", msg=" + msg;
                    callbackH5.callback(webView, "");
                }

                @Override
                public void onSuccess(HttpResponse<SCCommitFeedback> response) {
                    SCCommitFeedback resp = response.data;
                    QMLog.d("FeedBackShark", "shark feedback ret " + resp.result);
                    JSONObject object = new JSONObject();
                    QMLog.d("FeedBackShark", "onFinish 0jce " + response.data);
                    // A non-null callback must be a BaseTCMPPWebBrowserFragment.FragmentCallback,
                    // or the cast throws. The fragment is marked committed first, and then
                    // CommitSuccessRunnable is posted to its activity's UI thread.
                    if (callback != null) {
                        BaseTCMPPWebBrowserFragment.FragmentCallback fragmentCallback = (BaseTCMPPWebBrowserFragment.FragmentCallback) callback;
                        QMLog.d("BaseTCMPPWebBrowserFragment", "commit success ");
                        BaseTCMPPWebBrowserFragment.setCommitSuccess(fragmentCallback.getFragment(), true);
                        fragmentCallback.getFragment().getActivity().runOnUiThread(new CommitSuccessRunnable(fragmentCallback));
                    }
                    // The page receives {"ret": result}. If building that JSON throws, the
                    // exception is only printed and the page gets no reply.
                    try {
                        object.put("ret", resp.result);
                        callbackH5.ret = 0;
                        callbackH5.callback(webView, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Parse or request-building errors reach the page as ret -1 with errMsg prefixed
            // "internal err ".
            e.printStackTrace();
            QMLog.d("FeedBackShark", "parase feedback data failed " + e.getMessage());
            callbackH5.ret = -1;
            callbackH5.errMsg = "internal err " + e.getMessage();
            callbackH5.callback(webView, "");
        }


    }

    public static void logShark(String msg) {
        InfoLogger.log("sendShark ", msg, "FeedBackShark");
    }

    /**
     * The file is written into the app's external "feedback" directory, which is created first if
     * needed. Only the text after the first comma of the data URL is Base64-decoded.
     */
    public final File saveImageToCache(Context context, String fileName, String imageContent) {
        String dirPath = context.getExternalFilesDir("feedback").getAbsolutePath();
        FileUtils.checkDirAndCreate(dirPath);
        String filePath = PathJoiner.join(StringBuilderFactory.create(dirPath), File.separator, fileName);

        try {
            File file = FileUtils.createFile(filePath);
            QMLog.d("FeedBackShark", "local cached file is " + file.getAbsolutePath());
            byte[] bitmapArray = Base64.decode(imageContent.split(",")[1], Base64.DEFAULT);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // The finally block closes the stream even when write or flush throws. The IOException
            // then falls through to the catch, which returns null.
            try {
                fileOutputStream.write(bitmapArray);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片包含自己的base64，通过base64判定文件类型
     */
    public final String getImageExtension(String imageContent) {
        // The match looks only at the header before the first comma. "data:image/jpeg;base64"
        // gives ".jpg" because jpg/jpeg is checked before png, "data:image/PNG;base64" gives
        // ".png", and a mixed-case "Png" or a type such as gif gives "".
        String imageBase64 = imageContent.split(",")[0];
        if (imageBase64.contains("jpg") || imageBase64.contains("jpeg") || imageBase64.contains("JPG") || imageBase64.contains("JPEG")) {
            return ".jpg";
        } else if (imageBase64.contains("png") || imageBase64.contains("PNG")) {
            return ".png";
        }
        return "";
    }
}
