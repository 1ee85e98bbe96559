/*
 * Handles phone-and-password login and third-party platform login inside a fragment. onCreateView
 * binds the views and attaches text watchers that recolor the code, find-password and login
 * buttons as the fields fill. It also registers the fragment as the third-party login listener,
 * which onDestroy removes. A login click is validated, then finishCheckYzm builds a
 * hashed-and-encrypted body, while a third-party result arrives through onComplete and
 * loginThirdPlatform builds a platform body. Both bodies go to TOlogin, which posts to the login
 * endpoint and branches on the reply's message text. The shared dialog field is shown before a
 * request and dismissed by the response, error, cancel and failed-parse paths.
 */
package com.evterio.usercenter.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.AESUtils33;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener{
    public static String TAG = "LoginFragment";
    /**
     * Value written into the "type" field of the request body built by finishCheckYzm.
     */
    public static String PHONELOGIN = "phoneLogin";
    /**
     * Value written into the "type" field of the request body built by loginThirdPlatform.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";

    private TextView swithcLoginType;
    private TextView regist;
    private EditText userName;
    private EditText userPassword;
    private TextView getYzm;
    private TextView login;
    private CheckBox agree;
    private TextView findPassword;
    private ImageView wechat;
    private ImageView qq;
    private ImageView sina;
    private LinearLayout agreeLayout;
    private TextView agreement,secret;
    /**
     * Progress dialog shared between onClick, start and every callback that ends a login attempt;
     * each of them checks it for null before dismissing.
     */
    private CustomProgress dialog;
  /**
   * Empty until getLocationStr succeeds; the three location fields are copied into the statistics
   * record after a successful login, so they stay empty strings if no location arrived first.
   */
  private   String provice = "";
  private   String city = "";
  private   String district = "";
    /**
     * Watches one input field, but on each change it re-reads both userName and userPassword, so
     * the login button color reflects the state of both fields whichever one changed.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field rather than s; both refer to the same text here.
            String str = editText.getText().toString();
            if (type == TYPE_PHONE) {
                // The phone field only. With 10 digits typed, the code and find-password buttons
                // get the disabled background; at the 11th digit both switch to the app's main
                // color.
                if (str.length() >= 11) {
                    MainColorUtils.setDrawableColor(getActivity(), getYzm);
                    MainColorUtils.setDrawableColor(getActivity(), findPassword);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    findPassword.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
            // The login button looks enabled only for exactly 11 phone characters and at least 6
            // password characters, e.g. 11 and 5 stays disabled, 11 and 6 enables. This changes
            // only the background; onClick does its own checks.
            if (userName.getText().length() == 11 && userPassword.getText().length() >= 6) {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_enable);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Builds the fragment with an empty arguments Bundle; nothing is read back from it in this
     * class.
     */
    public static PasswordLoginFragment newInstance() {
        Bundle args = new Bundle();
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_login_fragment_layout, container, false);
        wechat = view.findViewById(R.id.wechat);
        sina = view.findViewById(R.id.sina);
        qq = view.findViewById(R.id.qq);
        regist = view.findViewById(R.id.regist);
        swithcLoginType = view.findViewById(R.id.switch_type);
        getYzm = view.findViewById(R.id.get_yzm);
        findPassword = view.findViewById(R.id.find_password);
        agree = view.findViewById(R.id.agree);
        login = view.findViewById(R.id.login);
        agreeLayout = view.findViewById(R.id.agreeLayout);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);
        regist.setTextColor(MainColorUtils.getMainColor(getActivity()));
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        secret = view.findViewById(R.id.secret);
        agreement = view.findViewById(R.id.agreement);
        agreeLayout.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        swithcLoginType.setOnClickListener(this);
        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        // The agreement view gets a second listener further down, and setOnClickListener keeps
        // only the last one, so agreement clicks open the agreement page and never reach onClick.
        agreement.setOnClickListener(this);
        secret.setTextColor(MainColorUtils.getMainColor(getActivity()));
        agreement.setTextColor(MainColorUtils.getMainColor(getActivity()));
        // watcher type 0: phone number, 1: password
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        // Registers this fragment so start, onComplete, error and onCancel receive the results of
        // the platform logins started in onClick; onDestroy removes it.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Page 2 is passed for the secret link and page 1 for the agreement link; the
                // receiving activity decides what each page shows.
                bundle.putInt("page",2);
                Router.launchUserAgreementActivity(getActivity(),bundle);
            }
        });
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page",1);
                Router.launchUserAgreementActivity(getActivity(),bundle);
            }
        });
        return view;
    }
    /**
     * Asks the location manager for a location once and, on success with error code 0, stores
     * province, city and district for the login statistics. A failure or a nonzero code leaves the
     * previous values unchanged.
     */
    public void  getLocationStr(){
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    provice = aMapLocation.getProvince();
                    city = aMapLocation.getCity();
                    district   = aMapLocation.getDistrict();
                } else  if (aMapLocation != null)  {
                    aMapLocation.getErrorCode();
                }

            }

            @Override
            public void onLocationFail(int errorCode) {

            }
        });
    }
    /**
     * Sends the given JSON body to the login URL built from the company and product ids saved in
     * SpManager (empty strings when unset). thirdPartyInfo is passed through only so the bind
     * screen can receive it when the server does not know the third-party user.
     */
    private void TOlogin(String body,String thirdPartyInfo){
        String compandid = SpManager.getInstance().get("COMPANDID", "");
        String productid = SpManager.getInstance().get("PRODUCTID", "");
        Log.e("TAG","Api.login(compandid, productid)" +Api.login(compandid, productid));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(compandid, productid), body, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e(TAG,"登录结果");
                // Runs for every reply, successful or not, before the message is examined.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (null != dialog) {
                    dialog.dismiss();
                }
                UserInfo userInfo = JSON.parseObject(data, new TypeReference<UserInfo>(){});
                // Outcome is chosen by exact message text. On success it saves the raw reply and
                // the parsed user, sets the push alias to the user id, posts the finish event,
                // closes the activity and logs the login with the stored location.
                if ("处理成功".equals(userInfo.getMessage())) {
                    SaveUserInfoUtils.saveThirdPlatformInfo(data);//保存第三方登录信息
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    if (getActivity() != null) {
                        // Both getActivity checks guard against the fragment having been detached
                        // while the request was in flight.
                        IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().get_id());
                    }
                    EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                }else if ("第三方用户不存在".equals(userInfo.getMessage())){
                    if (getActivity() != null) {
                        BindActivity.launch(getActivity(), thirdPartyInfo, 0);
                    }
                }else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                    ToastUtils.show(userInfo.getMessage());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.show((userInfo != null) ? userInfo.getMessage() : "登录失败");
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！");
            }
        });
    }
    /**
     * Turns the platform's JSON result into a login body, copying name, iconurl as thumbnail and
     * sex, and embedding the whole platform object. optString yields an empty string for absent
     * keys, so only an unparsable thirdPartyInfo reaches the catch.
     */
    private void loginThirdPlatform(String thirdPartyInfo){
        JSONObject param = new JSONObject();
        try {
            JSONObject thirdInfoJson = new JSONObject(thirdPartyInfo);
            param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            param.put("timeStamp", System.currentTimeMillis());
            param.put("type", THIRDPLATFORM);//登录类型
            param.put("name", thirdInfoJson.optString("name"));
            param.put("thumbnail", thirdInfoJson.optString("iconurl"));
            param.put("sex", thirdInfoJson.optString("sex"));
            param.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            param.put("thirdPartyPlatform", thirdInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != dialog) {
                dialog.dismiss();
            }
            ToastUtils.show("登录失败！");
            // Returning here skips TOlogin, so the dialog dismissed above is not left open and no
            // request goes out.
            return;
        }
        TOlogin(param.toString(), thirdPartyInfo);



    }

    /**
     * Builds the phone login body. The password is MD5-hashed first because that hash is both the
     * AES key for the phone number and the mmMd5 field, so the server receives no plain password
     * or phone.
     */
    private void finishCheckYzm() {

        JSONObject param = new JSONObject();
        try {
            String pass = MD5.Md5(userPassword.getText().toString());
            String phone = AESUtils33.aesEncrypt(userName.getText().toString(), pass);
            param.put("type", PHONELOGIN);//登录类型
            param.put("phone", phone);
            param.put("mmMd5", pass);
            Log.i(TAG, "decrypt_decrypt: " + AESUtils33.aesDecrypt(phone, pass));
            param.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        }catch (Exception e){
            e.printStackTrace();
        }
        TOlogin(param.toString(),"");




    }

    @Override
    public void onClick(View view) {
        // Runs for every click before dispatch, so the keyboard closes even when validation fails.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = view.getId();
        if (id == R.id.switch_type) {
                RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        } else if (id == R.id.regist) {
                RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        } else if (id == R.id.login) {
                // Checks run in this order and stop at the first failure: agreement ticked, phone
                // non-empty, password non-empty, phone format valid, password length.
                if (!agree.isChecked()) {
                    ToastUtils.show("请同意用户协议");
                    return;
                }
                if (TextUtil.isEmpty(userName.getText().toString())) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                if (TextUtil.isEmpty(userPassword.getText().toString())) {
                    ToastUtils.show("密码不能为空");
                    return;
                }
                if (!CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                    ToastUtils.show("手机号码格式不正确");
                    return;
                }
                // Length above 5 means at least 6 characters, e.g. "12345" shows the toast and
                // "123456" proceeds. The dialog is shown before finishCheckYzm so TOlogin's
                // callbacks have one to dismiss.
                if (userPassword.getText().toString().length()>5){
                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                    finishCheckYzm();
                }else{
                    ToastUtils.show("密码不能少于五位");
                }

        } else if (id == R.id.agreeLayout) {
                // The whole agreement row toggles the checkbox, so tapping the label works like
                // tapping the box.
                agree.setChecked(!agree.isChecked());
        } else if (id == R.id.wechat) { // 微信
                // Each platform button needs the agreement ticked; the login result comes back
                // later through the listener methods below, not here.
                if (!agree.isChecked()) {
                    ToastUtils.show("请同意用户协议和隐私政策");
                    return;
                }
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.sina) {
                if (!agree.isChecked()) {
                    ToastUtils.show("请同意用户协议和隐私政策");
                    return;
                }
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (id == R.id.qq) {
                if (!agree.isChecked()) {
                    ToastUtils.show("请同意用户协议和隐私政策");
                    return;
                }
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
        }
    }
    @Override
    public void start() {
        // Called by the third-party login service when a platform login begins; the dialog stored
        // here is the one later dismissed by TOlogin, error or onCancel.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String thirdPartyInfo) {
        // The raw platform result string is forwarded unchanged; parsing and the request happen in
        // loginThirdPlatform.
        loginThirdPlatform(thirdPartyInfo);

    }

    @Override
    public void error(String errorMsg) {
        ToastUtils.show(errorMsg);
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the registration made in onCreateView so the service does not call back into a
        // destroyed fragment.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }
}
