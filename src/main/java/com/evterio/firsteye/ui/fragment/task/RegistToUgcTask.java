/*
 * Sends a request through Task and stores the code field of its JSON reply. The progress,
 * empty-result and no-network hooks are empty, and the reply has no effect beyond that stored
 * field.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.base.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistToUgcTask extends Task {

    /**
     * Starts at "500", so without a parsed reply the code never equals "0".
     */
    private String code = "500";
    private String errorMsg;
    private String id;
    private String userpic = "";
    private Context mLogin;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public RegistToUgcTask(Context mLogin, String Method, String url, JSONObject json) {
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
        Log.d("result----------------", result);
        try {
            JSONObject jb = new JSONObject(result);
            // A reply that is not JSON or lacks "code" is handled by the catch below and leaves
            // code unchanged.
            code = jb.getString("code");
            if (code.equals("0")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void nullResultHC(int callBackID) {

    }

    @Override
    public void successHC(String result, int callBackID) {
        if (code.equals("0")) {

        }
    }

    @Override
    public void noNetShowView() {

    }

}
