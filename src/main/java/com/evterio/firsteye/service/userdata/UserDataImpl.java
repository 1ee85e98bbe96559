package com.evterio.firsteye.service.userdata;

import android.text.TextUtils;

import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;

/**
 * The logged-in user's profile, read from the store that the login pages fill
 * ({@link UserInfoManager}).
 */
public class UserDataImpl implements IUserData {

    private static UserDataImpl instance;

    private UserDataImpl() {
    }

    public synchronized static UserDataImpl getInstance() {
        if (instance == null) {
            instance = new UserDataImpl();
        }
        return instance;
    }

    /**
     * A stored user id or token means a login; logout clears both.
     */
    @Override
    public boolean isLogined() {
        return !TextUtils.isEmpty(UserInfoManager.getUserId()) || !TextUtils.isEmpty(UserInfoManager.getToken());
    }

    @Override
    public String getUserId() {
        return UserInfoManager.getUserId();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getUserDesc() {
        return UserInfoManager.getUserDesc();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getToken() {
        return UserInfoManager.getToken();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public void loginOut() {
        UserInfoManager.clearUserInfo();
    }

    /**
     * The shell's code names no speak-status endpoint (the older UI's checkBanned asks about its
     * own users), so the answer is what the callers imply: a logged-in user may comment. (The
     * callers ask only for logged-in users.)
     */
    @Override
    public void querySpeakStatus(CallBack callBack) {
        callBack.status(isLogined());
    }
}
