/*
 * Shows the account settings screen: the bound phone number, a password row, the list font size
 * and three bind toggles, all read from the "firsteye" shared preferences when the view is first
 * built. Tapping a row either posts a StartBrotherEvent that opens UpdatePasswordFragment in a
 * mode picked by the row, or opens a bottom menu that writes a new font size. Background results
 * come back through EventBus as ReceiverTaskInfoEvent, filtered by this fragment's tag. The
 * "bindUserInfo" action sends the bind payload on a new thread with UpdateBindInfoTask. EventBus
 * registration is made in onCreateView and removed in onDestroyView, so the two must stay paired.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.ReceiverTaskInfoEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateFontSizeEvent;
import com.evterio.firsteye.ui.fragment.task.UpdateBindInfoTask;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BindUserInfoFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private View mView;
    private TextView mFontSize,mPhone;
    private RelativeLayout mPhoneLayout,mPasswordLayout,mFontSizeLayout;
    private ToggleButton mQQBind,mSinaBind,mWxBind;
    private SharedPreferencesHelper helper;
    private ImageView back;
    private String TAG = "BindUserInfoFragment";
    private IWXAPI mWeixinAPI;
    private String AppId;
    /**
     * Set by any choice in the font size menu; onDestroyView posts UpdateFontSizeEvent only when
     * this is true, so leaving the size untouched posts nothing.
     */
    private boolean isFontSizeChange = false;

    public static BindUserInfoFragment newInstance() {
        Bundle args = new Bundle();
        BindUserInfoFragment fragment = new BindUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept after the view is destroyed, so a return visit reuses it
        // without rereading preferences; it still registers again because onDestroyView
        // unregistered this fragment.
        if ( null != mView) {
            EventBus.getDefault().register(this);
            return mView;
        }
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_bind_user, null);
        mPhoneLayout = (RelativeLayout) mView.findViewById(R.id.phone_layout);
        mPasswordLayout = (RelativeLayout) mView.findViewById(R.id.pass_layout);
        mFontSizeLayout = (RelativeLayout) mView.findViewById(R.id.font_layout);
        mPhone = (TextView) mView.findViewById(R.id.phone);
        mFontSize = (TextView) mView.findViewById(R.id.font_size);
        mQQBind = (ToggleButton) mView.findViewById(R.id.toggle_qq);
        mSinaBind = (ToggleButton) mView.findViewById(R.id.toggle_sina);
        mWxBind = (ToggleButton) mView.findViewById(R.id.toggle_wx);
        back = (ImageView) mView.findViewById(R.id.icon_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mPhoneLayout.setOnClickListener(this);
        mPasswordLayout.setOnClickListener(this);
        mFontSizeLayout.setOnClickListener(this);
        mQQBind.setOnCheckedChangeListener(this);
        mSinaBind.setOnCheckedChangeListener(this);
        mWxBind.setOnCheckedChangeListener(this);
        EventBus.getDefault().register(this);
        {
            // A stored phone marks the phone row as done: the row stops taking clicks and the
            // password row appears. With no phone, the row shows a bind prompt, stays clickable
            // and the password row is hidden.
            String phone = helper.getString(Consts.PHONE);
            if(CheckUtil.checkNotNull(phone)){
                mPhone.setText(phone);
                mPhoneLayout.setClickable(false);
                mPasswordLayout.setVisibility(View.VISIBLE);
            }else {
                mPhone.setText("绑定手机号");
                mPhoneLayout.setClickable(true);
                mPasswordLayout.setVisibility(View.GONE);
            }
        }
        {
            // Each toggle is checked only when its stored value passes CheckUtil.checkNotNull;
            // these setChecked calls are not presses, so onCheckedChanged skips them.
            String wechat = helper.getString(Consts.WECHATINFO);
            if(CheckUtil.checkNotNull(wechat)){
                mWxBind.setChecked(true);
            }
        }
        {
            String qq = helper.getString(Consts.QQINFO);
            if(CheckUtil.checkNotNull(qq)){
                mQQBind.setChecked(true);
            }
        }
        {
            String weibo = helper.getString(Consts.WEIBOINFO);
            if(CheckUtil.checkNotNull(weibo)){
                mSinaBind.setChecked(true);
            }
        }
        // All three toggles are disabled after their states are set, so they show bind status
        // without taking taps.
        mSinaBind.setEnabled(false);
        mQQBind.setEnabled(false);
        mWxBind.setEnabled(false);
        // An empty stored size falls back to the "中" label.
        String fontsize = helper.getString(Consts.TITLEFONTSIZE);
        if(TextUtils.isEmpty(fontsize)){
            mFontSize.setText("中");
        }else {
            mFontSize.setText(helper.getString(Consts.TITLEFONTSIZE));
        }
        return mView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.phone_layout:
                EventBus.getDefault().post(new StartBrotherEvent(UpdatePasswordFragment.newInstance("2")));
                break;
            case R.id.pass_layout:
                EventBus.getDefault().post(new StartBrotherEvent(UpdatePasswordFragment.newInstance("0")));
                break;
            case R.id.font_layout:
                initFontSizeView();
                break;
            default:
                break;
        }
    }

    /**
     * Handles only events whose whereFrom equals this fragment's tag, the same string handed to
     * UpdateBindInfoTask. Action "bindUserInfo" forwards the result to UpdateInfoTask, "saveInfo"
     * closes the screen and "other" shows the result as the phone text. Each of these returns
     * early, so only an unmatched action reaches the toast.
     */
    @Subscribe
    public void ReceiverTaskInfo(ReceiverTaskInfoEvent event){
        if (event.whereFrom.equals("BindUserInfoFragment")){
            Log.d("BindUserInfoFragment",event.result);
            if(event.action.equals("bindUserInfo")){
                UpdateInfoTask(event.result);
                return;
            }
            if(event.action.equals("saveInfo")){
                pop();
                return;
            }
            if (event.action.equals("other")){
                mPhone.setText(event.result);
                return;
            }
            UtilsTools.showShortToast(getActivity(),event.result);
        }
    }

    /**
     * Builds the update request from the access token, the current time and type "0". A non-empty
     * detail is parsed as JSON that must hold unionid, nickname, headimgurl and openid; the
     * unionid is saved locally and sent both as wechat and inside wechatInfo. An empty detail
     * clears the saved value and sends empty wechat fields. If parsing fails, the inner catch
     * still lets the request go out, without the wechat, wechatInfo and id keys. If only openid
     * was missing, the unionid has already been saved by then.
     */
    private void UpdateInfoTask(String detail){
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            if (CheckUtil.checkNotNull(detail)) {
                try {
                    JSONObject json = new JSONObject(detail);
                    String unionid = json.getString("unionid");
                    String nickName = json.getString("nickname");
                    String headUrl = json.getString("headimgurl");
                    helper.putString(Consts.WECHATINFO,unionid);
                    JSONObject j = new JSONObject();
                    j.put("unionid",unionid);
                    j.put("nickname",nickName);
                    j.put("headimgurl",headUrl);
                    j.put("openid",json.getString("openid"));
                    jb.put("wechat",unionid);
                    jb.put("wechatInfo",j);
                    jb.put("id",helper.getString(Consts.USERID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                helper.putString(Consts.WECHATINFO,"");
                jb.put("wechat","");
                jb.put("wechatInfo","");
                jb.put("id",helper.getString(Consts.USERID));
            }
            jb.put("type", "0");
            // The task is tagged "BindUserInfoFragment" to match the filter in ReceiverTaskInfo,
            // and it runs on its own thread so the post stays off the UI thread.
            UpdateBindInfoTask topTask = new UpdateBindInfoTask(getContext(), Consts.POST, Consts.UPDATEINFOURL, jb, "BindUserInfoFragment");
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean state) {
        // isPressed separates user touches from programmatic setChecked calls, such as those made
        // in onCreateView.
        if (checkBox.isPressed()){
            switch (checkBox.getId()){
                case R.id.toggle_qq:
                    Log.d(TAG,"toggle_qq");
                    // QQ and Sina are forced back to unchecked and show a not-yet-available
                    // notice; the WeChat case only shows the notice.
                    mQQBind.setChecked(false);
                    Toast.makeText(getActivity(),"暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.toggle_sina:
                    Log.d(TAG,"toggle_sina");
                    mSinaBind.setChecked(false);
                    Toast.makeText(getActivity(),"暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.toggle_wx:
                    Log.d(TAG,"toggle_wx");
                    Toast.makeText(getActivity(),"暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Creates the SDK handle once and reuses it. Only when the WeChat app is installed does it
     * register the app id and send an authorization request with scope snsapi_userinfo and a fixed
     * state string.
     */
    private void bindWithWeixin() {
        AppId = getResources().getString(R.string.appid);
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(getActivity(), AppId, false);
        }
        if (mWeixinAPI.isWXAppInstalled()) {
            mWeixinAPI.registerApp(AppId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "onair_wx_bind";
            mWeixinAPI.sendReq(req);

        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here balances the register in onCreateView, which runs again whenever the
        // cached view is returned.
        EventBus.getDefault().unregister(this);
        // Broadcasts the last stored size, only when a menu choice was made while this fragment
        // existed.
        if(isFontSizeChange){
            EventBus.getDefault().post(new UpdateFontSizeEvent(helper.getString(Consts.TITLEFONTSIZE)));
        }
        super.onDestroyView();
    }

    /**
     * Held in a field so each menu listener can dismiss the dialog built by the same builder
     * chain.
     */
    BottomMenuDialog fontSizeView;
    private void initFontSizeView(){
        fontSizeView = new BottomMenuDialog.Builder(getActivity())
                .setTitle("设置列表字体大小")
                .addMenu(Consts.FONTSMALL, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each of the four options stores its size constant, shows it as the
                        // label, closes the menu and flags the change for onDestroyView.
                        helper.putString(Consts.TITLEFONTSIZE, Consts.FONTSMALL);
                        mFontSize.setText(Consts.FONTSMALL);
                        fontSizeView.dismiss();
                        isFontSizeChange = true;
                    }
                })
                .addMenu(Consts.FONTMIDDLE, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.putString(Consts.TITLEFONTSIZE, Consts.FONTMIDDLE);
                        mFontSize.setText(Consts.FONTMIDDLE);
                        fontSizeView.dismiss();
                        isFontSizeChange = true;
                    }
                })
                .addMenu(Consts.FONTBIG, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.putString(Consts.TITLEFONTSIZE, Consts.FONTBIG);
                        mFontSize.setText(Consts.FONTBIG);
                        fontSizeView.dismiss();
                        isFontSizeChange = true;
                    }
                })
                .addMenu(Consts.FONTLARGE, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        helper.putString(Consts.TITLEFONTSIZE, Consts.FONTLARGE);
                        mFontSize.setText(Consts.FONTLARGE);
                        fontSizeView.dismiss();
                        isFontSizeChange = true;
                    }
                }).create();
        fontSizeView.show();
    }

}
