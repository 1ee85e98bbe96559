/*
 * Submits the manuscript to the server and reports the result to UgcUploadActivity. resolveJSON
 * stores the response code and message, and the id from data when present. On code 0 successHC
 * shows a success toast and closes the activity. On any other code it calls commitFailed and shows
 * a failure toast. The base task's progressEnd without isRemove also triggers commitFailed.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.task;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.utls.UtilsTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadWengaoTask extends Task {
    private UgcUploadActivity mLogin;
    private String errorMsg = "服务器连接异常，请稍后重试...";
    private int code = 500;
    private String isPush = "no";
    private String msgid = "";

    public UploadWengaoTask(UgcUploadActivity  uploadTextPage, String Method,
                            String url, JSONObject json, String isPushToCheck) {
        super(uploadTextPage, Method, url, json);
        this.mLogin = uploadTextPage;
        this.isPush = isPushToCheck;
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressEnd(boolean isRemove) {
        // The activity's commit-failed handling runs whenever the base task ends without isRemove.
        if (!isRemove && mLogin != null) {
            mLogin.commitFailed();
        }
    }

    @Override
    protected void resolveJSON(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            errorMsg = jb.getString("message");
            // The code is stored before data is parsed. A response with code 0 whose data is not a
            // JSON object string still counts as success, because the exception comes after code
            // is set.
            code = jb.getInt("code");
            JSONObject j = new JSONObject(jb.getString("data"));

            // msgid keeps its empty default when data has no id field.
            if (j.has("id")) {
                msgid = j.getString("id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nullResultHC(int callBackID) {
        // Shows errorMsg, which keeps its default text when no response was parsed.
        UtilsTools.showShortToast(mLogin, errorMsg);
    }

    @Override
    public void successHC(String result, int callBackID) {

        if (code == 0) {
            if (mLogin != null) {
                UtilsTools.showShortToast(mLogin, "添加成功");
                // The activity is finished only if it has not already been destroyed.
                if(!mLogin.isDestroyed())
                mLogin.finish();
            }
        } else {
            if (mLogin != null) {
                // Failure resets the activity's commit state before the toast is shown.
                mLogin.commitFailed();
                UtilsTools.showShortToast(mLogin, "添加失败");
            }
        }
    }

    @Override
    public void noNetShowView() {

    }

}
