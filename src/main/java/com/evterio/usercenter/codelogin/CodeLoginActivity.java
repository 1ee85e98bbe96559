/*
 * Hosts the verification-code login fragment. When enabled, it first tries a carrier one-key login
 * through the shared QuickLogin helper, whose authorization page appears over this screen.
 * doOnePass asks for a carrier token, and toQuickLogin exchanges it with the server. On success
 * the user is saved and both this activity and the authorization page close; any failure goes to
 * skipCodeLogin, which closes the authorization page and leaves the code form showing. EventBus
 * events can also switch the login method or close this activity.
 */
package com.evterio.usercenter.codelogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.UseAppReport;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.quciklogin.QuickLoginTypeEvent;
import com.evterio.base.quciklogin.QuickLoginUiConfig;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.luck.picture.lib.utils.DoubleUtils;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/*
 * 验证码登录Activity
 */

public class CodeLoginActivity extends BaseActivity {

    private static final String TYPE = "type";
    public static String TAG = "QuickLogin";
    /**
     * Set only when one-key login starts in onCreate and null otherwise, which is why every
     * quitActivity call checks it for null.
     */
    private QuickLogin loginHelper;
    /**
     * Sentinel compared with the finish extra; when the two match, the newly created activity
     * closes itself at once.
     */
    public static final int FLAG_FINISH_SELF = 0x00010000;

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("finish", type);
        intent.putExtra("isStartQuickLogin", true);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance in the task;
        // when type is FLAG_FINISH_SELF, onCreate then closes the started instance right away.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void launch(Context context, boolean isStartQuickLogin) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("finish", 0);
        intent.putExtra("isStartQuickLogin", isStartQuickLogin);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Registration happens before the early return below, so the unregister in onDestroy is
        // still matched when the activity closes itself at once.
        EventBus.getDefault().register(this);
        int finish = getIntent().getIntExtra("finish", 0);
        if (finish == FLAG_FINISH_SELF) {
            finish();
            if (loginHelper != null) {
                loginHelper.quitActivity();
            }
            return;
        }
        initTitle();
        findViewById(com.evterio.base.R.id.ll_base_bg).setBackgroundColor(Color.WHITE);
        if (savedInstanceState == null) {
            // Neither launch method puts the type extra, so when the activity is opened through
            // them the fragment receives null.
            getSupportFragmentManager().beginTransaction().add(R.id.container, CodeLoginFragment.newInstance(getIntent().getStringExtra(TYPE))).commit();
        }
        // One-key login runs only when the caller allows it (default true) and the stored
        // IS_ONE_KEY_LOGIN preference is set (default false).
        boolean isStartQuickLogin = getIntent().getBooleanExtra("isStartQuickLogin", true);
        boolean isOneKeyLogin = SpManager.getInstance().get("IS_ONE_KEY_LOGIN", false);
        if (isStartQuickLogin && isOneKeyLogin) {
            loginHelper = QuickLoginUtils.quickLogin;
            loginHelper.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(getApplication()));
            doOnePass();
        }
    }

    private void initTitle() {
        setTitle("");
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    //调用一键登录预取号接口，预先拉起授权页
    private void doOnePass() {
        loginHelper.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String accessCode, String fakeMobile) {
                Log.d(TAG, "yd token received");
                toQuickLogin(accessCode, fakeMobile);
            }

            @Override
            public void onGetTokenError(String accessCode, String error) {
                Log.d(TAG, "获取运营商token失败:" + error);
                skipCodeLogin("登录失败,为你切换登录方式");
            }

            @Override
            public void onCancelGetToken() {
                Log.d(TAG, "用户取消登录");
                // finish is posted through the view's message queue to run 50 ms later rather than
                // immediately.
                findViewById(R.id.ll_base_bg).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 50);

            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return super.onExtendMsg(jsonObject);
            }
        });
    }

    private void toQuickLogin(String token, String accessToken) {
        JSONObject params = new JSONObject();
        // org.json's put declares a checked JSONException, so these calls are wrapped; a failure
        // only logs and sends a partial body.
        try {
            params.put("token", token);
            params.put("accessToken", accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramsStr = params.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.quickLogin(), paramsStr, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                UserInfo userInfo = JSON.parseObject(s, UserInfo.class);
                Log.e(TAG, "快速结果" + userInfo.getMessage());
                // Success is decided by matching the message text against a fixed string, not a
                // status code, so any other message takes the fallback path.
                if ("处理成功".equals(userInfo.getMessage())) {
                    ToastUtils.show("登录成功");
                    UseAppReport.getInstance().reportAppTime();
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    finish();
                    if (loginHelper != null) {
                        loginHelper.quitActivity();
                    }
                    UseAppReport.getInstance().checkIsReportTimeData();
                } else {
                    skipCodeLogin(userInfo.getMessage() + ",为你切换登录方式");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                skipCodeLogin("登录失败,为你切换登录方式");
            }
        });
    }

    @Subscribe
    public void LoginMethodSkip(QuickLoginTypeEvent quickLoginTypeEvent) {
        if (quickLoginTypeEvent != null) {
            switch (quickLoginTypeEvent.getMethod()) {
                case OTHER:
                    // The double-click guard keeps a rapid repeat tap from calling quitActivity
                    // again.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        if (loginHelper != null) {
                            loginHelper.quitActivity();
                        }
                    }
                    break;
                case QUICK:
                    ToastUtils.show("登录中...");
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void finishSelfEvent(QuickLoginFinishLastEvent quickLoginFinishLastEvent) {
        // A null event, or one without isFinishLastActivity set, is ignored.
        if (quickLoginFinishLastEvent != null && quickLoginFinishLastEvent.isFinishLastActivity) {
            finish();
            if (loginHelper != null) {
                loginHelper.quitActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared fallback: shows the reason, closes the authorization page if one-key login started,
     * and leaves this activity on the code login form.
     */
    private void skipCodeLogin(String toastMsg){
        ToastUtils.show(toastMsg);
        if (loginHelper != null) {
            loginHelper.quitActivity();
        }
    }
}
