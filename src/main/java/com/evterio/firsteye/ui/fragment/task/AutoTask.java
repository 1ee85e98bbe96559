/*
 * Handles a server reply that carries an id. resolveJSON reads code and message, and when code is
 * "0" it also reads the id from the data object. successHC then posts a ReceiverTaskInfoEvent
 * tagged with whereFrom: "getUserInfo" with the id on success, or "other" with a fixed
 * account-or-password error otherwise.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTask extends Task {
    private Context mLogin;
    private String errorMsg;
    /**
     * Defaults to "500" so that successHC takes the error branch if the reply cannot be parsed.
     */
    private String code = "500";
    private String id;
    private String whereFrom;
    private String userpic = "";

    public AutoTask(Context mLogin, String Method,
                    String url, JSONObject json, String whereFrom) {
        super(mLogin, Method, url, json);
        this.mLogin = mLogin;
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
        Log.d("result----------------",result);
        try {
            JSONObject jb = new JSONObject(result);
            code = jb.getString("code");
            errorMsg = jb.getString("message");
            if(code.equals("0")){
                // data is read as text and parsed again, which accepts it either as a nested
                // object or as a JSON string.
                JSONObject jdata = new JSONObject(jb.getString("data"));
                id = jdata.getString("id");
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
        if(code.equals("0")){
            EventBus.getDefault().post(new ReceiverTaskInfoEvent("getUserInfo", whereFrom,id));
        }else{
            // For every non-zero code, the server message is replaced by this fixed text.
            errorMsg = "账号或密码错误";
            EventBus.getDefault().post(new ReceiverTaskInfoEvent("other",whereFrom,errorMsg));
        }
    }

    @Override
    public void noNetShowView() {

    }
}
