/*
 * Sends a request bound to a fragment by passing the fragment's host activity to Task. resolveJSON
 * copies the reply's code and message into fields, and successHC compares that code with "0"; the
 * other hooks do nothing.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;

import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneNumTask extends Task {

    /**
     * Stays "500" until resolveJSON parses a reply, so a missing or malformed body never reads as
     * "0".
     */
    private String code = "500";
    private String errorMsg;
    private String id;
    private String userpic = "";
    private BaseFragment mLogin;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public GetPhoneNumTask(BaseFragment mLogin, String Method, String url, JSONObject json) {
        // getActivity() returns null for a detached fragment, so the fragment must be attached
        // when this is built.
        super(mLogin.getActivity(), Method, url, json);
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
            code = jb.getString("code");
            // If "message" is missing, code has already been updated, but errorMsg keeps its old
            // value.
            errorMsg = jb.getString("message");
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
