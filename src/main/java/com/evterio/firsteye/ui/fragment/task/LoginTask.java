/*
 * Submits a login or registration request and reports the outcome as a ReceiverTaskInfoEvent on
 * EventBus. The constructor records which screen started the request (whereFrom) and, for a
 * third-party login, the qq, weibo or wechat id from the request JSON. resolveJSON stores the
 * reply's code and, when it is "0", the user id from data. successHC then branches on whereFrom
 * and code to show toasts and post the matching event.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends Task {

    /**
     * Stays "500" until a reply is parsed, which sends successHC into its failure branches.
     */
    private String code = "500";
    private String errorMsg;
    private String id;
    private String whereFrom;
    private Context mLogin;
    /**
     * Empty unless the request's authType is qq, weibo or wechat; it becomes the event payload
     * when the server answers 10008 outside registration.
     */
    private String otherId = "";
    private String authType = "";

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public LoginTask(Context mLogin, String Method, String url, JSONObject json, String whereFrom) {
        super(mLogin, Method, url, json);
        this.mLogin = mLogin;
        this.whereFrom = whereFrom;
        // A request without authType, or without the id key for its type, throws here; the empty
        // catch keeps the defaults and the task is still built.
        try {
            authType = json.getString("authType");
            if (authType.equals("qq")) {
                otherId = json.getString("qq");
            } else if (authType.equals("weibo")) {
                otherId = json.getString("weibo");
            } else if (authType.equals("wechat")) {
                otherId = json.getString("wechat");
            }
        } catch (Exception e) {

        }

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
            if (code.equals("0")) {
                // data may arrive as a nested object or as a JSON string; getString returns its
                // text either way, and the text is parsed again to read id.
                id = new JSONObject(jb.getString("data")).getString("id");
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
        // whereFrom must be non-null or this throws; only the exact string "RegistFragment"
        // selects the registration branch.
        if (whereFrom.equals("RegistFragment")) {
            if (code.equals("0")) {
                Toast.makeText(mLogin, "注册成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("other", whereFrom, id));

            } else if (code.equals("10008")) {
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("rigisterror", whereFrom, id));
                Toast.makeText(mLogin, "账户已存在,请直接登录", Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("rigisterror", whereFrom, id));
                Toast.makeText(mLogin, "注册失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (code.equals("0")) {
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("getUserInfo", whereFrom, id));
            } else if (code.equals("10008")) {
                // Outside registration, 10008 sends the third-party id instead of the user id; for
                // example, with authType "qq" the payload is the request's qq value.
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("AuthUserInfo", whereFrom, otherId));
            } else {
                // Any other code replaces the server message with a fixed "registration failed"
                // text and sends that as the payload.
                errorMsg = "注册失败";
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("other", whereFrom, errorMsg));
            }
        }

    }

    @Override
    public void noNetShowView() {

    }

}
