/*
 * Sends a bind-info update and passes the raw reply to EventBus as a "saveInfo"
 * ReceiverTaskInfoEvent tagged with whereFrom. resolveJSON logs the reply and reads its code and
 * message into fields. successHC forwards the result text without looking at those fields, so
 * subscribers must read the outcome from the text themselves.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBindInfoTask extends Task {

    private String code = "500";
    private String errorMsg;
    private String id;
    private String userpic = "";
    private Context mLogin;
    private String whereFrom;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public UpdateBindInfoTask(Context mLogin, String Method, String url, JSONObject json, String whereFrom) {
        super(mLogin, Method, url, json);
        this.mLogin = mLogin;
        // whereFrom is only copied into the event; any value, including null, is passed along
        // unchecked.
        this.whereFrom = whereFrom;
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
        // Posted for every reply that reaches successHC, with a success code or an error code
        // alike.
        EventBus.getDefault().post(new ReceiverTaskInfoEvent("saveInfo", whereFrom, result));
    }

    @Override
    public void noNetShowView() {

    }

}
