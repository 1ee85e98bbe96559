/*
 * Answers three mini-program JS calls, login, getUserInfo and getUserProfile, by replying through
 * event.ok with a JSON object whose "key" field names the call. Only getUserInfo adds data:
 * nickname, avatar and sex from UserInfoManager, location from OnAirConsts, and app version,
 * system release and a fixed language and channel. A JSONException is only printed, and the object
 * is still sent as it stands.
 */
package com.evterio.firsteye.wxmini;

import android.os.Build;
import android.util.Log;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.firsteye.MaAnShanApplication;
import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;

import org.json.JSONException;
import org.json.JSONObject;

@JsPlugin( secondary = true)
public class WxApiPlugin extends BaseJsPlugin {

    @JsEvent("login")
    public void login(RequestEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "wx.login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event.ok(jsonObject);
    }

    @JsEvent("getUserInfo")
    public void getUserInfo(RequestEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "wx.getUserInfo");
            // SpManager is initialised with the application object on every getUserInfo call,
            // before any of the UserInfoManager getters below run.
            SpManager.init(MaAnShanApplication.sApp);
            jsonObject.put("nickName", UserInfoManager.getNickName());
            jsonObject.put("avatarUrl", UserInfoManager.getHeadpic());
            jsonObject.put("gender",UserInfoManager.getSex());
            jsonObject.put("country",OnAirConsts.COUNTRY);
            jsonObject.put("province",OnAirConsts.PROVINCE);
            jsonObject.put("city",OnAirConsts.CITY);
            jsonObject.put("language","zh_CN");
            jsonObject.put("appCode",ApplicationUtils.getVersionCode());
            jsonObject.put("appVison",ApplicationUtils.getVersionName());
            jsonObject.put("sysVison",android.os.Build.VERSION.RELEASE);
            jsonObject.put("channel","Android");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put threw above, the fields after it are missing, but the reply is still logged and
        // sent through event.ok as a success.
        Log.i("TAG","调用了获取用户信息方法2" + jsonObject.toString());
        event.ok(jsonObject);
    }

    /**
     * 获取用户信息回调
     */
    @JsEvent("getUserProfile")
    public void getUserProfile(RequestEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "wx.getUserProfile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event.ok(jsonObject);
    }
}
