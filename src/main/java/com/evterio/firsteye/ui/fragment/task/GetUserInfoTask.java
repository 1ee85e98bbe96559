/*
 * Fetches the signed-in user's profile and caches it locally. resolveJSON parses the reply and,
 * when code is "0", copies the fields of the nested data object into the "firsteye"
 * SharedPreferences store under Consts keys. successHC reads the same code and, on success, shows
 * a login-success toast. It then posts EventBus events that select tab 3, send "UPDATEHOME" and
 * request "sendUserInfo". The progress, empty-result and no-network hooks are empty.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.content.Context;
import android.util.Log;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.SpecialH5linkEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoTask extends Task {

    /**
     * Defaults to "500", so successHC does nothing unless a parsed reply set this to "0".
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
    public GetUserInfoTask(Context mLogin, String Method, String url, JSONObject json) {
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
            // code is assigned before any profile field is read, so a JSONException further down
            // still leaves it at "0".
            code = jb.getString("code");
            if (code.equals("0")) {
                SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mLogin, "firsteye");
                // getString returns the text of data whether the server sends a nested object or a
                // JSON-encoded string, and it is then parsed again.
                JSONObject jsonObject = new JSONObject(jb.getString("data"));
                // nickname is the only field read without a has() check; if it is absent, the
                // exception skips every write below.
                helper.putString(Consts.NICKNAME, jsonObject.getString("nickname"));
                // Each optional field is written only when present, so a key missing from the
                // reply keeps whatever value the store already held.
                if (jsonObject.has("username")) {
                    helper.putString(Consts.USERNAME, jsonObject.getString("username"));
                }
                if (jsonObject.has("email")) {
                    helper.putString(Consts.EMAIL, jsonObject.getString("email"));
                }
                if (jsonObject.has("mobilePhone")) {
                    helper.putString(Consts.PHONE, jsonObject.getString("mobilePhone"));
                }
                if (jsonObject.has("sex")) {
                    // sex is stored as display text: "1" becomes 男 (male), "0" becomes 女 (female),
                    // and any other value writes nothing.
                    if (jsonObject.getString("sex").equals("1")) {
                        helper.putString(Consts.SEX, "男");
                    } else if (jsonObject.getString("sex").equals("0")) {
                        helper.putString(Consts.SEX, "女");
                    }
                }
                if (jsonObject.has("birthday")) {
                    helper.putString(Consts.BIRTHDAY, jsonObject.getString("birthday"));
                }
                if (jsonObject.has("headImgUrl")) {
                    helper.putString(Consts.HEADIMG, jsonObject.getString("headImgUrl"));
                }
                if (jsonObject.has("wechat")) {
                    helper.putString(Consts.WECHATINFO, jsonObject.getString("wechat"));
                }
                if (jsonObject.has("weibo")) {
                    helper.putString(Consts.WEIBOINFO, jsonObject.getString("weibo"));
                }
                if (jsonObject.has("qq")) {
                    helper.putString(Consts.QQINFO, jsonObject.getString("qq"));
                }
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
        // Depends on the code stored by resolveJSON; without a parsed reply it is still "500" and
        // no toast or event follows.
        if (code.equals("0")) {
            UtilsTools.showShortToast(mLogin, "登录成功");
            EventBus.getDefault().post(new TabSelectedEvent(3));
            EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHOME"));
            EventBus.getDefault().post(new SpecialH5linkEvent("sendUserInfo", ""));
        }
    }

    @Override
    public void noNetShowView() {

    }

}
