package com.evterio.base.service.userdata;

/**
 * The logged-in user's profile.
 */
public interface IUserData {

    boolean isLogined();

    String getUserId();

    String getNickName();

    String getUserHead();

    String getPhoneNum();

    String getSexy();

    String getUserDesc();

    String getBirthday();

    String getEmail();

    String getToken();

    // 第三方登录信息（json），未绑定时为空
    String getQQLoginInfo();

    String getWXLoginInfo();

    String getSinaLoginInfo();

    void loginOut();

    /**
     * Asks (asynchronously) whether the user may comment.
     */
    void querySpeakStatus(CallBack callBack);
}
