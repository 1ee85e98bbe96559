/*
 * A screen that edits one profile field or manages third-party account bindings, chosen by a type
 * string passed through the fragment arguments. newInstance packs the type and the previous value,
 * onCreateView reads them back and binds views, and initLayout shows only the section for that
 * type. onClick dispatches every tap: nickname and description are handed back to the host
 * activity as a result without any request, while sex, phone, email and birthday go to
 * ModifyApi.modifyUserInfo and are saved locally when the server answers with code 0. For
 * bindings, a tap on a platform with no stored login info starts a third-party login whose
 * onComplete posts a bind request, and a tap on a bound platform posts an unbind request. The
 * fragment registers as the login listener when its view is created and unregisters in onDestroy.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SingleClickUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.widget.timeselector.TimeSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {
    /**
     * Log tag for the raw server responses of the modify, unbind and bind requests.
     */
    private String TAG = ModifyUserInfoFragment.class.getSimpleName();
    private EditText mEditContent;
    private LinearLayout modifyLayout, nanLayout, nvLayout, sinaLayout, wechatLayout, qqLayout, birLayout;
    private TextView sina, qq, wechat;
    private ImageView back, mDelete;
    private ImageView nanIcon, nvIcon;
    private TextView ok, mPageTitle, birthday;
    /**
     * Defaults to nickname but is always overwritten from the arguments in onCreateView before
     * initLayout reads it.
     */
    private String type = ModifyType.MODIFYNICKNAME;
    private String preValue = "";
    /**
     * Argument keys shared by newInstance (writer) and onCreateView (reader).
     */
    private final static String TYPE = "TYPE";
    private final static String PREVALUE = "PREVALUE";

    /**
     * The only path shown that sets the arguments; onCreateView calls getArguments() and then
     * type.equals, so the fragment must be built here with a non-null type.
     */
    public static ModifyUserInfoFragment newInstance(String type, String prevalue) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(PREVALUE, prevalue);
        ModifyUserInfoFragment modifyuserinfofragment = new ModifyUserInfoFragment();
        modifyuserinfofragment.setArguments(args);
        return modifyuserinfofragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.uc_fragment_modify_userinfo, container, false);
        MainColorUtils.setToolbarColor((RelativeLayout) view.findViewById(R.id.titleLayout));
        type = getArguments().getString(TYPE);
        preValue = getArguments().getString(PREVALUE);
        back = (ImageView) view.findViewById(R.id.back);
        mDelete = (ImageView) view.findViewById(R.id.delete);
        nanIcon = (ImageView) view.findViewById(R.id.nan_icon);
        nvIcon = (ImageView) view.findViewById(R.id.nv_icon);
        ok = (TextView) view.findViewById(R.id.ok);
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        birthday = (TextView) view.findViewById(R.id.modify_birthday);
        mEditContent = (EditText) view.findViewById(R.id.modify);
        modifyLayout = (LinearLayout) view.findViewById(R.id.modify_layout);
        nanLayout = (LinearLayout) view.findViewById(R.id.nan_layout);
        nvLayout = (LinearLayout) view.findViewById(R.id.nv_layout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sina_layout);
        wechatLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qq_layout);
        birLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        sina = (TextView) view.findViewById(R.id.bind_sina);
        wechat = (TextView) view.findViewById(R.id.bind_wx);
        qq = (TextView) view.findViewById(R.id.bind_qq);
        // Runs after every findViewById above, since each branch touches several of these views.
        initLayout();
        back.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        nanLayout.setOnClickListener(this);
        nvLayout.setOnClickListener(this);
        birLayout.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Lets onComplete, error and onCancel receive third-party login results; paired with
        // removeLoginListener in onDestroy.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        return view;
    }

    /**
     * Each branch sets the visibility of all seven sections, so exactly one editing area shows; a
     * type matching no branch keeps the layout's own visibilities and an empty title.
     */
    private void initLayout() {
        String pageTitleText = "";
        if (type.equals(ModifyType.MODIFYUSERDESC)) {
            pageTitleText = "更改简介";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // Preloads the old value and puts the caret after it, e.g. preValue "Alice" gives
            // selection index 5.
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }
            mEditContent.setHint("5~15个字范围之内");
        } else if (type.equals(ModifyType.MODIFYNICKNAME)) {
            pageTitleText = "更改昵称";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }
            mEditContent.setHint("更改昵称");
        } else if (type.equals(ModifyType.MODIFYSEX)) {
            pageTitleText = "更改性别";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.VISIBLE);
            nvLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // The initial choice comes from IUserData, not from preValue; any value other than
            // "男", including null, selects the female option. The "select"/"unselect" tags hold
            // the choice that the ok branch reads later.
            if ("男".equals(IService.getService(IUserData.class).getSexy())) {
                nanLayout.setTag("select");
                nvLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            } else {
                nvLayout.setTag("select");
                nanLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
            }
            mEditContent.setHint("更改性别");
        } else if (type.equals(ModifyType.MODIFYPHONE)) {
            pageTitleText = "更改手机号";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }
            mEditContent.setHint("更改手机号");
        } else if (type.equals(ModifyType.MODIFYEMAIL)) {
            pageTitleText = "更改邮箱";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(preValue)) {
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }
            mEditContent.setHint("6~18个字符，可使用字母、数字、下划线");
        } else if (type.equals(ModifyType.MODIFYLOGINNAME)) {
            pageTitleText = "绑定设置";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            // The ok button is hidden because bind and unbind start directly from the platform
            // buttons.
            ok.setVisibility(View.GONE);
            // Labels the three platform buttons from the stored login info.
            updateUI();
            mEditContent.setHint("绑定设置");
        } else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
            pageTitleText = "更改生日";
            birLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            birthday.setOnClickListener(this);
            // Created once and reused by the modify_birthday tap in onClick; the handler drops a
            // trailing " 00:00", so "1990-05-01 00:00" is shown as "1990-05-01".
            if (timeSelector == null) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        birthday.setText(time.replace(" 00:00", ""));
                    }
                }, "1950-01-01", "2018-12-31");//时间范围
                timeSelector.setMode(TimeSelector.MODE.YMD);
            }
            // The picker opens as soon as the birthday screen is built, without waiting for a tap.
            timeSelector.show();
            mEditContent.setHint("更改生日");
            // Without a previous value the TextView shows the placeholder label instead.
            if (!TextUtils.isEmpty(preValue)) {
                birthday.setText(preValue);
            } else {
                birthday.setText("更改生日");
            }
        }
        mPageTitle.setText(pageTitleText);
    }

    /**
     * An empty stored login info string means the platform is unbound ("+绑定"), anything else means
     * bound ("解绑"); also called after a successful bind.
     */
    private void updateUI() {
        if (TextUtils.isEmpty(IService.getService(IUserData.class).getSinaLoginInfo())) {
            sina.setText("+绑定");
        } else {
            sina.setText("解绑");
        }
        if (TextUtils.isEmpty(IService.getService(IUserData.class).getWXLoginInfo())) {
            wechat.setText("+绑定");
        } else {
            wechat.setText("解绑");
        }
        if (TextUtils.isEmpty(IService.getService(IUserData.class).getQQLoginInfo())) {
            qq.setText("+绑定");
        } else {
            qq.setText("解绑");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private TimeSelector timeSelector;

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view registered in onCreateView and initLayout,
        // branching on the view id.
        int id = v.getId();
        if (id == R.id.modify_birthday) {
            if (timeSelector == null) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        birthday.setText(time.replace(" 00:00", ""));
                    }
                }, "1975-01-01 00:00", "2018-12-31 00:00");//时间范围
                timeSelector.setMode(TimeSelector.MODE.YMD);
            }
            timeSelector.show();
        } else if (id == R.id.back) {

            getActivity().finish();

        } else if (id == R.id.bind_sina) {
            // Empty stored info starts the third-party login, whose result arrives in onComplete;
            // otherwise the stored JSON is sent to unbindThirdPlatform with the source key "sina".
            String sinaInfo = IService.getService(IUserData.class).getSinaLoginInfo();
            if (TextUtils.isEmpty(sinaInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
            } else {
                unbindThirdPlatform("sina", sinaInfo);
            }
        } else if (id == R.id.bind_wx) {
            String wxInfo = IService.getService(IUserData.class).getWXLoginInfo();
            if (TextUtils.isEmpty(wxInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
            } else {
                unbindThirdPlatform("wx", wxInfo);
            }
        } else if (id == R.id.bind_qq) {
            String qqInfo = IService.getService(IUserData.class).getQQLoginInfo();
            if (TextUtils.isEmpty(qqInfo)) {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
            } else {
                unbindThirdPlatform("qq", qqInfo);
            }
        } else if (id == R.id.nan_layout) {
            // Updates both tags and icons together so exactly one option reads "select" when ok is
            // pressed.
            nanLayout.setTag("select");
            nvLayout.setTag("unselect");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
        } else if (id == R.id.nv_layout) {
            nanLayout.setTag("unselect");
            nvLayout.setTag("select");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
        } else if (id == R.id.delete) {
            // Clears the edit box only; nothing is saved until ok is pressed.
            mEditContent.setText("");
        } else if (id == R.id.ok) {
            // The ok tap is dropped whenever SingleClickUtils.isFastClick() returns false.
            if (!SingleClickUtils.isFastClick()) {
                return;
            }
            String value = mEditContent.getText().toString();
            // Nickname must be non-empty and at most 10 characters (11 is rejected); it is
            // returned to the host activity under "modifyName" with refresh false, and no request
            // is sent here.
            if (type.equals(ModifyType.MODIFYNICKNAME)) {
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show("输入内容不能为空");
                    return;
                } else if (value.length() > 10) {
                    ToastUtils.show("输入昵称不能超过十个字符");
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("refresh", false);
                resultIntent.putExtra("modifyName", value);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else if (type.equals(ModifyType.MODIFYUSERDESC)) {
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                if (value.length() < 5) {
                    ToastUtils.show("输入简介不能小于五个字符");
                    return;
                }
                if (value.length() > 15) {
                    ToastUtils.show("输入简介不能超过十五个字符");
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("refresh", false);
                resultIntent.putExtra("modifyDesc", value);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else if (type.equals(ModifyType.MODIFYSEX)) {
                // Both tags are set in initLayout's sex branch, so getTag() is non-null here; the
                // male option is sent only when its layout is tagged "select".
                if ("select".equals(nanLayout.getTag().toString())) {
                    modifyUserInfo("sex", "男");
                } else {
                    modifyUserInfo("sex", "女");
                }
            } else if (type.equals(ModifyType.MODIFYPHONE)) {
                // Phone is checked only for emptiness before being sent.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                modifyUserInfo("phone", value);
            } else if (type.equals(ModifyType.MODIFYEMAIL)) {
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                // Only an address passing checkEmail is sent; otherwise a toast is shown and the
                // screen stays open.
                if (checkEmail(value)) {
                    modifyUserInfo("email", value);
                } else {
                    ToastUtils.show("请您检查邮箱格式是否正确！！！");
                }
            } else if (type.equals(ModifyType.MODIFYBIRTHDAY)) {
                // Birthday is read from the TextView filled by the picker or by preValue, not from
                // the edit box.
                String birValue = birthday.getText().toString();
                if (TextUtils.isEmpty(birValue)) {
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                modifyUserInfo("birthday", birValue);
            }
        }
    }

    private boolean checkEmail(String email) {
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        return email.matches(regex);
    }

    /**
     * 修改个人信息
     *
     * @param type
     * @param info
     */
    private void modifyUserInfo(final String type, final String info) {
        // The type argument is both the server field key and the selector for the local save
        // below.
        ModifyApi.modifyUserInfo(type, info, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e(TAG, "修改结果" + result);
                try {
                    JSONObject resultStr = new JSONObject(result);
                    // getInt throws JSONException when "code" is missing, which the catch only
                    // prints, so no toast appears and nothing is saved.
                    int code = resultStr.getInt("code");
                    // The message value is unused, but getString throws when the key is absent, so
                    // a response without "message" also ends in the catch with nothing saved.
                    resultStr.getString("message");
                    // On code 0 the value is also saved locally, but only for the keys name, sex,
                    // phone, email, birthday and userDesc.
                    if (code == 0) {
                        if (type.equals("name")) {
                            UserInfoManager.saveNickName(info);
                        } else if (type.equals("sex")) {
                            UserInfoManager.saveSex(info);
                        } else if (type.equals("phone")) {
                            UserInfoManager.savePhone(info);
                        } else if (type.equals("email")) {
                            UserInfoManager.saveEmail(info);
                        } else if (type.equals("birthday")) {
                            UserInfoManager.saveBirthday(info);
                        } else if (type.equals("userDesc")) {
                            UserInfoManager.saveUserDesc(info);
                        }
                        // The local save above runs even when the fragment is no longer attached;
                        // only the toast, result and finish need the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.ShowCenterToast(getActivity(), "修改成功");
                        // Tells the profile to reload the fields saved here.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("refresh", true);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        // The activity closes 500 ms after the toast; the activity is checked
                        // again because the fragment can detach during the delay.
                        HandlerUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }, 500);
                    } else if (code == 10103 && getActivity() != null) {
                        ToastUtils.ShowCenterToast(getActivity(), "您输入的内容涉及敏感词");
                    } else if (getActivity() != null) {
                        ToastUtils.ShowCenterToast(getActivity(), "修改失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Network or transport failures show a toast and leave the screen open.
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * 解绑
     *
     * @param source
     * @param loginInfo
     */
    private void unbindThirdPlatform(final String source, String loginInfo) {
        // Request body: access token, current time in milliseconds, user id, register source, and
        // the stored login info parsed back into a JSON object.
        JSONObject params = new JSONObject();
        try {
            params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            params.put("timeStamp", System.currentTimeMillis());
            params.put("id", IService.getService(IUserData.class).getUserId());
            params.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            // If the stored info is not valid JSON, the exception is swallowed and the body is
            // sent without "thirdPartyPlatform".
            params.put("thirdPartyPlatform", new JSONObject(loginInfo));
        } catch (Exception e) {
        }
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, Api.unbindThirdPlatform(),
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.e(TAG, "解除结果" + result);
                        try {
                            JSONObject resultStr = new JSONObject(result);
                            // Success needs a "code" key equal to 0; the stored info is then
                            // cleared to an empty string so updateUI and later taps treat the
                            // platform as unbound.
                            if (resultStr.has("code") && resultStr.getInt("code") == 0) {
                                if (source.equals("qq")) {
                                    UserInfoManager.saveQQLoginInfo("");
                                    qq.setText("+绑定");
                                } else if (source.equals("sina")) {
                                    UserInfoManager.saveSinaLoginInfo("");
                                    sina.setText("+绑定");
                                } else if (source.equals("wx")) {
                                    UserInfoManager.saveWXLoginInfo("");
                                    wechat.setText("+绑定");
                                }
                                ToastUtils.show("解绑成功");
                            } else {
                                ToastUtils.show("解绑失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show("解绑失败");
                        }

                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        ToastUtils.show("解绑失败");
                    }
                });

    }

    /**
     * 绑定第三方用户信息
     *
     * @param loginInfo
     */
    private void bindThirdPlatforInfo(String loginInfo) {
        // Builds the bind body from the login info JSON delivered to onComplete.
        JSONObject params = new JSONObject();
        try {
            params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            params.put("timeStamp", System.currentTimeMillis());
            params.put("id", IService.getService(IUserData.class).getUserId());
            params.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            JSONObject thirdPartyPlatform = new JSONObject(loginInfo);
            // getString throws when "name" is missing, which skips thumbnail, sex and
            // thirdPartyPlatform below, so the order of these puts decides what is still sent.
            params.put("name", thirdPartyPlatform.getString("name"));
            // optString yields an empty string for an absent key, so thumbnail and sex never abort
            // the build.
            params.put("thumbnail", thirdPartyPlatform.optString("iconurl"));
            params.put("sex", thirdPartyPlatform.optString("sex"));
            params.put("thirdPartyPlatform", thirdPartyPlatform);
        } catch (Exception e) {
        }

        DefaultHttpManager.getInstance().postJsonStringForData(
                2, Api.bindThirdPlatform(),
                params.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.e(TAG, "绑定结果" + result);
                        // The whole response is parsed into UserInfo; a null result or a non-zero
                        // code counts as failure, and nothing is saved.
                        UserInfo userInfo = JSON.parseObject(result, new TypeReference<UserInfo>() {
                        });
                        if (userInfo == null || userInfo.getCode() != 0) {
                            ToastUtils.show("绑定失败");
                            return;
                        }
                        // The raw response is stored as third-party info and the parsed user is
                        // saved before updateUI re-reads the login info from IUserData to relabel
                        // the buttons.
                        SaveUserInfoUtils.saveThirdPlatformInfo(result);
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        updateUI();
                        ToastUtils.show("绑定成功");
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        ToastUtils.show("绑定失败");
                    }
                });
    }

    @Override
    public void start() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreateView.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }

    @Override
    public void onComplete(String loginInfo) {
        bindThirdPlatforInfo(loginInfo);
    }

    @Override
    public void error(String info) {
        // Shows the login service's error text unchanged.
        ToastUtils.show(info);
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
    }
}
