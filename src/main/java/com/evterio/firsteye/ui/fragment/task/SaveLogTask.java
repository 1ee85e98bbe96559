/*
 * Sends a log request through Task and only writes the raw reply to the Android log under the tag
 * SaveLogTask. Every UI hook is empty, so the caller gets no feedback.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.base.Task;

import org.json.JSONObject;

public class SaveLogTask extends Task {

    private int status = 500;
    private String errorMsg;
    private String id;
    private String userpic = "";
    private Context mLogin;
    private String data;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public SaveLogTask(Context mLogin, String Method, String url, JSONObject json) {
        super(mLogin, Method, url, json);
        this.mLogin = mLogin;
    }

    @Override
    public void progressShow() {
    }

    @Override
    public void progressEnd(boolean isRemove) {
    }

    @Override
    protected void resolveJSON(String result) {
        // The reply is never parsed, so its content cannot change how the task behaves; status and
        // data keep their initial values.
        Log.d("SaveLogTask", result);
    }

    @Override
    public void nullResultHC(int callBackID) {

    }

    @Override
    public void successHC(String result, int callBackID) {
    }

    @Override
    public void noNetShowView() {

    }

}
