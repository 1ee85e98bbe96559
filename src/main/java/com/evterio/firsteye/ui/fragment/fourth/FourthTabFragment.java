/*
 * Builds the account tab: a header with avatar and name, rows leading to history, favourites, user
 * submissions, profile, settings and about screens, a cache-clearing row, an update check, a
 * sign-out button and a preference toggle. State is held in the "firsteye" SharedPreferencesHelper
 * store. initData reads USERID, NICKNAME, USERNAME and HEADIMG to draw the header, and onResume
 * runs it again together with the title font size. Navigation is done by posting a
 * StartBrotherEvent that carries the target fragment on the default EventBus. Sign-out blanks the
 * profile keys, posts an UpdateFragmentUIEvent and then redraws the header from the cleared store.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.base.ui.image.GlideCircleTransform;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;
import com.evterio.firsteye.utls.onAirUpdateVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This class is the click listener for every tappable view and picks the action by view id in
 * onClick, so a new row needs both a setOnClickListener call in onCreateView and a case in that
 * switch.
 */
public class FourthTabFragment extends BaseFragment implements View.OnClickListener{

    private ToggleButton mCheckSwithcButton;
    private TextView exitbtn,logintxt,colltxt,histxt;
    /**
     * Login checks and profile fields in this class read from this store, and the field stays null
     * until onCreateView first runs.
     */
    public SharedPreferencesHelper helper = null;
    private View mView;
    /**
     * Taken from getActivity in onCreateView and used later for the version label and the toast
     * after clearing the cache.
     */
    private Context context;
    private ImageView headpic1;
    private RelativeLayout gybind,hcrel,mSetting,checknewsrel;
    private RelativeLayout userinforel;
    private TextView userInfo , pushSet , set , clearCache , checkUpdate , aboutUs;
    private TextView jcbb,mybaoliao;
    /**
     * Title text size in sp. It starts at 14 and keeps its last value when the stored size setting
     * matches none of the four known constants.
     */
    private int fontSize = 14;
    /**
     * These three strings are keys in the separate "UgcUpload" preference store, and the
     * cache-clearing dialog blanks all of them.
     */
    public static String ALLTASKS = "alltask";
    public static String UPLOADINGTASK = "uploadingtask";
    public static String UPLOADINFO = "uploadinfo";
    public static FourthTabFragment newInstance() {

        Bundle args = new Bundle();

        FourthTabFragment fragment = new FourthTabFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView and returned unchanged on later calls. View lookup,
        // listener wiring, EventBus registration and the page-start call therefore run once per
        // fragment instance, which matches the single unregister in onDestroy.
        if (mView != null) {
            return mView;
        }
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four, null );
        context = this.getActivity();
        exitbtn = (TextView) mView.findViewById(R.id.exitbtn);
        logintxt = (TextView) mView.findViewById(R.id.logintxt);
        colltxt = (TextView) mView.findViewById(R.id.colltxt);
        histxt = (TextView) mView.findViewById(R.id.histxt);
        userInfo = (TextView) mView.findViewById(R.id.fxcolume);
        pushSet = (TextView) mView.findViewById(R.id.tscolume);
        set = (TextView) mView.findViewById(R.id.setting);
        clearCache = (TextView) mView.findViewById(R.id.hdcolume);
        checkUpdate = (TextView) mView.findViewById(R.id.colume1);
        aboutUs = (TextView) mView.findViewById(R.id.wxcolume);
        mybaoliao = (TextView) mView.findViewById(R.id.mybaoliao);
        hcrel = (RelativeLayout) mView.findViewById(R.id.hcrel);
        mSetting = (RelativeLayout) mView.findViewById(R.id.setting_layout);
        jcbb = (TextView) mView.findViewById(R.id.jcbb);
        userinforel = (RelativeLayout) mView.findViewById(R.id.userinforel);
        gybind = (RelativeLayout) mView.findViewById(R.id.gybind);
        checknewsrel = (RelativeLayout) mView.findViewById(R.id.checknewsrel);
        headpic1 = (ImageView) mView.findViewById(R.id.headpic1);
        headpic1.setOnClickListener(this);
        checknewsrel.setOnClickListener(this);
        gybind.setOnClickListener(this);
        userinforel.setOnClickListener(this);
        hcrel.setOnClickListener(this);
        colltxt.setOnClickListener(this);
        histxt.setOnClickListener(this);
        mybaoliao.setOnClickListener(this);
        logintxt.setOnClickListener(this);
        exitbtn.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        // Registration lets onTabSelectedEvent receive TabSelectedEvent posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        jcbb.setText("当前版本"+ UtilsTools.getVersion(context));
        mCheckSwithcButton = (ToggleButton) mView.findViewById(R.id.toggle);
        // When checkNotNull rejects the stored toggle value, it is seeded with "0". This gives the
        // equals test below a value to compare, and on first launch the toggle shows as checked.
        if (!CheckUtil.checkNotNull(helper.getString(Consts.isSwitch))){
            helper.putString(Consts.isSwitch,"0");
        }
        if (helper.getString(Consts.isSwitch).equals("0")){
            mCheckSwithcButton.setChecked(true);
        }else {
            mCheckSwithcButton.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write the value back to the store.
        mCheckSwithcButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored as a string: checked maps to "0" and unchecked to "1", the
                // same mapping the initial setChecked reads back.
                if (isChecked){
                    helper.putString(Consts.isSwitch,"0");
                }else {
                    helper.putString(Consts.isSwitch,"1");
                }
            }
        });
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.USERPAGE); //统计页面
        return mView;
    }



    /**
     * Maps the stored title size setting to sp. For example, FONTBIG gives 17 and FONTSMALL gives
     * 13. The result is applied to eleven text rows but not to the version label; setTextSize with
     * a bare float is read as sp.
     */
    private void initFontSize(){
        String size  = helper.getString(Consts.TITLEFONTSIZE);
        if (size.equals(Consts.FONTSMALL)){
            fontSize = 13;
        }else if (size.equals(Consts.FONTMIDDLE)){
            fontSize = 14;
        }else if (size.equals(Consts.FONTBIG)){
            fontSize = 17;
        }else if (size.equals(Consts.FONTLARGE)){
            fontSize = 19;
        }
        exitbtn.setTextSize( fontSize );
        logintxt.setTextSize( fontSize );
        colltxt.setTextSize( fontSize );
        histxt.setTextSize( fontSize );
        mybaoliao.setTextSize( fontSize );
        userInfo.setTextSize( fontSize );
        pushSet.setTextSize( fontSize );
        set.setTextSize( fontSize );
        clearCache.setTextSize( fontSize );
        checkUpdate.setTextSize( fontSize );
        aboutUs.setTextSize( fontSize );
    }

    /**
     * Ends the page statistics begun in onCreateView and drops the EventBus registration. Both are
     * paired with setup that runs once per instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.USERPAGE);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login state and font size are read again every time the fragment resumes, which is how
     * changes made while another screen was on top reach this header.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        initFontSize();
    }

    /**
     * Login state is decided by checkNotNull on USERID. When it passes, the exit button is shown
     * and the header shows the trimmed NICKNAME, falling back to USERNAME when the nickname fails
     * the same check. Otherwise the exit button is hidden and a login prompt is shown. The avatar
     * is loaded from HEADIMG in both cases.
     */
    public void initData(){
        if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
            exitbtn.setVisibility(View.VISIBLE);
            if (CheckUtil.checkNotNull(helper.getString(Consts.NICKNAME))){
                logintxt.setText(helper.getString(Consts.NICKNAME).trim());
            }else {
                logintxt.setText(helper.getString(Consts.USERNAME).trim());
            }
        }else{
            exitbtn.setVisibility(View.GONE);
            logintxt.setText("请登录");
        }
        //获取头像
        String headImg = helper.getString(Consts.HEADIMG);
        // The tx drawable shows while loading and on failure, which covers an empty HEADIMG after
        // sign-out. DiskCacheStrategy.DATA caches the downloaded original, and the circle crop
        // is applied on top.
        Glide.with(getActivity()).
                load(headImg).apply(new RequestOptions().placeholder(R.drawable.tx).error(R.drawable.tx).diskCacheStrategy(DiskCacheStrategy.DATA).transform(new GlideCircleTransform(getContext()))).
                into(headpic1);
    }
    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        //我的tab被点击
        if (event.position == 3) {
            // When the tab-selection event carries position 3, the header is redrawn from the
            // store, in addition to the redraw in onResume.
            initData();
        }
    }
    /**
     * Entries that need an account share one pattern: if USERID passes checkNotNull the target
     * fragment is posted, otherwise LoginFragment is posted instead. History and the about row
     * open without any check.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()){
            // The avatar and the name share this branch. For a signed-in user the tap does
            // nothing; only a signed-out user is sent to login.
            case R.id.headpic1://头像
            case R.id.logintxt:
                if (!CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.mybaoliao:
                if (CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    EventBus.getDefault().post(new StartBrotherEvent(MyUgcTabFragment.newInstance()));
                }else{
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.histxt:
                EventBus.getDefault().post(new StartBrotherEvent(HisFragment.newInstance()));
                break;
            case R.id.colltxt:
                if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    EventBus.getDefault().post(new StartBrotherEvent(CollFragment.newInstance()));
                }else{
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.userinforel:
                if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    EventBus.getDefault().post(new StartBrotherEvent(UserInfoFragment.newInstance()));
                }else{
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.setting_layout:
                if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    EventBus.getDefault().post(new StartBrotherEvent(BindUserInfoFragment.newInstance()));
                }else{
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            // Confirming writes empty strings over the upload task data in the "UgcUpload" store
            // and over the "cache" entry in the "cache" store. The account keys in the "firsteye"
            // store are not touched, so the user stays signed in.
            case R.id.hcrel:
                AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
                builder.setTitle("温馨提示");
                builder.setMessage("是否清除本地缓存？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This local helper hides the field of the same name, so the three puts
                        // below go to the "UgcUpload" store and not to "firsteye".
                        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(FourthTabFragment.this, "UgcUpload");
                        helper.putString(ALLTASKS, "");
                        helper.putString(UPLOADINFO, "");
                        helper.putString(UPLOADINGTASK, "");
                        SharedPreferencesHelper cahce = SharedPreferencesHelper.getInstance(FourthTabFragment.this, "cache");
                        cahce.putString("cache", "");
                        UtilsTools.showShortToast(context, "清除成功"); }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.checknewsrel:
                new onAirUpdateVersion(this.getActivity()).CheckUpdateVersion("CQ_FIRSTEYE", "YOUR_UPDATE_APP_KEY",true);
                break;
            case R.id.gybind:
                EventBus.getDefault().post(new StartBrotherEvent(AboutUsFragment.newInstance()));
                break;
            // Sign-out happens only after the user confirms in this dialog. Cancelling just
            // dismisses it.
            case R.id.exitbtn:
                AlertDialog.Builder builder1  = new AlertDialog.Builder(getActivity());
                builder1.setTitle("温馨提示");
                builder1.setMessage("是否退出登录");

                builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UMengMobclickAgent.onProfileSignOff();
                        // Each profile key is overwritten with an empty string rather than
                        // removed, so later reads of these keys get the empty value.
                        helper.putString(Consts.USERID, "");
                        helper.putString(Consts.NICKNAME, "");
                        helper.putString(Consts.USERNAME, "");
                        helper.putString(Consts.SEX, "");
                        helper.putString(Consts.BIRTHDAY, "");
                        helper.putString(Consts.EMAIL, "");
                        helper.putString(Consts.PHONE, "");
                        helper.putString(Consts.HEADIMG, "");
                        helper.putString(Consts.WECHATINFO,"");
                        helper.putString(Consts.WEIBOINFO,"");
                        helper.putString(Consts.QQINFO,"");

                        // Tells subscribers of UpdateFragmentUIEvent about the sign-out, using the
                        // "UPDATEHOMEANDPOP" tag as the event's argument.
                        EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHOMEANDPOP"));
                        // Redraws this header from the cleared keys, because closing a dialog does
                        // not by itself cause onResume to run.
                        initData();
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.show();
                break;
        }
    }
}
