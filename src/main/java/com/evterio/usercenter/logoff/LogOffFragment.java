/*
 * Runs the account-cancellation flow: the user requests an SMS verification code for the stored
 * phone number, types it, and submits. Requesting a code starts a 60-second countdown on mHandler
 * and sends a signed request whose reply supplies codeKey. Submitting posts code, codeKey and
 * phone with the token header. On success it notifies the shop service, signs the user out
 * locally, resets the push alias and finishes the host activity. A failed code request cancels the
 * countdown through onYzmRequestFailed.
 */
package com.evterio.usercenter.logoff;

import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.FinishActivityEvent;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LogOffFragment extends Fragment implements View.OnClickListener {
    private EditText etCode;
    private TextView getYzm;
    private Button btnLogOff;
    private CustomProgress dialog;
    private String phone;
    /**
     * Starts empty and is filled only by a successful code reply; logOff sends whatever value it
     * holds at submit time.
     */
    private String codeKey = "";
    final int TIMECLOCK = 0;
    /**
     * Seconds left in the resend countdown; it returns to 60 whenever the countdown ends or the
     * code request fails.
     */
    int cur = 60;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers cur by one and schedules the next tick a second later. Starting
            // from 60, the first tick shows 59s, the 59th shows 1s, and the 60th reaches 0,
            // restoring the button instead of scheduling again.
            if (msg.what == TIMECLOCK) {
                cur--;
                if (cur == 0) {
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setTextColor(Color.parseColor("#1687AF"));
                } else {
                    getYzm.setTextColor(Color.parseColor("#666666"));
                    getYzm.setText(cur + "s后重发");
                    sendEmptyMessageDelayed(TIMECLOCK, 1000);
                }

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_log_off, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        etCode = view.findViewById(R.id.code);
        getYzm = view.findViewById(R.id.get_yzm);
        btnLogOff = view.findViewById(R.id.btn_logoff);

        getYzm.setOnClickListener(this);
        btnLogOff.setOnClickListener(this);

        // Read once when the view is built; an empty value blocks code requests in onClick.
        phone = IService.getService(IUserData.class).getPhoneNum();

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only restyles the submit button; it stays clickable, and onClick itself ignores
                // an empty code.
                String codeNum = etCode.getText().toString();
                if (codeNum.length() > 0) {
                    btnLogOff.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    btnLogOff.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.get_yzm) {
            if (!TextUtils.isEmpty(phone)) {
                // The first tick is queued before the request, and the button is disabled so
                // repeated taps cannot start parallel countdowns or requests.
                mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                getYzm.setEnabled(false);
                getYzm();
            } else {
                ToastUtils.show("未获取到手机号");
            }
        } else if (id == R.id.btn_logoff) {
            if (!TextUtils.isEmpty(etCode.getText().toString())) {
                // The progress dialog is kept in a field so either network callback can dismiss
                // it.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                logOff();
            }
        }
    }

    private void logOff() {

        // A JSONException from put is only printed, so the body may lack the later fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", etCode.getText().toString());
            jsonObject.put("codeKey", codeKey);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> headers = HeaderUtils.buildTokenHeader();

        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.logOff(), jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than 0 only dismisses the dialog; no message is shown
                            // and the screen stays open.
                            if (jsonObject.getInt("code") == 0) {

                                //退出商城登录
                                loginOffFormShop();

                                FocusChangeApi.getInstance().setRefreshItem(true);

                                UMengAnalyticsApi.onProfileSignOff();

                                IService.getService(IUserData.class).loginOut();
                                IService.getService(IPush.class).setAlias(getActivity(), "stgs_jpush");

                                ToastUtils.show("注销成功");

                                // Posting to the button queues finishing on its UI thread after
                                // this callback returns; the event asks other listeners to close
                                // as well.
                                btnLogOff.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        EventBus.getDefault().post(new FinishActivityEvent(true));
                                        getActivity().finish();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A network error only closes the dialog, leaving the user free to submit
                        // again.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

    }

    /***
     * 退出时通报给商城
     */
    private void loginOffFormShop() {
        // Its outcome is only logged, so a failed shop sign-out never changes the cancellation
        // result.
        String url = Api.loginOffShop();

        Map<String, String> header = new HashMap<>();
        header.put("token", SpManager.getInstance().get("access_token"));
        DefaultHttpManager.getInstance().callForStringData(1, url, header, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(s);
                    if (json != null) {
                        if (json.getInteger("code") == 0) {
                            Log.d("TAG", "handleResponse: ===退出商城登录成功");
                        } else {
                            Log.d("TAG", "handleResponse: ===退出商城登录失败");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d("TAG", "onResponseError: ===退出商城登录失败");
            }
        });
    }


    private void getYzm() {
        // The signing value mixes the app secret with the current time in whole seconds, while
        // timeStamp is in milliseconds; the same three values go into the JSON body and into
        // params for the signature.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000);
        long timeStamp = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("timeStamp", timeStamp + "");
        params.put("phone", phone);

        Map<String, String> headers = new HashMap<>();
        // If signing throws, the exception is printed and the request is still sent with whatever
        // headers were set.
        try {
            headers.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(params, timeStamp));
            headers.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            headers.put("XY-Nonce", EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }

        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, 2, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("data")) {
                        // data arrives as a string holding JSON, so it is parsed a second time.
                        // Any failure leaves codeKey unchanged and stops the countdown.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        codeKey = data.getString("codeKey");
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing codeKey inside data, is treated like
                    // a network error. A reply without data leaves codeKey as it was and the
                    // countdown running.
                    onYzmRequestFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                onYzmRequestFailed();
            }
        });
    }

    private void onYzmRequestFailed() {
        // Removing pending ticks stops the countdown; the rest mirrors the state set when it
        // reaches 0, so the user can request a code again at once.
        mHandler.removeMessages(TIMECLOCK);
        cur = 60;
        getYzm.setText("重新获取");
        getYzm.setEnabled(true);
        getYzm.setTextColor(Color.parseColor("#1687AF"));
        ToastUtils.show("获取验证码失败");
    }

}
