/*
 * Collects a phone number and an SMS code, then registers a third-party account against that
 * phone. newInstance supplies a JSON string of third-party profile data and an origin code as
 * arguments. The code button starts a 60-second countdown on mHandler while getYzm requests a code
 * and stores the returned codeKey. The submit button validates the fields and calls regist, which
 * sends that codeKey with the typed code. On success the user is saved, a push alias is set, the
 * host activity finishes and a QuickLoginFinishLastEvent is posted.
 */
package com.evterio.usercenter.bind;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.PasswordLoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static String USERINFO = "userInfo";
    private static String FROMKEY = "fromkey";

    private String info;
    private int form;

    private String TAG = BindPhoneFragment.class.getSimpleName();

    /**
     * Loaded from the stored USER_AGREEMENT_KEY flag and rewritten on each toggle; the submit
     * check reads the checkbox, not this field.
     */
    private boolean agreed;
    private CustomProgress dialog;

    private EditText tuijianren;
    private TextView getYzm, login, agreement, secret;
    private CheckBox agree;
    private LinearLayout agreeLayout;
    private RelativeLayout titleLayout;
    private EditText userName, userPassword;
    final int TIMECLOCK = 0;
    /**
     * Seconds left in the countdown; each TIMECLOCK message lowers it by one and it resets to 60
     * when it reaches 0 or a request fails.
     */
    int cur = 60;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so the button updates below run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMECLOCK) {
                cur--;
                // At zero the countdown ends: the counter resets, the button is relabelled and
                // re-enabled, and no further message is queued. From 60, ticks show 59s down to
                // 1s, and the 60th tick restores the button.
                if (cur == 0) {
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.trans_bg);
                } else {
                    getYzm.setText(cur + "s后重发");
                    // Each tick queues the next, so one TIMECLOCK message stays pending for as
                    // long as the countdown runs.
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
        }
    };

    public BindPhoneFragment() {
    }

    /**
     * Arguments travel in a Bundle so they are still there when the system recreates the fragment.
     */
    public static BindPhoneFragment newInstance(String userInfo, int fromKey) {
        Bundle args = new Bundle();
        args.putString(USERINFO, userInfo);
        args.putInt(FROMKEY, fromKey);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feuc_fragment_bind_phone, container, false);
        // getArguments is expected to be non-null; a fragment built without newInstance would
        // throw here.
        info = getArguments().getString(USERINFO);
        form = getArguments().getInt(FROMKEY);
        getYzm = rootView.findViewById(R.id.get_yzm);
        login = rootView.findViewById(R.id.login);
        userName = rootView.findViewById(R.id.user_name);
        userPassword = rootView.findViewById(R.id.user_password);
        tuijianren = rootView.findViewById(R.id.tuijianren);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        MainColorUtils.setToolbarColor(titleLayout);
        agreement = rootView.findViewById(R.id.agreement);
        secret = rootView.findViewById(R.id.secret);
        agree = rootView.findViewById(R.id.agree);
        agreeLayout = rootView.findViewById(R.id.agreeLayout);

        secret.setTextColor(MainColorUtils.getMainColor(getActivity()));
        agreement.setTextColor(MainColorUtils.getMainColor(getActivity()));
        agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
        // The box always starts unchecked, whatever value was just read into agreed, so the user
        // must tick it on each visit before submitting.
        agree.setChecked(false);

        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Both fields share one watcher class; the second argument marks which field it watches, 0
        // for the phone.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));

        return rootView;
    }

    /**
     * Set by a code response that has a "data" field and sent with regist; it stays empty until
     * then and keeps the last value if a later response lacks "data".
     */
    private String codeKey = "";

    private void getYzm(String phone) {
        // accessToken is an MD5 of the app secret plus the current time in seconds, while
        // timeStamp is in milliseconds; both go into the body and into the signed map.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + (System.currentTimeMillis() / 1000));
        long timeStamp = System.currentTimeMillis();
        JSONObject param = new JSONObject();
        try {
            param.put("accessToken", accessToken);
            param.put("timeStamp", timeStamp);
            param.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed map repeats the body fields with timeStamp as a string, and
        // EncryptRequestUtil signs it with that same millisecond value. An exception while
        // building headers is only printed, and the request is still sent with whatever headers
        // were added.
        Map map = new HashMap();
        map.put("accessToken", accessToken);
        map.put("timeStamp", timeStamp + "");
        map.put("phone", phone);
        Map<String, String> heads = new HashMap<>();
        try {
            heads.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(map, timeStamp));
            heads.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            heads.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(heads, 2, Api.getYzm(), param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "获取验证码结果" + response);
                try {
                    // "data" is read with getString and parsed again. This accepts both a nested
                    // object and a JSON-encoded string. Parse failures and network errors stop the
                    // countdown and re-enable the button.
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "data" leaves codeKey unchanged and lets the countdown
                    // run on.
                    if (jsonObject.has("data")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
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
     * Undoes what the get_yzm click set up: it drops the pending tick so the countdown stops,
     * restores the counter and the button, and tells the user.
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
     * A "name", "iconurl" or "sex" missing from info is sent empty. If info is not JSON, a
     * JSONException reaches the outer catch, no request is sent and no message is shown.
     */
    private void regist() {
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            long timestamp = System.currentTimeMillis();
            json.put("timeStamp", timestamp);
            json.put("type", PasswordLoginFragment.THIRDPLATFORM);
            JSONObject otherInfo = new JSONObject(info);
            json.put("phone", userName.getText().toString());
            json.put("name", otherInfo.optString("name"));
            json.put("thumbnail", otherInfo.optString("iconurl"));
            json.put("sex", otherInfo.optString("sex"));
            // The whole parsed profile object is sent as well, not just the three fields picked
            // out above.
            json.put("thirdPartyPlatform", otherInfo);
            json.put("code", userPassword.getText().toString());
            json.put("codeKey", codeKey);
            json.put("registerSource", OnAirConsts.REGISTER_SOURCE);

            Log.e("TAG", "Api.login(compandid, productid)" + Api.oldRegist());

            DefaultHttpManager.getInstance().postJsonStringForData(2, Api.oldRegist(),
                    json.toString(), new DefaultHttpCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            Log.e(TAG, "注册结果" + response);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // fastjson parses the reply into UserInfo. Only code 0 together with
                            // isDel "0" logs the user in; any other code or isDel shows the
                            // server's message and leaves the screen open.
                            final UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                            if (userInfo.getCode() == 0) {
                                if ("0".equals(userInfo.getData().getIsDel())) {
                                    // The raw response and the parsed user are saved before the
                                    // alias is set and the activity finishes.
                                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                                    SaveUserInfoUtils.saveUserInfo(userInfo);
                                    IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().get_id());
                                    getActivity().finish();
                                    // Posted with true after the host activity is told to finish.
                                    EventBus.getDefault().post(new QuickLoginFinishLastEvent(true));
                                } else {
                                    ToastUtils.show(userInfo.getMessage());
                                }
                            } else {
                                ToastUtils.show(userInfo.getMessage());
                            }
                        }

                        @Override
                        public void onResponseError(Throwable error) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtils.show("注册失败！");
                        }
                    });
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click routed here, before any validation.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = v.getId();
        if (id == R.id.login) {
            //处理注册
            if (!agree.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }
            if (TextUtil.isEmpty(userPassword.getText().toString())) {
                ToastUtils.show("验证码不能为空");
                return;
            }
            if (!CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
            // The code needs more than 3 characters: "123" is rejected, while "1234" shows the
            // progress dialog, which either regist callback dismisses.
            if (userPassword.getText().toString().length() > 3) {
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                regist();
            } else {
                ToastUtils.show("请输入正确的验证码");
            }
        } else if (id == R.id.get_yzm) {
            //获取验证码
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }

            if (!CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
            // The countdown starts before the request; a failed request stops it.
            mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
            getYzm.setEnabled(false);
            getYzm(userName.getText().toString());
        } else if (id == R.id.agreeLayout) {
            // The whole row toggles the box, and the new state is saved under USER_AGREEMENT_KEY,
            // the key read when the view is created.
            boolean ag = agree.isChecked();
            agree.setChecked(!ag);
            agreed = !ag;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }
    }

    /**
     * Recolours the submit button on every edit of either field. It only changes the background;
     * onClick still runs its own validation.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        private int type;
        private final int TYPE_PHONE = 0;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = editText.getText().toString();
            if (type == TYPE_PHONE) {
                int len = email.length();
            }
            // The enabled look needs an 11-character phone and a code of at least 4 characters, so
            // 11 digits with "123" stays disabled. Reading both fields here gives the same result
            // whichever field changed.
            if (userName.getText().length() == 11 && userPassword.getText().length() >= 4) {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_enable);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
