/*
 * Drives the phone-number form used for sign-up and for both password flows. It validates input,
 * requests an SMS code, and posts either a registration or a password reset. A code request
 * returns a codeKey that is kept in a field and sent back, with the typed code, in the later
 * registration or reset. A Handler counts the resend button down once a second, and a failed code
 * request stops it early. Text watchers only restyle the submit button; the real checks happen in
 * onClick before a progress dialog is shown and the request is sent.
 */
package com.evterio.usercenter.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.AESUtils33;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.PasswordLoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends Fragment implements View.OnClickListener {

    private String TAG = "RegistFragment";

    public static String REGISTTYPE = "REGISTTYPE";
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    public static String UPDATEPASSWORDTYPE = "UPDATEPASSWORDTYPE";

    private static String TYPE = "TYPE";

    private EditText code;
    private EditText phone;
    private EditText yzm;
    private EditText password;
    private EditText passwordAgain;
    private TextView getYzm;
    private TextView regist;
    private TextView login;
    private TextView agreement;
    private TextView secret;

    private CheckBox agree;
    private LinearLayout agreeLayout;

    /**
     * Replaced by the argument in onCreateView; on submit, every value other than REGISTTYPE takes
     * the password-reset path.
     */
    private String type = REGISTTYPE;

    /**
     * Set from the code-request response. It stays empty if no code was requested or the request
     * failed, and is then sent as an empty string.
     */
    private String codeKey = "";
    /**
     * Created in onClick just before a submit request, and dismissed in each response path of
     * toregist and resetPassword.
     */
    private CustomProgress dialog;
    private LinearLayout extraLayout;

    /**
     * Fragments need a public no-argument constructor because the system recreates them by
     * reflection, so state travels through the arguments set in newInstance.
     */
    public RegistFragment() {

    }

    /**
     * The type is stored in the arguments bundle so it survives fragment recreation; onCreateView
     * reads it back.
     */
    public static RegistFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_regist,container, false);

        type = getArguments().getString(TYPE);
        regist = (TextView) view.findViewById(R.id.regist);
        getYzm = (TextView) view.findViewById(R.id.get_yzm);
        login = (TextView) view.findViewById(R.id.gotologin);
        phone = (EditText) view.findViewById(R.id.phone);
        yzm = (EditText) view.findViewById(R.id.yzm);
        code = (EditText) view.findViewById(R.id.code);
        password = (EditText) view.findViewById(R.id.password);
        passwordAgain = (EditText) view.findViewById(R.id.password_again);
        extraLayout = (LinearLayout) view.findViewById(R.id.extralayout);
        // Phone gets watcher type 0 and the other fields type 1. Each watcher re-evaluates all
        // fields whatever its type, so any edit refreshes the submit button.
        phone.addTextChangedListener(new NewTextWatcher(phone, 0));
        password.addTextChangedListener(new NewTextWatcher(password, 1));
        passwordAgain.addTextChangedListener(new NewTextWatcher(passwordAgain, 1));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, 1));
        agreement = (TextView) view.findViewById(R.id.agreement);
        agree = (CheckBox) view.findViewById(R.id.agree);
        secret = (TextView) view.findViewById(R.id.secret);
        agreeLayout = (LinearLayout) view.findViewById(R.id.agreeLayout);

        getYzm.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        login.setTextColor(MainColorUtils.getMainColor(getActivity()));
        secret.setTextColor(MainColorUtils.getMainColor(getActivity()));
        agreement.setTextColor(MainColorUtils.getMainColor(getActivity()));

        // Only sign-up shows the extra layout and the agreement links. The checkbox always starts
        // unchecked, even though the stored agreement flag is read into agreed.
        if (type.equals(REGISTTYPE)) {
            agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
            agree.setChecked(false);
            regist.setText("注册");
            extraLayout.setVisibility(View.VISIBLE);
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 1 opens the user agreement and page 2 the privacy policy in
                    // UserAgreementActivity.
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 1);
                    Router.launchUserAgreementActivity(getActivity(), bundle);
                }
            });
            secret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", 2);
                    Router.launchUserAgreementActivity(getActivity(), bundle);
                }
            });
        } else if (type.equals(FINDPASSWORDTYPE)){
            regist.setText("确认");
            extraLayout.setVisibility(View.INVISIBLE);
        } else if (UPDATEPASSWORDTYPE.equals(type)) {
            regist.setText("确认");
            extraLayout.setVisibility(View.INVISIBLE);
            // Change-password fills in the phone from the current user's data; an empty number
            // leaves the field blank.
            String phoneNum = IService.getService(IUserData.class).getPhoneNum();
            if (!TextUtils.isEmpty(phoneNum)) {
                phone.setText(phoneNum);
            }
        }
        return view;
    }

    /**
     * These start as empty strings and are overwritten only by a successful location callback, so
     * registration logs empty region fields if no location arrived.
     */
    private String provice = "";
    private String city = "";
    private String district = "";

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Error code 0 is the success case here; any other code leaves the previous values
                // in place.
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    provice = aMapLocation.getProvince();
                    city = aMapLocation.getCity();
                    district = aMapLocation.getDistrict();
                } else if (null != aMapLocation) {
                    aMapLocation.getErrorCode();
                }
            }

            @Override
            public void onLocationFail(int errorCode) {

            }
        });
    }

    /**
     * Countdown for the resend button. cur starts at 60, and each TIMECLOCK message lowers it by
     * one and schedules the next one a second later. Trace: the first tick, one second after the
     * click, shows 59s. After 60 ticks cur reaches 0, is reset to 60 and the button is re-enabled,
     * which ends the chain.
     */
    final int TIMECLOCK = 0;
    int cur = 60;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMECLOCK) {
                cur--;
                if (cur == 0) {
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.trans_bg);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    getYzm.setText(cur + "s后重发");
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown does not touch views after the fragment is gone.
        mHandler.removeMessages(TIMECLOCK);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getYzm(String phone) {
        // accessToken is the MD5 of the app secret followed by the current time in whole seconds,
        // while timestamp is in milliseconds; both go into the body and into the signed parameter
        // map.
        final String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        final long timestamp = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", accessToken);
            json.put("timeStamp", timestamp);
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same three values go into a string map so EncryptRequestUtil can sign them with the
        // timestamp for the XY-Signature header; the header timestamp and nonce come from
        // EncryptRequestUtil itself.
        Map<String, String> param = new HashMap<>();
        param.put("accessToken", accessToken);
        param.put("timeStamp", timestamp + "");
        param.put("phone", phone);
        Map<String, String> header = new HashMap<>();
        try {
            header.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(param, timestamp));
            header.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            header.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            // A failure while signing is only printed, and the request is still sent with whatever
            // headers were added before it.
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance()
                .postJsonStringForDataByHeader(header, 2, Api.getYzm(), json.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String s) {
                        Log.e(TAG, "获取验证码结果" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without data, or one that fails to parse, is treated like a
                            // network error and resets the countdown.
                            if (jsonObject.has("data")) {
                                // data holds a JSON string, which is parsed a second time to reach
                                // codeKey.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                codeKey = data.getString("codeKey");
                            } else {
                                onYzmRequestFailed();
                            }
                        } catch (Exception e) {
                            onYzmRequestFailed();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        onYzmRequestFailed();
                    }
                });
    }

    /**
     * Stops the countdown early and restores the button, so the user can ask for a new code right
     * away.
     */
    private void onYzmRequestFailed() {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("重新获取");
        getYzm.setEnabled(true);
        getYzm.setBackgroundResource(R.drawable.trans_bg);
        ToastUtils.show("获取验证码失败");
    }

    /**
     * 用户注册
     *
     * @param arc 邀请码
     */
    private void toregist(final String arc) {
        JSONObject json = new JSONObject();
        try {
            String pass = MD5.Md5(password.getText().toString());
            // Unlike the code request, registration uses the fixed access token and sends no
            // signing headers.
            json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            json.put("timeStamp", System.currentTimeMillis());
            json.put("type", PasswordLoginFragment.PHONELOGIN);
            // The phone number is encrypted with AESUtils33, using the password's MD5 as the
            // second argument, and the same MD5 goes in mmMd5.
            json.put("phone", AESUtils33.aesEncrypt(phone.getText().toString(), pass));
            // Builds a random display name. temp lies in [1, 10), so temp * 10000 lies in [10000,
            // 100000), and the two-character prefix plus the first five digits make seven
            // characters. Example: temp 2.3456789 gives the prefix plus 23456.789, cut to the
            // prefix plus 23456.
            Double temp = Math.random() * 9 + 1;
            String prefix = "用户";
            String name = (prefix + temp * 10000);
            name = name.substring(0,7);
            json.put("name", name);
            json.put("thumbnail", OnAirConsts.defaultHeadUrl);
            json.put("mmMd5", pass);
            json.put("code", yzm.getText().toString());
            json.put("codeKey", codeKey);
            // An empty or null invite code is sent as an empty string.
            json.put("inviteCode", TextUtils.isEmpty(arc) ? "" : arc);
            json.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (Exception e) {
            // A failure while building the body is only printed; the request is still posted with
            // the fields added so far.
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.regist(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e(TAG, "注册结果" + result);
                if (dialog != null)
                    dialog.dismiss();
                UserInfo user = JSON.parseObject(result, UserInfo.class);
                // Success is recognised only when the response message matches the fixed success
                // text; any other message is shown to the user as is.
                boolean registOk = "处理成功".equals(user.getMessage());
                if (registOk) {
                    ToastUtils.show("注册成功");
                    // On success the user info is saved, the screen is closed, and two action logs
                    // are written: one carrying the invite code and one carrying the region fields
                    // from getLocationStr.
                    SaveUserInfoUtils.saveUserInfo(user);
                    if (getActivity() != null)
                        getActivity().finish();
                    IService.getService(ILog.class).addActionLogByRecommend(TextUtils.isEmpty(arc) ? "" : arc);
                    StatisticsInfo info = new StatisticsInfo();
                    info.provice = provice;
                    info.city = city;
                    info.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(info);
                } else {
                    ToastUtils.show(user.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.show("注册失败！");
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone 手机号
     */
    private void resetPassword(String phone) {
        // Serves both find-password and change-password. It sends the encrypted phone, the new
        // password's MD5, the typed code and codeKey, with no access token.
        JSONObject json = new JSONObject();
        try {
            String pass = MD5.Md5(password.getText().toString());
            json.put("phone", AESUtils33.aesEncrypt(phone, pass));
            json.put("mmMd5", pass);
            json.put("code", yzm.getText().toString());
            json.put("codeKey", codeKey);
            json.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.e(TAG, "重置密码结果" + result);
                if (dialog != null)
                    dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without a message field dismisses the dialog but shows no toast and
                    // leaves the screen open.
                    if (json.has("message")) {
                        String message = json.getString("message");
                        if (message.equals("处理成功")) {
                            ToastUtils.show("操作成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.show("操作失败");
                        }
                    }
                } catch (Exception e) {
                    if (dialog != null)
                        dialog.dismiss();
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.show("操作失败");
            }
        });
    }

    //是否同意了用户协议
    private boolean agreed = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gotologin) {
            getActivity().finish();
        } else if (id == R.id.get_yzm) {
            // The code button checks only that the phone is present and well formed. The countdown
            // starts and the button is disabled before the request goes out.
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else {
                if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setEnabled(false);
                    getYzm(phone.getText().toString());

                } else {
                    ToastUtils.show("手机号码格式不正确");
                }
            }
        } else if (id == R.id.regist) {
            // Sign-up is refused first if the agreement box is unchecked; the password flows skip
            // this check.
            if (type.equals(REGISTTYPE) && !agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else {
                if (TextUtil.isEmpty(yzm.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                }else {
                    if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                        // Codes need at least four characters.
                        if (yzm.getText().toString().length() > 3) {
                            // If both fields have five or fewer characters, the input is rejected
                            // as empty or as badly formed. If only one is longer, the equality
                            // check below fails because the lengths differ, so in effect both must
                            // have six or more characters and match. Example: abc123 twice passes,
                            // abc12 twice fails.
                            if (password.getText().toString().length() <= 5 && passwordAgain.getText().toString().length() <= 5) {
                                if (TextUtil.isEmpty(password.getText().toString()) || TextUtil.isEmpty(passwordAgain.getText().toString())) {
                                    ToastUtils.show("密码不能为空");
                                } else {
                                    ToastUtils.show("密码格式不正确");
                                }
                            } else {
                                if (passwordAgain.getText().toString().equals(password.getText().toString())) {
                                    if (type.equals(REGISTTYPE) && !agree.isChecked()) {
                                        ToastUtils.show("尚未同意《用户协议》");
                                        return;
                                    }
                                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                                    // Sign-up passes the invite-code field to toregist; every
                                    // other type posts a reset for the typed phone.
                                    if (type.equals(REGISTTYPE)){
                                        toregist(code.getText().toString());
                                    }else{
                                        resetPassword(phone.getText().toString());
                                    }
                                } else {
                                    ToastUtils.show("两次密码不一致");
                                }
                            }
                        } else {
                            ToastUtils.show("验证码格式不正确");
                        }
                    } else {
                        ToastUtils.show("手机号码格式不正确");
                    }
                }
            }
        } else if (id == R.id.agreeLayout) {
            // Tapping the row toggles the checkbox and stores the new state under
            // USER_AGREEMENT_KEY, which onCreateView reads back into agreed.
            boolean checked = agree.isChecked();
            agree.setChecked(!checked);
            agreed = !checked;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }
    }

    /**
     * Restyles the submit button after any edit. It gets the enabled look only when the phone has
     * 11 characters, the code has at least four, and both password fields are equal, which
     * includes both being empty. Only the background changes, so clicks still go through the
     * checks in onClick.
     */
    class NewTextWatcher implements TextWatcher {
        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;
        private EditText editText;
        private int type;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String text = editText.getText().toString();
            if (type == TYPE_PHONE) {
                text.length();
            }

            if (phone.getText().length() == 11) {
                if (yzm.getText().length() >= 4) {
                    if (password.getText().toString().equals(passwordAgain.getText().toString())) {
                        regist.setBackgroundResource(R.drawable.feuc_bg_login_button_enable);
                    } else {
                        regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    }
                } else {
                    regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            } else {
                regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
