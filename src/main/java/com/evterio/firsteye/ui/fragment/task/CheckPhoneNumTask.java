/*
 * Checks a verification reply. resolveJSON stores code and message, and successHC posts a
 * ReceiverTaskInfoEvent carrying whereFrom. Code "0" posts "update" when the request came from
 * UpdatePasswordFragment and "regist" otherwise. Code "1" posts "yzmerror" with a fixed
 * wrong-or-expired-code message. Any other code, including the "500" default left by a parse
 * failure, posts nothing.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneNumTask extends Task {
    private Context mLogin;
    private String errorMsg;
    private String code = "500";
    /**
     * The screen name that successHC compares with "UpdatePasswordFragment" to pick the event
     * type. It is also passed back in every event.
     */
    private String whereFrom = "";

    public CheckPhoneNumTask(Context mLogin, String Method,
                          String url, JSONObject json,String whereFrom) {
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
            if(whereFrom.equals("UpdatePasswordFragment")){
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("update",whereFrom,""));
            }else{
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("regist",whereFrom,""));
            }

        }else if(code.equals("1")){
            // The server message is replaced by this fixed text.
            errorMsg = "验证码错误或已过期";
            EventBus.getDefault().post(new ReceiverTaskInfoEvent("yzmerror",whereFrom,errorMsg));
        }
    }

    @Override
    public void noNetShowView() {

    }
}
