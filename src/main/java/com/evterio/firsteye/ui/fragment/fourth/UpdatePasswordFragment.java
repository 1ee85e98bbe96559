/*
 * Drives one screen for three phone-verified jobs chosen by the flag argument: "0" changes the
 * password, "1" recovers it, and any other value binds a phone number. The user types a phone,
 * requests an SMS code, then submits. Submit first sends the code for validation, and each request
 * runs on its own new thread. Replies arrive as ReceiverTaskInfoEvent on EventBus: an "update"
 * action sends the account change, and "saveInfo" may forward a stored phone before closing the
 * screen. The EventBus registration made in onCreateView is undone in onDestroyView.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;
import com.evterio.firsteye.ui.fragment.task.CheckPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.GetPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.UpdateBindInfoTask;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.base.utils.MD5;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码，修改密码
 */
public class UpdatePasswordFragment extends BaseFragment implements View.OnClickListener {
    private Button mGetYzm;
    private Button mSubmit;
    private Button mXieYi;
    private ImageView back;
    private EditText phoneEdit;
    private EditText yzmEdit;
    private EditText passwordEdit;
    private TextView mTitle;

    /**
     * Cached inflated view, reused when onCreateView is called again.
     */
    private View mView;

    /**
     * Chooses the mode for the whole screen and is read by the watcher, the submit checks and the
     * request body.
     */
    private String flag;

    private SharedPreferencesHelper helper = null;

    /**
     * The flag string is read back in onCreateView. "0" and "1" show the password field; any other
     * value hides it and shows the agreement toggle.
     */
    public static UpdatePasswordFragment newInstance(String ss) {
        Bundle args = new Bundle();
        args.putString("flag", ss);
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Enables submit only when the code and phone are filled, plus the password for flags "0" and
     * "1". It is attached only to the code and password fields, so editing the phone alone does
     * not refresh the button.
     */
    private TextWatcher otherWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!yzmEdit.getText().toString().equals("") && !phoneEdit.getText().toString().equals("")) {
                if (flag.equals("0") || flag.equals("1")) {
                    if (!passwordEdit.getText().toString().equals("")) {
                        mSubmit.setBackgroundResource(R.drawable.btn_gray_rect_red);
                        mSubmit.setClickable(true);
                    } else {
                        mSubmit.setBackgroundResource(R.drawable.btn_gray_rect);
                        mSubmit.setClickable(false);
                    }
                } else {
                    mSubmit.setBackgroundResource(R.drawable.btn_gray_rect_red);
                    mSubmit.setClickable(true);
                }

            } else {
                mSubmit.setBackgroundResource(R.drawable.btn_gray_rect);
                mSubmit.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the view is already built, it is returned unchanged. The EventBus registration
        // dropped in onDestroyView still has to be made again.
        if (mView != null) {
            EventBus.getDefault().register(this);
            return mView;
        }
        Log.d("updatePassword", "onCreateView");
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_update_password, null);
        phoneEdit = (EditText) mView.findViewById(R.id.username);
        yzmEdit = (EditText) mView.findViewById(R.id.yzm_edit);
        passwordEdit = (EditText) mView.findViewById(R.id.pass_edit);
        back = (ImageView) mView.findViewById(R.id.icon_back);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mGetYzm = (Button) mView.findViewById(R.id.yzmbtn);
        mSubmit = (Button) mView.findViewById(R.id.loginbtn);
        mXieYi = (ToggleButton) mView.findViewById(R.id.xieyi);
        // Attached before the phone is prefilled below, so a stored phone of 11 or more characters
        // enables the get-code button at once.
        phoneEdit.addTextChangedListener(textWatcher);
        mGetYzm.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        back.setOnClickListener(this);

        // flag is set here, before otherWather is attached, because that watcher reads it on each
        // change.
        flag = getArguments().getString("flag");
        if (flag.equals("0")) {
            mTitle.setText("修改密码");
            mXieYi.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(helper.getString(Consts.PHONE));
        } else if (flag.equals("1")) {
            mTitle.setText("找回密码");
            mXieYi.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.VISIBLE);
            phoneEdit.setText(helper.getString(Consts.PHONE));
        } else {
            mTitle.setText("绑定手机号");
            mXieYi.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.GONE);

        }
        passwordEdit.addTextChangedListener(otherWather);
        yzmEdit.addTextChangedListener(otherWather);
        EventBus.getDefault().register(this);
        return mView;
    }


    @Subscribe
    public void ReceiverTaskInfo(ReceiverTaskInfoEvent event) {
        // Other screens share the bus, so only events tagged with this fragment's name are
        // handled.
        if (event.whereFrom.equals("UpdatePasswordFragment")) {

            Log.d("UpdatePasswordFragment", event.result);
            // An "update" event is the only path in this fragment that calls UpdateInfoTask.
            if (event.action.equals("update")) {
                UpdateInfoTask();
            } else if (event.action.equals("saveInfo")) {
                // saveInfo comes for every reply: the phone is kept only when the server bound it.
                try {
                    if (flag.equals("2") && new JSONObject(event.result).getString("code").equals("0")) {
                        helper.putString(Consts.PHONE, phoneEdit.getText().toString());
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse skips the save, but any phone already stored is
                    // still forwarded and the screen still closes.
                    e.printStackTrace();
                }
                // For flags "0" and "1" this is the phone saved earlier, not the one typed here.
                String phone = helper.getString(Consts.PHONE);
                if (CheckUtil.checkNotNull(phone)) {
                    EventBus.getDefault().post(new ReceiverTaskInfoEvent("other", "BindUserInfoFragment", phone));
                }
                pop();
            } else {
                UtilsTools.showShortToast(getActivity(), event.result);
            }

        }
    }

    /**
     * Builds the body per flag. "0" sends the stored user id and new password with type "0". "1"
     * names the account by phone as username, with type "1". "2" sets the phone as both
     * mobilePhone and username, with type "0". Any other flag sends only the token and time stamp.
     */
    private void UpdateInfoTask() {
        JSONObject jb = new JSONObject();
        try {
            // Uses the fixed ASSTOKEN, unlike the SMS requests, which hash the secret with the
            // current second.
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            if (flag.equals("0")) {
                jb.put("id", helper.getString(Consts.USERID));
                jb.put("password", passwordEdit.getText().toString());
                jb.put("type", "0");
            } else if (flag.equals("1")) {
                jb.put("type", "1");
                jb.put("username", phoneEdit.getText().toString());
                jb.put("password", passwordEdit.getText().toString());
            } else if (flag.equals("2")) {
                jb.put("type", "0");
                jb.put("id", helper.getString(Consts.USERID));
                jb.put("mobilePhone", phoneEdit.getText().toString());
                jb.put("username", phoneEdit.getText().toString());
            }
            // The last argument is the same tag that ReceiverTaskInfo filters on.
            UpdateBindInfoTask topTask = new UpdateBindInfoTask(getContext(), Consts.POST, Consts.UPDATEINFOURL, jb, "UpdatePasswordFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getPhoneNumTask() {
        JSONObject jb = new JSONObject();
        try {
            // The token is the MD5 of the app secret followed by the time in whole seconds. For
            // example, 12345678 ms appends 12345. timeStamp below stays in milliseconds.
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() / 1000));
            jb.put("timeStamp", System.currentTimeMillis());
            // Asks for a 6-digit code. timeLength 60 matches the 60000 ms countdown started in
            // onClick.
            jb.put("codeLength", 6);
            jb.put("type", 1);
            jb.put("timeLength", 60);
            jb.put("phone", phoneEdit.getText().toString());
            // The typed phone goes into the URL path as well as the body.
            String url = Consts.YZMURL + phoneEdit.getText().toString() + "/v1/checkCode/shortMsg/";
            GetPhoneNumTask topTask = new GetPhoneNumTask(this, Consts.POST, url, jb);
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed code for validation. Submit reaches the account change only through this
     * check, never directly.
     */
    private void isPhoneNumCheckTask() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() / 1000));
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("phone", phoneEdit.getText().toString());
            jb.put("checkCode", yzmEdit.getText().toString());
            // Same phone-in-path pattern as the send request, with a validate suffix.
            String url = Consts.YZMURL + phoneEdit.getText().toString() + "/v1/checkCode/shortMsg/validate/";
            CheckPhoneNumTask topTask = new CheckPhoneNumTask(getContext(), Consts.POST, url, jb, "UpdatePasswordFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gates the get-code button on length alone. Fewer than 11 characters greys it out and
     * disables it; 11 or more turns it red and clickable. The real format check happens only on
     * click.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() < 11) {
                mGetYzm.setClickable(false);
                mGetYzm.setTextColor(Color.parseColor("#cbc9ca"));
            } else {
                mGetYzm.setClickable(true);
                mGetYzm.setTextColor(Color.parseColor("#E42626"));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                pop();
                break;
            case R.id.yzmbtn:
                hideSoftInput();
                // Empty and malformed phones are rejected before the countdown starts, so a
                // refused click leaves the button usable.
                if (!CheckUtil.checkNotNull(phoneEdit.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "手机号不能为空");
                    return;
                }
                if (!UtilsTools.isMobileNO(phoneEdit.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "手机号格式不正确");
                    return;
                }
                // Started before the request: 60000 ms total in 1000 ms steps.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mGetYzm, 60000, 1000);
                mCountDownTimerUtils.start();

                getPhoneNumTask();
                break;
            case R.id.loginbtn:
                hideSoftInput();
                if (!CheckUtil.checkNotNull(phoneEdit.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "用户名不能为空");
                    return;
                }
                if (!CheckUtil.checkNotNull(yzmEdit.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "验证码不能为空");
                    return;
                }
                // Password rules apply only to flags "0" and "1"; binding needs just phone and
                // code. A password shorter than 6 characters is rejected before PasswordFormat is
                // consulted.
                if (flag.equals("0") || flag.equals("1")) {
                    if (!CheckUtil.checkNotNull(passwordEdit.getText().toString())) {
                        UtilsTools.showShortToast(getActivity(), "密码不能为空");
                        return;
                    }
                    if (passwordEdit.getText().length() < 6) {
                        UtilsTools.showShortToast(getActivity(), "密码格式不正确");
                        return;
                    }
                    if (!UtilsTools.PasswordFormat(passwordEdit.getText().toString())) {
                        UtilsTools.showShortToast(getActivity(), "密码格式不正确");
                        return;
                    }
                }
                hideSoftInput();
                // Only the validation request is sent here; the account change waits for an
                // "update" event.
                isPhoneNumCheckTask();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made on either path of onCreateView. Without it, the re-register
        // on the cached-view path would meet a subscriber EventBus already holds.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
