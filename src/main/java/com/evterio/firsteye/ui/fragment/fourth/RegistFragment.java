/*
 * Registers a new account by phone number and SMS code. Filling the form enables the buttons, and
 * a tapped button checks its input and starts a task on a new thread. The code button requests an
 * SMS code. The register button first has the code checked. Results come back as EventBus events
 * tagged "RegistFragment": action "regist" triggers the registration request, whose result either
 * re-enables the button or pops the screen. The location handler fills `location` in the
 * background so it can be sent with the registration.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;
import com.evterio.firsteye.ui.fragment.task.CheckPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.GetPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.LoginTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.LocaltionUtil;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.base.utils.MD5;
import com.evterio.firsteye.utls.UtilsPhone;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :注册界面
 */
public class RegistFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and cached, so a re-created view reuses the same widgets and skips all setup
     * below.
     */
    private View mView;
    private EditText username,yzmEdit,passwordEdit,passwordAgainEdit;
    private Button loginbtn,getYzmBtn;
    private String TAG = "LoginFragment";
    /**
     * Supplies the stored longitude and latitude read in regeditTask.
     */
    private SharedPreferencesHelper helper;
    /**
     * Holds the last string from the location handler; stays empty if no fix has arrived before
     * registration is sent.
     */
    private String location = "";

    /**
     * Description :获取注册页面实例
     */
    public static RegistFragment newInstance() {
        Bundle args = new Bundle();
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Description : 创建界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view already exists, listeners, location and EventBus registration are not set
        // up again.
        if(mView != null) return mView;
        helper = SharedPreferencesHelper.getInstance(this,"firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_regist, null);
        username = (EditText)mView.findViewById(R.id.username);
        yzmEdit = (EditText)mView.findViewById(R.id.yzm_edit);
        passwordEdit=(EditText)mView.findViewById(R.id.pass_edit);
        passwordAgainEdit=(EditText)mView.findViewById(R.id.pass_again_edit);
        loginbtn = (Button)mView.findViewById(R.id.loginbtn);
        getYzmBtn=(Button)mView.findViewById(R.id.yzmbtn);
        mView.findViewById(R.id.icon_back).setOnClickListener(this);

        loginbtn.setOnClickListener(this);
        getYzmBtn.setOnClickListener(this);

        // Started here so the position can arrive while the user fills the form, before
        // regeditTask reads `location`.
        getCurrentLocation();

        username.addTextChangedListener(textWatcher);
        passwordAgainEdit.addTextChangedListener(otherWather);
        passwordEdit.addTextChangedListener(otherWather);
        yzmEdit.addTextChangedListener(otherWather);
        // Paired with the unregister in onDestroyView; without it ReceiverTaskInfo never receives
        // task results.
        EventBus.getDefault().register(this);
        Log.d(TAG,"REGIST FRAGMENT " + mView );

        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Description : 获取验证码
     */
    private void getPhoneNumTask(){
        JSONObject jb = new JSONObject();

        try {
            // The token is the MD5 of the secret plus whole seconds, while timeStamp below is in
            // milliseconds: if currentTimeMillis returned 12345678, the hash input would end in
            // "12345" and timeStamp would be 12345678.
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() /1000));
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("codeLength", 6);
            jb.put("type", 1);
            // 60 matches the 60000 ms countdown started on the code button in onClick.
            jb.put("timeLength", 60);
            jb.put("phone", username.getText().toString());
            // The phone number is placed inside the URL path and also sent in the body.
            String url = Consts.YZMURL + username.getText().toString() +"/v1/checkCode/shortMsg/";
            GetPhoneNumTask topTask = new GetPhoneNumTask(this, Consts.POST, url, jb);
            // Network work runs on a new plain thread so the UI thread is not blocked; nothing
            // here waits for it.
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_back:
                pop();
                break;
            case R.id.yzmbtn:
                if(!CheckUtil.checkNotNull(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号不能为空");
                }else if(!UtilsTools.isMobileNO(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号格式不正确");
                }else{
                    // Starts a countdown of 60000 ms total at 1000 ms steps on the code button
                    // before the request is sent.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getYzmBtn, 60000, 1000);
                    mCountDownTimerUtils.start();
                    getPhoneNumTask();
                }
                break;
            case R.id.loginbtn:
                if(!UtilsTools.isMobileNO(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号格式不正确");
                }else if(!CheckUtil.checkNotNull(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号不能为空");
                }else if(!CheckUtil.checkNotNull(yzmEdit.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"验证码不能为空");
                }else if (!CheckUtil.checkNotNull(passwordEdit.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"密码不能为空");
                }else if (!UtilsTools.PasswordFormat(passwordEdit.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"密码格式不正确");
                }else if (!CheckUtil.checkNotNull(passwordAgainEdit.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"确认密码不能为空");
                }else if (!passwordEdit.getText().toString().equals(passwordAgainEdit.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"两次输入密码不一致");
                }else{
                    hideSoftInput();
                    // Blocks repeat taps while the check and registration are in flight; every
                    // branch of ReceiverTaskInfo except "regist" makes it clickable again.
                    loginbtn.setClickable(false);
                    isPhoneNumCheckTask();
                }
                break;
        }
    }
    /**
     * Description : 获取地址服务并启动
     */
    private void getCurrentLocation(){
        LocaltionUtil mLocation = new LocaltionUtil(getActivity());
        // A Handler created here binds to the UI thread's looper; overriding dispatchMessage
        // handles each message directly by its what code.
        mLocation.startLocation(new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.d(TAG,"开始定位");
                        break;
                    case 1:
                        // what 1 carries the position text as a String in obj; 0 and 2 only log
                        // start and stop.
                        location = (String) msg.obj;
                        break;
                    case 2:
                        Log.d(TAG,"定位停止");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void isPhoneNumCheckTask(){
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() /1000));
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("phone", username.getText().toString());
            jb.put("checkCode", yzmEdit.getText().toString());
            String url = Consts.YZMURL + username.getText().toString() +"/v1/checkCode/shortMsg/validate/";
            // The "RegistFragment" tag comes back in the event's whereFrom, which is how
            // ReceiverTaskInfo picks out its own results.
            CheckPhoneNumTask topTask = new CheckPhoneNumTask(getContext(), Consts.POST, url, jb,"RegistFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Attached only to the code and both password fields, so a change to the phone field alone
     * does not re-run this check.
     */
    private TextWatcher otherWather=new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Enables register only when all four fields are non-empty, switching the background
            // between the two drawables; format checks wait for onClick.
            if(!yzmEdit.getText().toString().equals("") && !passwordEdit.getText().toString().equals("") && !username.getText().toString().equals("") && !passwordAgainEdit.getText().toString().equals("") ){
                loginbtn.setBackgroundResource(R.drawable.btn_gray_rect_red);
                loginbtn.setClickable(true);
            }else{
                loginbtn.setBackgroundResource(R.drawable.btn_gray_rect);
                loginbtn.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher textWatcher=new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //判段手机号是否合法，来判断是否获取验证码
            if(s.length()<11){
                getYzmBtn.setClickable(false);
                getYzmBtn.setTextColor(Color.parseColor("#cbc9ca"));
            }else{
                getYzmBtn.setClickable(true);
                getYzmBtn.setTextColor(Color.parseColor("#E42626"));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public void regeditTask(){
        JSONObject jb = new JSONObject();
        try {
            // The confirmation field is sent, which onClick has already required to equal the
            // password field.
            jb.put("password", passwordAgainEdit.getText().toString());
            // Prefers the number the device reports and falls back to the typed one when that is
            // empty.
            if(CheckUtil.checkNotNull(UtilsPhone.getInstance(getActivity()).getPhoneNumber())){
                jb.put("mobilePhone", UtilsPhone.getInstance(getActivity()).getPhoneNumber());
            }else{
                jb.put("mobilePhone", username.getText().toString());
            }
            jb.put("authType", "");
            jb.put("productId", Consts.PRODUCTID);
            jb.put("username", username.getText().toString());
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            // The nickname is a fixed prefix plus the first five IMEI characters; an IMEI shorter
            // than five throws StringIndexOutOfBoundsException, which the JSONException handler
            // does not catch.
            jb.put("nickname", "用户" + UtilsPhone.getInstance(getActivity()).getIMEI().substring(0, 5));
            jb.put("imei", UtilsTools.getIMEI(getActivity()));
            jb.put("airMode", UtilsPhone.getInstance(getActivity()).isAirModeOpen() ? "1" : "0");
            jb.put("phoneModel", UtilsPhone.getInstance(getActivity()).getModel());
            jb.put("phoneBrand", UtilsPhone.getInstance(getActivity()).getBrand());
            jb.put("systemVersion", UtilsPhone.getInstance(getActivity()).getVersion());
            jb.put("screenWidth", UtilsPhone.getInstance(getActivity()).getScreenWidth());
            jb.put("screenHeight", UtilsPhone.getInstance(getActivity()).getScreenHeight());
            jb.put("totalMemory", UtilsPhone.getInstance(getActivity()).getTotalMemory());
            // Index 0 of getCpuInfo is sent as the model and index 1 as the rate.
            jb.put("cpuModel", UtilsPhone.getInstance(getActivity()).getCpuInfo()[0]);
            jb.put("cpuRate", UtilsPhone.getInstance(getActivity()).getCpuInfo()[1]);
            jb.put("macAddress", UtilsPhone.getInstance(getActivity()).getMacAddress());
            jb.put("getNetWorkType", UtilsPhone.getInstance(getActivity()).getNetWorkType());
            jb.put("longitude", helper.getString(Consts.LONGITUDE));
            jb.put("latitude", helper.getString(Consts.LATITUDE));
            jb.put("geographicalPosition", location);
            jb.put("appCode",Consts.PRODUCTID);



            // Tagged "RegistFragment" like the check task, so its result comes back through
            // ReceiverTaskInfo.
            LoginTask topTask = new LoginTask(getContext(), Consts.POST, Consts.REGRURL, jb,"RegistFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * EventBus回调
     */
    @Subscribe
    public void ReceiverTaskInfo(ReceiverTaskInfoEvent event) {
        // Events from other screens are ignored here.
        if(event.whereFrom.equals("RegistFragment")){
            Log.d("RegistFragment",event.result);
            if(event.action.equals("regist")){
                // "regist" follows a successful code check and chains straight into the
                // registration request.
                regeditTask();
            }else if(event.action.equals("yzmerror")){
                loginbtn.setClickable(true);
                // Clears the code after a failure so the user must enter a new one; only
                // "yzmerror" shows the server's message.
                yzmEdit.setText("");
                UtilsTools.showShortToast(getActivity(),event.result);
            }else if(event.action.equals("rigisterror")){
                loginbtn.setClickable(true);
                yzmEdit.setText("");
            }else{
                // Any other action is treated as completion: the button is restored and the screen
                // is closed.
                loginbtn.setClickable(true);
                pop();
            }
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
