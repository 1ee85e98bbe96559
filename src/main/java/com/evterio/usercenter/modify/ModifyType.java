package com.evterio.usercenter.modify;

/**
 * Which profile field ModifyUserInfoActivity edits; passed as its "type" extra.
 */
public class ModifyType {
    public static final String MODIFYNICKNAME = "nickname";
    public static final String MODIFYUSERDESC = "userDesc";
    public static final String MODIFYSEX = "sex";
    public static final String MODIFYPHONE = "phone";
    public static final String MODIFYEMAIL = "email";
    /** The bind settings page (WeChat, QQ, Weibo). */
    public static final String MODIFYLOGINNAME = "bind";
    public static final String MODIFYBIRTHDAY = "birthday";
}
