/*
 * Copies a user profile and its third-party account bindings into persistent storage through
 * UserInfoManager. saveUserInfo maps each profile field to its setter, while saveThirdPlatformInfo
 * parses a raw JSON response and stores each bound platform's object as a JSON string.
 */
package com.evterio.base.manager.userinfo;

import android.text.TextUtils;

import com.evterio.base.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveUserInfoUtils {

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        UserInfo.DataBean data = userInfo.getData();
        UserInfoManager.saveUserId(data.get_id());
        UserInfoManager.saveNickName(data.getName());
        // Prefers phone and falls back to phoneNumber only when phone is null or empty.
        UserInfoManager.savePhone(TextUtils.isEmpty(data.getPhone()) ? data.getPhoneNumber() : data.getPhone());
        UserInfoManager.saveHeadpic(data.getThumbnail());
        UserInfoManager.saveBirthday(data.getBirthday());
        UserInfoManager.saveEmail(data.getEmail());
        UserInfoManager.saveSex(data.getSex());
        UserInfoManager.saveIdentity(data.getIdentity());
        UserInfoManager.saveUserDesc(data.getUserDesc());

        // A profile without a token leaves the earlier saved token in place instead of blanking
        // it.
        if(!TextUtils.isEmpty(data.getToken())){
            UserInfoManager.saveToken(data.getToken());
        }
    }

    public static void saveThirdPlatformInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getString("code").equals("0")) {
                // Reading data and the platform list with getString and then reparsing accepts
                // them either as nested JSON or as JSON text inside a string.
                JSONObject jsonObject = new JSONObject(object.getString("data"));
                if (jsonObject.has("thirdPartyPlatform")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("thirdPartyPlatform"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject platform = jsonArray.optJSONObject(i);
                        String source = platform.getString("source");
                        if (source.equals("qq")) {
                            UserInfoManager.saveQQLoginInfo(platform.toString());
                        } else if (source.equals("sina")) {
                            UserInfoManager.saveSinaLoginInfo(platform.toString());
                        } else if (source.equals("wechat")) {
                            UserInfoManager.saveWXLoginInfo(platform.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

}
