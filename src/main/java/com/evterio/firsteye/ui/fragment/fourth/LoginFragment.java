/*
 * Runs a login screen that supports SMS-code login, phone-and-password login, and sign-in through
 * WeChat, Weibo and QQ, and it can register a new account from any of these. Each network request
 * is built as a JSONObject and handed to a task runnable on a new thread. Results come back as
 * ReceiverTaskInfoEvent objects on EventBus, and ReceiverTaskInfo chooses the next step by the
 * event's action: register, authenticate, log the login and close, or show an error. The loginMode
 * field is state shared across these steps and decides which credentials AuthTask sends. The
 * inflated view is cached and reused, and the EventBus registration is renewed on each
 * onCreateView and dropped in onDestroyView.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.ui.fragment.task.AutoTask;
import com.evterio.firsteye.ui.fragment.task.CheckPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.GetPhoneNumTask;
import com.evterio.firsteye.ui.fragment.task.LoginTask;
import com.evterio.firsteye.ui.fragment.task.SaveLogTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.LocaltionUtil;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.base.utils.MD5;
import com.evterio.firsteye.utls.UtilsPhone;
import com.evterio.firsteye.utls.UtilsTools;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method serves every clickable view, told apart by
 * view id.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mWxLogin,mQQLogin,mSinaLogin;
    private EditText username,pass;
    private Button loginbtn,yzmbtn,findPassword;
    private TextView mRegist,mLoginSwitch,logintxt,exitbtn;
    private View mView;
    /**
     * Filled in asynchronously by the location handler. If no fix has arrived yet it is still
     * null, and JSONObject.put with a null value removes the key, so regeditTask then sends no
     * geographicalPosition.
     */
    private String addressStr;
    /**
     * Public and static, so it can be reached without a reference to the fragment. loginWithSina
     * sets it, and AuthListener.onComplete sets it back to null.
     */
    public static SsoHandler mSsoHandler ;
    // 通过WXAPIFactory工厂获取IWXAPI的实例
    private IWXAPI mWeixinAPI;
    /**
     * Loading popup, shown only for WeChat login. The getUserInfo branch and the fallback error
     * branch of ReceiverTaskInfo dismiss it.
     */
    public SharePopupWindow dialog;
    /**
     * Only assigned on the first onCreateView, so regeditTask and setDataToServer depend on the
     * view having been created.
     */
    public SharedPreferencesHelper helper=null;
    private String TAG ="LoginFragment";
    /**
     * The login_mode switch only toggles between 0 and 1. ReceiverTaskInfo sets 2, 3 or 4 before a
     * third-party registration, and its fallback branch resets any value above 1 back to 0.
     */
    private int  loginMode=0;//0 免密码 1 帐号密码 2 微信 3 QQ 4 微博

    /**
     * Static, and loaded from resources in onCreateView. loginWithWeixin reads it, so it needs the
     * view to have been created first.
     */
    static String AppId;
    static String AppSecret;
    /**
     * Replaced by a new instance on every QQ click.
     */
    private Tencent mTencent;
    /**
     * Attached to the code/password field. It turns the login button red as soon as that field is
     * non-empty and gray when it is empty, without looking at the phone field. Because
     * phonetextWatcher also sets this background, whichever field changed last decides the colour.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() < 1) {
                loginbtn.setBackgroundResource(R.drawable.btn_gray_rect);
            } else {
                loginbtn.setBackgroundResource(R.drawable.btn_gray_rect_red);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Attached to the phone field. Below 11 characters it grays both the code button and the login
     * button. At 11 or more it reddens the code and find-password buttons, and reddens login only
     * if the password field already holds at least 6 characters. For example, 11 digits with a
     * 4-character code leaves the login background unchanged.
     */
    private TextWatcher phonetextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() < 11) {
                yzmbtn.setTextColor(Color.parseColor("#cbc9ca"));
                loginbtn.setBackgroundResource(R.drawable.btn_gray_rect);
            } else {
                findPassword.setTextColor(Color.parseColor("#E42626"));
                yzmbtn.setTextColor(Color.parseColor("#E42626"));
                if(pass.getText().toString().length() >= 6 ){
                    loginbtn.setBackgroundResource(R.drawable.btn_gray_rect_red);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The arguments Bundle is empty, so the fragment takes no parameters.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Hides the keyboard each time the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            hideSoftInput();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built on the first call. onDestroyView unregisters from EventBus, so
        // registration is restored here. The isRegistered check matters because EventBus throws if
        // a subscriber is registered twice.
        if (mView != null) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return mView;
        }else{
            // Stored in static fields, shared by every instance of the fragment.
            AppId=getResources().getString(R.string.appid);
            AppSecret=getResources().getString(R.string.appsecret);
            helper = SharedPreferencesHelper.getInstance(this, "firsteye");
            mView = inflater.inflate(R.layout.fragment_tab_four_login,null);
            username = (EditText)mView.findViewById(R.id.username);
            pass = (EditText)mView.findViewById(R.id.pass);
            loginbtn = (Button)mView.findViewById(R.id.loginbtn);
            yzmbtn = (Button)mView.findViewById(R.id.yzmbtn);
            mWxLogin=(ImageView) mView.findViewById(R.id.wx_login);
            mSinaLogin=(ImageView) mView.findViewById(R.id.sina_login);
            mQQLogin=(ImageView) mView.findViewById(R.id.qq_login);
            findPassword=(Button) mView.findViewById(R.id.find_pass);
            mLoginSwitch=(TextView) mView.findViewById(R.id.login_mode);
            mRegist=(TextView)mView.findViewById(R.id.regist);
            mView.findViewById(R.id.icon_back).setOnClickListener(this);
            loginbtn.setOnClickListener(this);
            yzmbtn.setOnClickListener(this);
            mWxLogin.setOnClickListener(this);
            mSinaLogin.setOnClickListener(this);
            mQQLogin.setOnClickListener(this);
            findPassword.setOnClickListener(this);
            mLoginSwitch.setOnClickListener(this);
            mRegist.setOnClickListener(this);
            // Location lookup starts once per newly built view. Its address reaches addressStr
            // through the handler in getCurrentLocation.
            getCurrentLocation();
            pass.addTextChangedListener(textWatcher);
            username.addTextChangedListener(phonetextWatcher);
            // Only this branch registers unconditionally, because a freshly built view follows
            // either the first creation or an unregister in onDestroyView.
            EventBus.getDefault().register(this);
            return mView;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Requests an SMS code for the typed phone number. The token hashes the app secret
     * concatenated with whole seconds, while timeStamp is sent in milliseconds. For example, at
     * 12345678 ms the token hashes APPSECRECT + "12345" and timeStamp is 12345678. The integer
     * division truncates toward zero.
     */
    public void getPhoneNumTask() {

        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis()/1000));// 校验令牌
            jb.put("timeStamp",System.currentTimeMillis());// 请求时间戳 到毫秒数
            jb.put("codeLength", 6);//验证码长度
            jb.put("type",1);
            jb.put("timeLength",60);//短信有效时间 单位（秒）
            jb.put("phone",username.getText().toString());// 用户电话
            // The phone number appears both in the URL path and in the body.
            String url =Consts.YZMURL +username.getText().toString() +"/v1/checkCode/shortMsg/";
            // Unlike the other tasks, this one receives the fragment itself rather than a Context.
            GetPhoneNumTask topTask = new GetPhoneNumTask(LoginFragment.this , Consts.POST, url, jb);
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitbtn:
                EventBus.getDefault().post(new TabSelectedEvent(3));
                pop();
                UtilsTools.showShortToast(getActivity(),"退出登录成功");
                break;
            // Same steps as onBackPressedSupport: hide the keyboard, announce tab 3, then pop this
            // fragment.
            case R.id.icon_back:
                hideSoftInput();
                EventBus.getDefault().post(new TabSelectedEvent(3));
                pop();
                break;
            // Rejects an empty or malformed number before anything is sent. The countdown is built
            // with the button, 60000 and 1000, which matches the 60-second timeLength in the
            // request, and it is started before the request thread.
            case R.id.yzmbtn:
                if(!CheckUtil.checkNotNull(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号不能为空");
                }else if (!UtilsTools.isMobileNO(username.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(),"手机号格式不正确"
                    );
                }else{
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(yzmbtn, 60000, 1000);
                    mCountDownTimerUtils.start();
                    getPhoneNumTask();
                }
                break;
            case R.id.find_pass:
                EventBus.getDefault().post(new StartBrotherEvent(UpdatePasswordFragment.newInstance("1")));
                break;
            // Both modes check the phone field first. Mode 0 then sends the typed code for server
            // validation, and mode 1 checks the password format and authenticates straight away.
            case R.id.loginbtn:
                if(!CheckUtil.checkNotNull(username.getText().toString())){
                    UtilsTools.showShortToast(getActivity(),"手机号不能为空");
                }else if (!UtilsTools.isMobileNO(username.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(),"手机号格式不正确");}
                else{
                    if(loginMode ==0){
                    if(!CheckUtil.checkNotNull(pass.getText().toString())){
                        UtilsTools.showShortToast(getActivity(),"验证码不能为空");
                    }else{
                        hideSoftInput();
                        // The button stays disabled until ReceiverTaskInfo handles getUserInfo,
                        // yzmerror or the fallback branch. The regist and AuthUserInfo branches
                        // leave it disabled.
                        loginbtn.setClickable(false);
                        isPhoneNumCheckTask();
                    }}
                    else if(loginMode ==1){
                        if(!CheckUtil.checkNotNull(pass.getText().toString())){
                            UtilsTools.showShortToast(getActivity(),"密码不能为空");
                        } else if (!UtilsTools.PasswordFormat(pass.getText().toString())) {
                            UtilsTools.showShortToast(getActivity(),"密码格式不正确" );
                        }else {
                            hideSoftInput();
                        // An empty other is passed because mode 1 authenticates with name and
                        // password only.
                        AuthTask(username.getText().toString(),pass.getText().toString(),"");
                    }}

                }
                break;
            // Only modes 0 and 1 are toggled here. When loginMode is 2, 3 or 4, neither branch
            // matches and the click changes nothing. Clearing both fields fires the two watchers,
            // and since both lengths become 0 they gray the login and code buttons.
            case R.id.login_mode:
                if(loginMode ==0){
                    loginMode =1;
                    username.setHint("请输入您的手机号");
                    pass.setHint("请输入密码");
                    pass.setText("");
                    username.setText("");
                    pass.setSingleLine();
                    // Masks the password. Switching back to code mode replaces this with
                    // SingleLineTransformationMethod, which shows the text in plain form and keeps
                    // it to one line.
                    pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    yzmbtn.setVisibility(View.GONE);
                    findPassword.setVisibility(View.VISIBLE);
                    mLoginSwitch.setText("免密码登录");
                }else if(loginMode ==1){
                    loginMode =0;
                    username.setHint("请输入您的手机号");
                    pass.setHint("请输入验证码");
                    pass.setText("");
                    username.setText("");
                    pass.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    findPassword.setVisibility(View.GONE);
                    yzmbtn.setVisibility(View.VISIBLE);
                    mLoginSwitch.setText("账户密码登录");
                }

                break;
            case R.id.regist:
                EventBus.getDefault().post(new StartBrotherEvent(RegistFragment.newInstance()));
                break;
            // The popup is centred on the view with id mainid and stays up until ReceiverTaskInfo
            // dismisses it.
            case R.id.wx_login:
                loginWithWeixin();
                dialog =  new SharePopupWindow(getActivity(),"登录中...");
                dialog.showAtLocation((View) mView.findViewById(R.id.mainid), Gravity.CENTER,0, 0);
                break;
            case R.id.sina_login:
                // Weibo SSO goes through the installed client, so the package is checked before
                // authorizing.
                if(UtilsTools.isAppInstall(getContext(),"com.sina.weibo")){
                    loginWithSina();
                }else{
                    Toast.makeText(getContext(),"未发现微博客户端",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.qq_login:
                loginWithQQ();
                break;
            default:
                break;
        }
    }


    /**
     * The anonymous Handler overrides dispatchMessage, so every message comes straight to this
     * switch and handleMessage is never reached. Per the comment below, what 1 carries the address
     * string in obj, and the other codes only log.
     */
    private void getCurrentLocation() {
        LocaltionUtil mLocation = new LocaltionUtil(getActivity());
        mLocation.startLocation(new Handler(){
            // 0 开始定位 1 定位成功（msg.obj 为地址） 2 定位停止
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.d(TAG, "开始定位");
                        break;
                    case 1:
                        addressStr = (String) msg.obj;
                        break;
                    case 2:
                        Log.d(TAG, "定位停止");
                        break;
                }
            };
        });
    }
    /**
     * Sends the phone number and the typed code to the validate endpoint, with the same MD5 token
     * scheme as getPhoneNumTask. The tag "LoginFragment" equals the whereFrom value that
     * ReceiverTaskInfo filters on.
     */
    public void isPhoneNumCheckTask() {

        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis()/1000));// 校验令牌
            jb.put("timeStamp",System.currentTimeMillis());// 请求时间戳 到毫秒数
            jb.put("phone",username.getText().toString());// 用户电话
            jb.put("checkCode",pass.getText().toString());
            String url =Consts.YZMURL +username.getText().toString() +"/v1/checkCode/shortMsg/validate/";
            CheckPhoneNumTask topTask = new CheckPhoneNumTask(getContext() , Consts.POST, url, jb,"LoginFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds a registration body for registType "phone", "wechat", "weibo" or "qq", adds device
     * and location fields, and posts it to REGRURL through LoginTask. The phone branch reads the
     * number from the username field rather than from the parameters.
     */
    public void regeditTask(String registType,String userName,String password,String other) {

        JSONObject jb = new JSONObject();
        try {
            if(registType.equals("phone")){
                jb.put("phone",username.getText().toString());// 用户电话
                jb.put("username",username.getText().toString());// 用户名
                jb.put("password", "123456");
                // substring(0,5) needs an IMEI of at least 5 characters. A shorter one throws
                // StringIndexOutOfBoundsException, which the JSONException catch does not handle.
                jb.put("nickname", "用户"+ UtilsPhone.getInstance(getActivity()).getIMEI().substring(0,5));// 昵称
            }else  if(registType.equals("wechat")){
                try {
                    JSONObject json = new JSONObject(other);
                    String  unionid = json.getString("unionid");
                    String  nickName = json.getString("nickname");
                    String  headUrl = json.getString("headimgurl");
                    JSONObject j = new JSONObject();
                    j.put("unionid", unionid);
                    j.put("nickname", nickName);
                    j.put("headimgurl", headUrl);
                    j.put("openid", json.getString("openid"));
                    jb.put("nickname", nickName);
                    jb.put("wechat", unionid);
                    jb.put("wechatInfo", j);
                    jb.put("headImgUrl", headUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else  if(registType.equals("weibo")){
                JSONObject json = new JSONObject(other);
                String  nickName = json.getString("userName");
                String  unionid = json.getString("uid");
                jb.put("nickname", nickName);
                jb.put("weibo", unionid);
                jb.put("weiboInfo", json);
            }else  if(registType.equals("qq")){
                JSONObject json = new JSONObject(other);
                String  nickName = json.getString("nickname");
                String  unionid = json.getString("openId");
                String  headUrl = json.getString("figureurl_qq_1");
                jb.put("nickname", nickName);
                jb.put("qq", unionid);
                jb.put("headImgUrl", headUrl);
                jb.put("qqInfo", json);
            }
            // Prefers the number read from the device. Otherwise it falls back to the username
            // field, which can be empty for third-party registrations.
            if(CheckUtil.checkNotNull(UtilsPhone.getInstance(getActivity()).getPhoneNumber())){
            jb.put("mobilePhone", UtilsPhone.getInstance(getActivity()).getPhoneNumber());
            }else{
                jb.put("mobilePhone", username.getText().toString());
            }
            jb.put("authType", registType);
            jb.put("productId", Consts.PRODUCTID);
            // A fixed token, unlike the time-based MD5 tokens used by the SMS requests.
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("imei", UtilsTools.getIMEI(getActivity()));
            jb.put("airMode", UtilsPhone.getInstance(getActivity()).isAirModeOpen()?"1":"0");
            jb.put("phoneModel", UtilsPhone.getInstance(getActivity()).getModel());
            jb.put("phoneBrand",UtilsPhone.getInstance(getActivity()).getBrand());
            jb.put("systemVersion", UtilsPhone.getInstance(getActivity()).getVersion());
            jb.put("screenWidth", UtilsPhone.getInstance(getActivity()).getScreenWidth());
            jb.put("screenHeight", UtilsPhone.getInstance(getActivity()).getScreenHeight());
            jb.put("totalMemory", UtilsPhone.getInstance(getActivity()).getTotalMemory());
            // getCpuInfo is called twice. Index 0 is sent as the model and index 1 as the rate, so
            // the array needs at least two entries.
            jb.put("cpuModel", UtilsPhone.getInstance(getActivity()).getCpuInfo()[0]);
            jb.put("cpuRate", UtilsPhone.getInstance(getActivity()).getCpuInfo()[1]);
            jb.put("macAddress",UtilsPhone.getInstance(getActivity()).getMacAddress());
            jb.put("getNetWorkType",UtilsPhone.getInstance(getActivity()).getNetWorkType());
            // Read from preferences under the Consts keys. Nothing in this class writes them.
            jb.put("longitude", helper.getString(Consts.LONGITUDE));
            jb.put("latitude",
                    helper.getString(Consts.LATITUDE));
            jb.put("geographicalPosition", addressStr);
            jb.put("appCode", Consts.PRODUCTID);
            Log.d("regist", jb.toString());
            LoginTask topTask = new LoginTask(getContext(), Consts.POST, Consts.REGRURL, jb,"LoginFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * The request shape follows loginMode. Mode 0 runs after server-side code validation and sends
     * a fixed password with authType phone. Mode 1 sends the typed password with an empty
     * authType. Modes 2 to 4 send other as the username with no password. Any other value sends
     * only the token and the timestamp.
     */
    public void AuthTask(String name,String password,String other) {

        JSONObject jb = new JSONObject();
        try {
            if(loginMode ==0){
                jb.put("username", name);// 用户名 手机号
                jb.put("password", "123456");
                jb.put("authType", "phone");
            }else  if(loginMode ==1){
                jb.put("username", name);
                jb.put("password", password);
                jb.put("authType", "");
            }else if(loginMode ==2){
                // For modes 2 to 4, other is the event.result passed in by the AuthUserInfo branch
                // of ReceiverTaskInfo.
                jb.put("username", other);//微信id
                jb.put("authType", "wechat");
            }else if(loginMode ==3){
                jb.put("username", other);//qqid
                jb.put("authType", "qq");
            }else if(loginMode ==4){
                jb.put("username", other);//weiboid
                jb.put("authType", "weibo");
            }
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            Log.d(TAG, "param authType "+jb.optString("authType"));
            AutoTask topTask = new AutoTask(getContext(), Consts.POST,Consts.AUTOURL, jb,"LoginFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 上传用户行为信息
     */
    public void setDataToServer(String type, String overaddress) {
        // The id goes into the URL path. It is the stored "firsteye" preference when that is
        // non-empty, otherwise the device IMEI.
        String userid;
        if(CheckUtil.checkNotNull(helper.getString("firsteye"))){
            userid = helper.getString("firsteye");
        }else{
            userid = UtilsPhone.getInstance(getActivity()).getIMEI();
        }
        /*** 用户日志*/
        String URL =Consts.LOGUR+Consts.COMPANYID+"/app/"+userid+"/LogService/v1/userLog/saveLog/";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", "123456");
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", type);
            // repeatDest is added only for the "repeatLog" type. This class only calls the method
            // with "loginLog".
            if(type.equals("repeatLog")){
                jsonObject.put("repeatDest", overaddress);
            }
            jsonObject.put("productId",Consts.PRODUCTID);
            JSONObject j = new JSONObject();
            // Date objects are written into the JSON as their toString text, not as numbers.
            j.put("loginTime", new Date());
            // Each user field is added only when its preference is non-empty, so logInfo can hold
            // just loginTime and terminalType.
            if(CheckUtil.checkNotNull(helper.getString(Consts.USERNAME))){
            j.put("loginName", helper.getString(Consts.USERNAME));
            }
            if(CheckUtil.checkNotNull(helper.getString(Consts.NICKNAME))){
            j.put("userName", helper.getString(Consts.NICKNAME));
            }
            if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
            j.put("userId", helper.getString(Consts.USERID));}
            j.put("terminalType", "android");
            jsonObject.put("logInfo", j);
            jsonObject.put("createTime", new Date());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jsonObject", jsonObject.toString());
        // Sent even if a JSONException cut the body short, since the request is built after the
        // catch.
        SaveLogTask topTask = new SaveLogTask(getContext(), Consts.POST,URL, jsonObject) ;
        Thread t = new Thread(topTask);
        t.start();
    }

    /**
     * 微信登录
     */
    private void loginWithWeixin() {
        // The third argument, false, turns off the SDK's signature check.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(getActivity(), AppId, false);
        }
        if (!mWeixinAPI.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "未找到微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            // 将应用的appId注册到微信
            mWeixinAPI.registerApp(AppId);
            // Asks for user-info scope. The state string comes back with the response. No response
            // handler is in this class, but the registWechat branch of ReceiverTaskInfo expects a
            // JSON profile in event.result.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "onair_wx_login";
            mWeixinAPI.sendReq(req);
        }
    }
    /**
     * 微博登录
     */
    private void loginWithSina(){
        // 创建授权认证信息
        String APP_KEY="YOUR_WEIBO_APP_KEY";
        String REDIRECT_URL="https://api.weibo.com/oauth2/default.html";
        String SCOPE="email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";
        // The redirect URL and scope go into the AuthInfo that the SSO handler uses for the client
        // authorization.
        AuthInfo mAuthInfo = new AuthInfo(getActivity(), APP_KEY, REDIRECT_URL, SCOPE);

        mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
        mSsoHandler.authorizeClientSso(new AuthListener());
    }

    /**
     * onComplete parses the token from the Bundle. If it is valid, it posts a registSina event
     * carrying userName and uid as JSON. If not, it only logs the returned code. Cancel and error
     * callbacks do nothing, so loginMode stays unchanged.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Log.e(TAG, "value:"+values.keySet());
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                String  nickname = values.getString("userName");
                String  uid =  values.getString("uid");
                JSONObject j =new JSONObject();
                try {
                    j.put("userName",nickname);
                    j.put("uid",uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posting instead of calling regeditTask directly means ReceiverTaskInfo sets
                // loginMode to 4 before registering.
                EventBus.getDefault().post(new ReceiverTaskInfoEvent("registSina", "LoginFragment",j.toString()));
                Log.d(TAG, "AuthListener SUCCESS");
            } else {
                // 授权失败时 Bundle 中带有 code
                String code = values.getString("code", "");

                Log.d(TAG, "AuthListener FAILD "+code);

            }
            // Cleared on success and on failure alike, so every completed authorization drops the
            // handler.
            mSsoHandler=null;

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    /**
     * The app id comes from resources. If a valid session already exists, nothing happens. The
     * call passes null as the listener.
     */
    private void loginWithQQ() {
        mTencent = Tencent.createInstance(getString(R.string.qqappid), getActivity().getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "get_simple_userinfo", null);
        }
    }
    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posted the event.
     */
    @Subscribe
    public void ReceiverTaskInfo(ReceiverTaskInfoEvent event) {
        // Ignores events meant for other screens, since this subscriber receives every
        // ReceiverTaskInfoEvent.
        if (event.whereFrom.equals("LoginFragment")) {
            Log.d("LoginFragment",event.result);
            if(event.action.equals("regist")){
             regeditTask("phone", username.getText().toString(), pass.getText().toString(),"");
            } else  if(event.action.equals("registWechat")){
                // loginMode is set before registering, so a later AuthUserInfo event makes
                // AuthTask take the matching third-party branch.
                loginMode =2;
                regeditTask("wechat", "","",event.result);
            }else  if(event.action.equals("registSina")){
                loginMode =4;
                regeditTask("weibo", "","",event.result);
            }else  if(event.action.equals("registQQ")){
                loginMode =3;
                regeditTask("qq", "","",event.result);
            }
            else  if(event.action.equals("getUserInfo")){
                loginbtn.setClickable(true);
                setDataToServer("loginLog", "");
                if  (null!=dialog){
                    dialog.dismiss();
                }
                pop();
            }else  if(event.action.equals("AuthUserInfo")){
                // The event's result becomes AuthTask's other argument, which modes 2 to 4 send as
                // the username.
                AuthTask(username.getText().toString(), pass.getText().toString(), event.result);
            }
            else  if(event.action.equals("yzmerror")){
                loginbtn.setClickable(true);
                pass.setText("");
                UtilsTools.showShortToast(getActivity(),event.result);
            }
            else {
                loginbtn.setClickable(true);
                if(loginMode >1){
                    loginMode =0;
                    username.setHint("请输入您的手机号");
                    pass.setHint("请输入验证码");
                    findPassword.setVisibility(View.GONE);
                    yzmbtn.setVisibility(View.VISIBLE);
                    mLoginSwitch.setText("账户密码登录");
                }
                if  (null!=dialog){
                    dialog.dismiss();
                }
                UtilsTools.showShortToast(getActivity(),event.result);
            }
        }

    }

    /**
     * Announces tab 3 before super handles the back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        hideSoftInput();
        EventBus.getDefault().post(new TabSelectedEvent(3));
        return super.onBackPressedSupport();
    }

    /**
     * Only the EventBus registration is dropped here. mView survives, so the next onCreateView
     * takes the cached branch and registers again.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
