/*
 * Requests an upload token and mission id for one local file path. resolveJSON reads uploadToken
 * and uploadUUID when the code is 0. successHC then passes token, path and mission id to
 * createOneUpload. Every other outcome (server error, empty response or no network) shows the
 * token error dialog with the same path, so the activity knows which file failed.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.task;

import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadGetTokenTask extends Task {
    private UgcUploadActivity mUploadPage;
    private String errorMsg = "服务器连接异常，请稍后重试...";
    private int code = 500;
    private String token = "";
    /**
     * The path is passed in unchanged to every callback, so the activity can match the reply to
     * its file.
     */
    private String path = "";
    private String missionId = "";

    public UploadGetTokenTask(UgcUploadActivity mLogin, String Method,
                              String url, JSONObject jb, String path) {
        super(mLogin, Method, url, jb);
        this.mUploadPage = mLogin;
        this.path = path;
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressEnd(boolean isRemove) {

    }

    @Override
    protected void resolveJSON(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            code = jb.getInt("code");
            errorMsg = jb.getString("message");
            if (code == 0) {
                JSONObject j = new JSONObject(jb.getString("data"));
                token = j.getString("uploadToken");
                missionId = j.getString("uploadUUID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure forces code 500. For example, a response with code 0 but no
            // uploadToken throws after code was read, and still ends in the error branch.
            code = 500;
        }
    }

    @Override
    public void nullResultHC(int callBackID) {
        if (mUploadPage != null) {
            // With no response, the fixed no-data message is shown instead of errorMsg.
            mUploadPage.getTokenErrorDialog("网络没有返回数据", path);
        }

    }

    @Override
    public void successHC(String result, int callBackID) {
        Log.d("getUploadToken", result);
        if (code == 0) {
            // A token is handed on only for code 0, together with the mission id from the same
            // response.
            mUploadPage.createOneUpload(token, path, missionId);
        } else {
            if (mUploadPage != null) {
                mUploadPage.getTokenErrorDialog(errorMsg, path);
            }
        }
    }

    @Override
    public void noNetShowView() {
        if (mUploadPage != null) {
            // The fixed no-network message is passed instead of errorMsg.
            mUploadPage.getTokenErrorDialog("网络没有连接", path);
        }
    }
}
