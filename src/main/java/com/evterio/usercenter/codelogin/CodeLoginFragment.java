/*
 * Runs login by phone number and SMS code, plus login through a third-party platform, on one
 * screen. For the code path, the get-code button starts a one-second countdown on mHandler and
 * asks the server for a code, keeping the returned codeKey. The login button then checks the input
 * and posts phone, code and codeKey; on success the user info is saved and the host activity
 * finishes. For the third-party path, a platform button or a QuickLoginTypeEvent from EventBus
 * calls IThirdLogin, whose listener callbacks (start, onComplete, error, onCancel) drive
 * loginThirdPlatform and then login. Both paths share the progress dialog and the province, city
 * and district fields, which stay empty unless getLocationStr has run; onDestroy undoes the
 * registrations made in onCreate and onCreateView.
 */
package com.evterio.usercenter.codelogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evterio.base.UseAppReport;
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
import com.evterio.base.quciklogin.QuickLoginTypeEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.login.PasswordLoginActivity;
import com.evterio.usercenter.login.fragment.PasswordLoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for every wired button and as the listener the third-party login
 * service calls back, so both flows end in the same fields and dialog.
 */
public class CodeLoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {

    private String TAG = "RegistFragment";

    private TextView bt_codelogin;
    private TextView tv_phoneAndPassLogin;
    private TextView getYzm;
    private EditText phone;
    private EditText yzm;
    /**
     * TIMECLOCK is the only message code the handler acts on, and cur counts the seconds left; cur
     * is put back to 60 when it reaches zero or when a code request fails.
     */
    final int TIMECLOCK = 0;
    int cur = 60;
    private LinearLayout extraLayout;
    private ImageView wechat, sina, qq;
    private TextView agreement;
    private CheckBox agree;
    private TextView secret;
    private LinearLayout agreeLayout;
    private boolean agreed;

    /**
     * Bundle key under which newInstance stores the caller's type string.
     */
    private static String TYPE = "TYPE";

    /**
     * Sent as the "type" field of the third-party login body built in loginThirdPlatform.
     */
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";

    /**
     * Shared by the code login and the third-party login; each response callback dismisses it only
     * if it is non-null.
     */
    private CustomProgress dialog;
    /**
     * Passes the type through setArguments, so the value survives the fragment being recreated by
     * the system.
     */
    public static CodeLoginFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE,type);
        CodeLoginFragment fragment = new CodeLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for LoginMethodSkip to receive events; it must stay paired with the unregister in
        // onDestroy, or EventBus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_codelogin, container, false);

        bt_codelogin = (TextView) view.findViewById(R.id.bt_codelogin);

        tv_phoneAndPassLogin = view.findViewById(R.id.tv_phoneAndPassLogin);
        getYzm = view.findViewById(R.id.get_yzm);
        phone = view.findViewById(R.id.phone);
        yzm = view.findViewById(R.id.yzm);
        extraLayout = view.findViewById(R.id.extralayout);
        // Both watchers run the same check to restyle the login button; the second argument only
        // sets the watcher's type field.
        phone.addTextChangedListener(new NewTextWatcher(phone, 0));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, 1));
        agreement = (TextView) view.findViewById(R.id.agreement);
        agree = (CheckBox) view.findViewById(R.id.agree);
        secret = (TextView) view.findViewById(R.id.secret);
        agreeLayout = (LinearLayout) view.findViewById(R.id.agreeLayout);
        wechat = view.findViewById(R.id.wechat);
        sina = view.findViewById(R.id.sina);
        qq = view.findViewById(R.id.qq);
        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        tv_phoneAndPassLogin.setOnClickListener(this);
        // The service calls start, onComplete, error and onCancel on this fragment until
        // removeLoginListener runs in onDestroy.
        IService.getService(IThirdLogin.class).addLoginListener(this);

        getYzm.setOnClickListener(this);
        bt_codelogin.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        secret.setTextColor(MainColorUtils.getMainColor(getActivity()));
        agreement.setTextColor(MainColorUtils.getMainColor(getActivity()));
        // The stored agreement flag is read, but the checkbox is still forced off, so the user
        // must tick it each time this view is created; each toggle writes the flag again.
        agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
        agree.setChecked(false);
        extraLayout.setVisibility(View.VISIBLE);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The page value picks what the agreement activity shows: 1 for the agreement link
                // here, 2 for the secret link below.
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
        return view;
    }
    private String provice = "";
    private String city = "";
    private String district = "";
    /**
     * On a result with error code 0 the three fields are overwritten; on any failure they keep
     * their earlier values, which start empty, and the login statistics then carry empty strings.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation mapLocation) {
                if (mapLocation != null && mapLocation.getErrorCode() == 0) {
                    provice = mapLocation.getProvince();
                    city = mapLocation.getCity();
                    district = mapLocation.getDistrict();
                } else if (mapLocation != null) {
                    mapLocation.getErrorCode();
                }
            }

            @Override
            public void onLocationFail(int errCode) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so the countdown cannot touch getYzm after the fragment is
        // destroyed.
        mHandler.removeMessages(TIMECLOCK);
        IService.getService(IThirdLogin.class).removeLoginListener();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取验证码
     *
     * @param phoneStr 手机号
     */
    private void getServiceYzm(String phoneStr) {
        // The token is an MD5 of the app secret joined to the current time in whole seconds; e.g.
        // at 12345678 ms the hashed text is the secret followed by "12345". The time sent below is
        // read again in milliseconds, so the two can fall in different seconds.
        String sign = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        long time = System.currentTimeMillis();
        // The JSON body and the map hold the same three fields; the map, with the time as a
        // string, feeds the signature, while the JSON is what is posted.
        JSONObject param = new JSONObject();
        try {
            param.put("accessToken", sign);
            param.put("timeStamp", time);
            param.put("phone", phoneStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", sign);
        params.put("timeStamp", time + "");
        params.put("phone", phoneStr);

        Map<String, String> header = new HashMap<>();
        try {
            // If signing throws, the request is still sent with whatever headers were added before
            // the exception.
            String encryptParamStr = EncryptRequestUtil.getEncryptParamStr(params, time);
            header.put("XY-Signature", encryptParamStr);
            header.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            header.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure the countdown started in onClick is stopped and the button re-enabled.
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, 2, Api.getYzm(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "获取验证码结果" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // codeKey changes only when the response has a "data" object; without it the
                    // earlier key (empty at first) stays and no error is shown, while a parse
                    // error runs onYzmRequestFailed.
                    if (object.has("data")) {
                        JSONObject data = new JSONObject(object.getString("data"));
                        codeKey = data.getString("codeKey");
                    }
                } catch (Exception e) {
                    onYzmRequestFailed();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                onYzmRequestFailed();
            }
        });
    }

    /**
     * Does the same reset as the handler's zero branch, plus a toast, so the user can ask again at
     * once instead of waiting out the countdown.
     */
    private void onYzmRequestFailed() {
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("重新获取");
        getYzm.setEnabled(true);
        getYzm.setBackgroundResource(R.drawable.trans_bg);
        ToastUtils.show("获取验证码失败");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gotologin) {
            getActivity().finish();
        } else if (id == R.id.get_yzm) {
            // The phone must be non-empty and pass CheckUtil before the countdown and request
            // start; an invalid number starts neither.
            if (TextUtil.isEmpty(phone.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
            } else if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                // The first tick comes after one second and shows "59s". The button is re-enabled
                // when the handler counts down to zero, or at once when the request fails.
                mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                getYzm.setEnabled(false);
                getServiceYzm(phone.getText().toString());
            } else {
                ToastUtils.show("手机号码格式不正确");
            }
        } else if (id == R.id.bt_codelogin) {
            // Checks run in this order: agreement box, non-empty phone, non-empty code, phone
            // format, then code longer than three characters. E.g. "123" is rejected and "1234"
            // goes on to show the dialog and post.
            if (!agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            } else {
                if (TextUtil.isEmpty(phone.getText().toString())) {
                    ToastUtils.show("手机号码不能为空");
                } else if (TextUtil.isEmpty(yzm.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                        if (yzm.getText().toString().length() > 3) {
                            dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                            registerOrLogin();
                        } else {
                            ToastUtils.show("验证码格式不正确");
                        }
                    } else {
                        ToastUtils.show("手机号码格式不正确");
                    }
                }
            }
        } else if (id == R.id.agreeLayout) {
            // A tap anywhere on the row flips the checkbox and saves the new value.
            boolean isCheck = agree.isChecked();
            agree.setChecked(!isCheck);
            agreed = !isCheck;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        } else if (id == R.id.wechat) {
            // Each platform button does nothing but toast until the agreement box is ticked.
            if (!agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.sina) {
            if (!agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (id == R.id.qq) {
            if (!agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            } else {
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
            }
        } else if (id == R.id.tv_phoneAndPassLogin) {
            // Opens the password login screen with 0 as its second argument.
            PasswordLoginActivity.launch(getActivity(), 0);
        }
    }

    /**
     * 注册用户系统
     *
     */
    private void registerOrLogin() {
        // codeKey comes from the most recent get-code response, so it matches only the last code
        // requested, and it stays empty if none arrived.
        JSONObject object = new JSONObject();
        try {
            object.put("type", PasswordLoginFragment.PHONELOGIN);
            object.put("phone", phone.getText().toString());
            object.put("code", yzm.getText().toString());
            object.put("codeKey", codeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = object.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.loginFansByPhoneCode(), param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "注册结果");
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Success is judged only by an exact match of the server message; any other
                // message is shown to the user as it is.
                UserInfo info = JSON.parseObject(response, UserInfo.class);
                if ("处理成功".equals(info.getMessage())) {
                    ToastUtils.show("登录成功");
                    UseAppReport.getInstance().reportAppTime();
                    SaveUserInfoUtils.saveUserInfo(info);
                    // The fragment may already be detached when the response arrives, so the
                    // finish is guarded.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                    UseAppReport.getInstance().checkIsReportTimeData();
                } else {
                    ToastUtils.show(info.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！");
            }
        });
    }

    @Subscribe
    public void LoginMethodSkip(QuickLoginTypeEvent eventBean) {
        if (eventBean != null) {
            switch (eventBean.getMethod()) {
                //微信
                case WX:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
                    break;
                case QQ:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
                    break;
                //新浪微博
                case SINA:
                    IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void start() {
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
    }

    @Override
    public void onComplete(String data) {
        // Hands the platform's raw data string to loginThirdPlatform, which builds the server
        // request.
        loginThirdPlatform(data);
    }

    @Override
    public void error(String msg) {
        ToastUtils.show(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private String codeKey = "";
    /**
     * Each TIMECLOCK message takes one from cur and schedules the next a second later. Starting
     * from 60, the first tick shows 59 and the sixtieth reaches 0, which resets the text and
     * enables the button. The no-argument Handler uses the looper of the thread that builds the
     * fragment.
     */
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

    /**
     * Watches one input field; both instances restyle the same login button whichever field
     * changed.
     */
    class NewTextWatcher implements TextWatcher {

        private EditText editText;

        private int type;

        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneStr = editText.getText().toString();
            if (type == TYPE_PHONE) {
                phoneStr.length();
            }

            // Only the background changes: enabled needs exactly 11 phone characters and at least
            // 4 code characters. Clicks are still checked by onClick whatever the look.
            if (phone.getText().length() == 11 && yzm.getText().length() >= 4) {
                bt_codelogin.setBackgroundResource(R.drawable.feuc_bg_login_button_enable);
            } else {
                bt_codelogin.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The URL is built from company and product ids kept in shared preferences, both empty if
     * never saved. extraInfo is the raw platform data, used only to open the bind screen.
     */
    private void login(String param, String extraInfo) {
        String compandid = SpManager.getInstance().get("COMPANDID", "");
        String productid = SpManager.getInstance().get("PRODUCTID", "");
        Log.e("TAG", "Api.login(compandid, productid)" + Api.login(compandid, productid));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(compandid, productid), param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e(TAG, "登录结果");
                // Set before parsing, so it is raised for every response that arrives, including
                // failed logins.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserInfo info = JSON.parseObject(s, new TypeReference<UserInfo>() {
                });
                if (info == null) {
                    ToastUtils.show("登录失败");
                    return;
                }
                // On success the raw response and the parsed info are both saved, the push alias
                // is set to the user id, the activity finishes and QuickLoginFinishLastEvent(true)
                // is posted. An unknown third-party user goes to the bind screen with the platform
                // data, and a banned user sees the message and the activity finishes.
                if ("处理成功".equals(info.getMessage())) {
                    UseAppReport.getInstance().reportAppTime();
                    SaveUserInfoUtils.saveThirdPlatformInfo(s);
                    SaveUserInfoUtils.saveUserInfo(info);
                    //推送
                    IService.getService(IPush.class).setAlias(getActivity(), info.getData().get_id());
                    getActivity().finish();


                    EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                    UseAppReport.getInstance().checkIsReportTimeData();
                } else if ("第三方用户不存在".equals(info.getMessage())) {
                    //未绑定帐号
                    BindActivity.launch(getActivity(), extraInfo, 1);
                } else if ("该用户已被禁止登录".equals(info.getMessage())) {
                    ToastUtils.show(info.getMessage());
                    getActivity().finish();
                } else {
                    ToastUtils.show(info != null ? info.getMessage() : "登录失败");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("登录失败！");
            }
        });
    }

    private void loginThirdPlatform(String s) {
        JSONObject param = new JSONObject();
        try {
            // A "name", "iconurl" or "sex" missing from the platform data is sent empty.
            JSONObject external = new JSONObject(s);
            // The body carries a fixed access token, the current time in milliseconds, the
            // third-party type, name, avatar and sex read from the platform data, and the register
            // source.
            param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            param.put("timeStamp", System.currentTimeMillis());
            param.put("type", THIRDPLATFORM);
            param.put("name", external.optString("name"));
            param.put("thumbnail", external.optString("iconurl"));
            param.put("sex", external.optString("sex"));
            param.put("registerSource", OnAirConsts.REGISTER_SOURCE);

            // The full platform object is nested as it came. If s is not valid JSON, the
            // constructor throws before any field is added, and login still posts an empty "{}"
            // body.
            param.put("thirdPartyPlatform", external);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(param.toString(), s);
    }
}
