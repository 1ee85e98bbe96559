/*
 * Persists the signed-in user's profile, third-party login records and a few app identifiers
 * through the SpManager singleton, giving each field a save method and a get method with its own
 * default. Each public accessor funnels into the typed get/save helpers, which pass straight to
 * SpManager's get/set overloads. clearUserInfo resets the profile fields, the token and the
 * session keys from SpKey. saveToken and getToken handle the login token separately, through
 * setCommit and the one-argument get.
 */
package com.evterio.base.manager.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class UserInfoManager {
    /**
     * Held only in memory and never stored, so it returns to false whenever the process restarts.
     */
    public static boolean IS_CHOOSE_ADDRESS = false;

    private static final String PHONE = "PHONE";
    private static final String QQLOGIN = "QQLOGIN";
    private static final String WXLOGIN = "WXLOGIN";
    private static final String NICKNAME = "NICKNAME";
    private static final String BIRTHDAY = "BIRTHDAY";
    private static final String SEX = "SEX";
    private static final String USERID = "USERID";
    private static final String HEADPIC = "HEADPIC";
    private static final String USERDESC = "USERDESC";
    private static final String SINALOGIN = "SINALOGIN";
    private static final String EMAIL = "EMAIL";
    private static final String ROLE = "ROLE";
    private static final String LEVEL = "LEVEL";
    private static final String CLUELEVEL = "CLUELEVEL";
    private static final String IDENTITY = "IDENTITY";
    private static final String FONTSIZE = "FONTSIZE";
    private static final String TOKEN = "TOKEN";//登录token

    private static Context sContext;
    public static final String RECOMMEND_PAGEID = "RECOMMEND_PAGEID";
    public static final String COMPANDID = "COMPANDID";
    public static final String COMPANY_GROUP = "COMPANY_GROUP";
    public static final String BAOLIAOID = "BAOLIAOID";
    public static final String OAID = "OAID";
    public static final String PRODUCTID = "PRODUCTID"; //文化产品id
    /**
     * The stored string is spelled differently from the constant name; keep it as it is, or
     * previously saved values stop being found.
     */
    public static final String SPLASH_LOCATION = "SPLASH_LOCATON"; //开屏位置
    public static final String SAVE_LOCATION = "SAVE_LOCATION"; //扫码水印选择位置
    public static final String SAVE_NUMBER = "SAVENUMBER";


    public static void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // static field.
        sContext = context.getApplicationContext();
    }

    public static String getFontsize() {
        return getString(FONTSIZE, "");
    }

    public static void saveFontsize(String fontsize) {
        saveString(FONTSIZE, fontsize);
    }

    public static String getPhone() {
        // An unset phone reads as "123456", but after clearUserInfo it reads as "", since that
        // method stores an empty string rather than removing the key.
        return getString(PHONE, "123456");
    }

    public static void savePhone(String phone) {
        saveString(PHONE, phone);
    }

    public static void saveOaid(String oaid) {
        saveString(OAID, oaid);
    }

    public static String getOaid() {
        return getString(OAID, "");
    }

    public static void saveQQLoginInfo(String QQInfo) {
        saveString(QQLOGIN, QQInfo);

    }

    public static String getQQLoginInfo() {
        return getString(QQLOGIN, "");
    }

    public static void saveWXLoginInfo(String WXInfo) {
        saveString(WXLOGIN, WXInfo);

    }

    public static String getWXLoginInfo() {
        return getString(WXLOGIN, "");
    }

    public static void saveSinaLoginInfo(String sinaInfo) {
        saveString(SINALOGIN, sinaInfo);

    }

    public static String getSinaLoginInfo() {
        return getString(SINALOGIN, "");
    }

    public static String getUserId() {
        return getString(USERID, "");
    }

    public static void saveUserId(String userId) {
        saveString(USERID, userId);
    }

    public static String getUserDesc() {
        return getString(USERDESC, "");
    }

    public static void saveUserDesc(String userDesc) {
        saveString(USERDESC, userDesc);
    }


    public static String getHeadpic() {
        // clearUserInfo stores this same default URL, so a cleared user and a never-saved one look
        // alike here.
        return getString(HEADPIC, OnAirConsts.defaultHeadUrl);
    }

    public static void saveHeadpic(String headpic) {
        saveString(HEADPIC, headpic);

    }

    public static String getNickName() {
        // Same default as getPhone; after clearUserInfo this returns "" instead.
        return getString(NICKNAME, "123456");
    }

    public static void saveNickName(String nickname) {
        saveString(NICKNAME, nickname);
    }

    public static String getBirthday() {
        return getString(BIRTHDAY, "");
    }

    public static void saveBirthday(String birthday) {
        saveString(BIRTHDAY, birthday);
    }

    public static String getSex() {
        return getString(SEX, "");
    }

    public static void saveSex(String sex) {
        saveString(SEX, sex);
    }

    /**
     * Written only through saveInt here, and read back with an int default of 0 when absent.
     */
    public static int getIdentity(){
        return getInt(IDENTITY,0);
    }

    public static void saveIdentity(int identity){
        saveInt(IDENTITY,identity);
    }

    public static String getEmail() {
        return getString(EMAIL, "");
    }

    public static void saveEmail(String email) {
        saveString(EMAIL, email);
    }

    public static void saveRole(String role) {
        saveString(ROLE, role);

    }

    public static String getRole() {
        return getString(ROLE, "");
    }

    public static void saveLevel(String level) {
        saveString(LEVEL, level);

    }

    public static String getLevel() {
        return getString(LEVEL, "");
    }

    public static void saveClueLevel(String clueLevel) {
        saveString(CLUELEVEL, clueLevel);

    }

    public static String getClueLevel() {
        return getString(CLUELEVEL, "");
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    private static void saveBoolean(String key, boolean value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * The SpManager overload is picked by the static type of the default or value, so each key is
     * read and written through the helper of one type in this class.
     */
    private static int getInt(String key, int defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    private static void saveInt(String key, int value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * Unlike the boolean and int helpers, these are public, letting other classes store arbitrary
     * keys in the same SpManager store.
     */
    public static long getLong(String key, long defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    public static void saveLong(String key, long value) {
        SpManager.getInstance().set(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    public static void saveString(String key, String value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * Blanks fields by writing "" rather than removing them. Identity, font size and the public
     * keys other than OAID are left untouched.
     */
    public static void clearUserInfo() {
        saveHeadpic(OnAirConsts.defaultHeadUrl);
        savePhone("");
        saveBirthday("");
        saveEmail("");
        saveNickName("");
        saveSex("");
        saveUserId("");
        saveQQLoginInfo("");
        saveWXLoginInfo("");
        saveSinaLoginInfo("");
        saveRole("");
        saveLevel("");
        saveClueLevel("");
        saveUserDesc("");
        saveToken("");
        saveOaid("");
        // USE_APP_TIME goes through setCommit like saveToken, while the four SpKey session keys
        // below use set; the tokens become null and the two time values become 0.
        SpManager.getInstance().setCommit(SpKey.USE_APP_TIME, null);
        SpManager.getInstance().set(SpKey.ACCESS_TOKEN, null);
        SpManager.getInstance().set(SpKey.REFRESH_TOKEN, null);
        SpManager.getInstance().set(SpKey.TOKEN_RECEIVE_TIME, 0);
        SpManager.getInstance().set(SpKey.TOKEN_EXPIRE, 0);
    }

    public static void saveToken(String token){
        SpManager.getInstance().setCommit(TOKEN,token);
    }

    public static String getToken(){
        // Reads TOKEN with the one-argument get and turns null or empty into "", calling get a
        // second time only for a non-empty value.
        return  TextUtils.isEmpty(SpManager.getInstance().get(TOKEN))?"":SpManager.getInstance().get(TOKEN);
    }

}
