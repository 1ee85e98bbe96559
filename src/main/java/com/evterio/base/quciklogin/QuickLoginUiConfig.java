/*
 * Builds the layout the quick-login SDK shows and turns taps on it into QuickLoginTypeEvent posts
 * on the default EventBus. getUiConfig resets a static agreement flag, inflates two custom layouts
 * and creates a close icon, wires their click handlers, then hands them to a UnifyUiConfig.Builder
 * along with fixed colours, texts, sizes and offsets. Within this file, the flag is written only
 * by that reset and by the SDK's click callback. The wx, qq and weibo buttons read the flag before
 * posting, so their events depend on the checkbox being ticked after the config was built.
 */
package com.evterio.base.quciklogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.base.R;
import com.evterio.base.utils.ToastUtils;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import org.greenrobot.eventbus.EventBus;

public class QuickLoginUiConfig {

    /**
     * Shared by every config getUiConfig builds and by all its handlers. It starts false, is set
     * back to false on each getUiConfig call, and becomes true only when the SDK reports event
     * type 2 with status 1.
     */
    private static boolean isAgree;

    /**
     * Read by the wx, qq and weibo handlers; a false result makes them show a toast and return
     * without posting.
     */
    public static boolean isIsAgree() {
        return isAgree;
    }

    /**
     * Public, so code outside this class can also change the flag those handlers check.
     */
    public static void setIsAgree(boolean isAgree) {
        QuickLoginUiConfig.isAgree = isAgree;
    }

    /**
     * 一键登录页面自定义参数
     */
    public static UnifyUiConfig getUiConfig(final Context context) {
        // Cleared first so each new config starts unagreed, in step with setPrivacyState(false)
        // below. Without this, a tick left from an earlier login screen would let the social
        // buttons post before the new checkbox is touched.
        setIsAgree(false);
        // The close icon is sized 50 by 50 with a top margin of 30 and a right margin of 50, taken
        // as raw pixels. The custom layouts below instead pass their margins through Utils.dip2px.
        // This icon is registered last as close_btn, the only custom view given a click listener.
        ImageView imgReturnBtn = new ImageView(context);
        imgReturnBtn.setImageResource(R.drawable.close);
        imgReturnBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        imgReturnBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams returnBtnParams = new RelativeLayout.LayoutParams(50, 50);
        returnBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
        returnBtnParams.topMargin = 30;
        returnBtnParams.rightMargin = 50;
        imgReturnBtn.setLayoutParams(returnBtnParams);
        // 0自定义控件
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_other_login, null);
        RelativeLayout.LayoutParams customParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //自定义布局居中并且下边距偏移量
        customParams1.setMargins(0, 0, 0, Utils.dip2px(context, 90));
        customParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.setLayoutParams(customParams1);
        // These lookups have no null checks, so custom_other_login must contain ImageViews with
        // ids weixin, qq and weibo, or the setOnClickListener calls below throw.
        ImageView wx = relativeLayout.findViewById(R.id.weixin);
        ImageView qq = relativeLayout.findViewById(R.id.qq);
        ImageView weibo = relativeLayout.findViewById(R.id.weibo);
        // Each of the three handlers follows the same gate. While the agreement flag is false it
        // shows the agreement toast and returns; otherwise it posts a QuickLoginTypeEvent naming
        // its option.
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIsAgree()) {
                    //没同意用户协议
                    ToastUtils.show("请同意用户协议");
                    return;
                }
                EventBus.getDefault().post(new QuickLoginTypeEvent(QuickLoginTypeEvent.TYPES.WX));
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIsAgree()) {
                    //没同意用户协议
                    ToastUtils.show("请同意用户协议");
                    return;
                }
                // Same gate as the wx handler; only the posted type differs.
                EventBus.getDefault().post(new QuickLoginTypeEvent(QuickLoginTypeEvent.TYPES.QQ));
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIsAgree()) {
                    //没同意用户协议
                    ToastUtils.show("请同意用户协议");
                    return;
                }
                // The weibo view maps to TYPES.SINA; the enum has no separate weibo constant.
                EventBus.getDefault().post(new QuickLoginTypeEvent(QuickLoginTypeEvent.TYPES.SINA));
            }
        });

        //自定义控件
        RelativeLayout mobileAccountLogin_RelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custom_other_login2, null);
        // custom_other_login2 must contain a TextView with id tv_otherLoginType. The tap handler
        // is set on that text, not on the whole inflated layout.
        TextView mobileAccountLogin_Btn = mobileAccountLogin_RelativeLayout.findViewById(R.id.tv_otherLoginType);
        // Same centred, bottom-aligned placement as the social row, but the bottom margin is
        // Utils.dip2px(context, 340) instead of 90.
        RelativeLayout.LayoutParams customParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //自定义布局居中并且下边距偏移量
        customParams.setMargins(0, 0, 0, Utils.dip2px(context, 340));
        customParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mobileAccountLogin_RelativeLayout.setLayoutParams(customParams);
        // Unlike the social buttons, this handler posts TYPES.OTHER without checking the agreement
        // flag.
        mobileAccountLogin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new QuickLoginTypeEvent(QuickLoginTypeEvent.TYPES.OTHER));
            }
        });

        // Some offsets are written as sums: the login button's top offset is 290 + 30 = 320 and
        // the privacy top offset is 380 - 290 = 90. Resource names such as base_icon_back_black,
        // btn_shape_login_bg, uc_check_checked and uc_check_unchecked are passed as plain strings,
        // so they are not checked at compile time as R.drawable.app_quick_login_logo is. The three
        // addCustomView calls register the views built above under the names relative, otherlogin
        // and close_btn.
        return new UnifyUiConfig.Builder()
                // 1.状态栏
                .setStatusBarColor(Color.WHITE)
                .setStatusBarDarkColor(true)// 状态栏字体图标颜色，自定义dark还是light
                // 2.导航栏**************************************************************
                .setNavigationTitle("一键登录/注册")
                .setNavigationTitleColor(Color.RED)
                .setNavigationBackgroundColor(Color.BLUE)
                .setNavigationIcon("base_icon_back_black")
                .setNavigationBackIconWidth(25)
                .setNavigationBackIconHeight(25)
                .setHideNavigation(false)
                // 3.logo相关
                .setLogoIconName("app_quick_login_logo")
                .setLogoIconDrawable(context.getDrawable(R.drawable.app_quick_login_logo))
                .setLogoWidth(150)
                .setLogoHeight(92)
                .setLogoXOffset(0)
                .setLogoTopYOffset(100)
                .setHideLogo(false)
                // 4.本机号码栏相关配置***********************************************************
                .setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(23)
                .setMaskNumberTypeface(Typeface.DEFAULT_BOLD)
                // 字体为粗体
                .setMaskNumberXOffset(0)
                .setMaskNumberTopYOffset(240)
                //对应于标准，为距离导航栏距离
                .setMaskNumberBottomYOffset(0)
                // 5.认证品牌标识
                .setSloganSize(12)
                .setSloganColor(Color.BLACK)
                .setSloganXOffset(0)
                .setSloganTopYOffset(272)
                .setSloganBottomYOffset(0)
                // 6.登录按钮
                .setLoginBtnText("一键登录")
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("btn_shape_login_bg")
                .setLoginBtnWidth(305)
                .setLoginBtnHeight(45)
                .setLoginBtnTextSize(15)
                .setLoginBtnXOffset(0)
                .setLoginBtnTopYOffset(290 + 30)
                .setLoginBtnBottomYOffset(0)
                // 7.隐私栏配置
                .setPrivacyTextStart("同意")
                .setProtocolText("《用户协议》")
                .setProtocolLink("file:///android_asset/userAgreement.html")
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link("file:///android_asset/index.html")
                // 用户未勾选协议框事件回调
                .setLoginListener(new LoginListener() {
                    // The SDK calls this with the privacy TextView; the toast text is 未 followed
                    // by that view's current text, and the method then returns true.
                    @Override
                    public boolean onDisagreePrivacy(TextView privacy) {
                        ToastUtils.show("未" + privacy.getText().toString());
                        return true;
                    }
                })
                // 用户点击登录按钮、check按钮。事件回调，eventType指示哪种事件，status指示check选择的状态
                .setClickEventListener(new ClickEventListener() {
                    // Receives the SDK's click events. Only event types 2 and 4 are handled; every
                    // other type is ignored.
                    @Override
                    public void onClick(int eventType, int status) {
                        // For type 2, status 1 sets the flag true and any other status sets it
                        // false, so ticking and then unticking leaves it false. Type 4 posts
                        // TYPES.QUICK; this code does not check the flag first.
                        if (eventType == 2) {
                            //是否勾选了隐私协议
                            setIsAgree(status == 1);
                        } else if (eventType == 4) {
                            //快速登录按钮
                            EventBus.getDefault().post(new QuickLoginTypeEvent(QuickLoginTypeEvent.TYPES.QUICK));
                        }
                    }
                })
                // 登录页面的隐私协议文本内容
                .setPrivacyTextEnd("")
                .setPrivacyTextColor(Color.parseColor("#A7A7A7"))
                .setPrivacyProtocolColor(Color.parseColor("#505050"))
                .setPrivacyTextMarginLeft(6)
                .setPrivacyMarginLeft(0)
                .setPrivacyState(false)
                // 默认选择状态
                .setPrivacySize(12)
                //协议组件大小
                .setPrivacyTopYOffset(380 - 290)
                //对应于标准，为距离导航栏距离
                .setPrivacyTextGravityCenter(true)
                .setPrivacyCheckBoxWidth(15)
                .setPrivacyCheckBoxHeight(15)
                //选择框图标，大小
                .setCheckedImageName("uc_check_checked")
                // 在drawable中找的图片名
                .setUnCheckedImageName("uc_check_unchecked")
                // 协议页面导航栏title
                .setProtocolPageNavTitle("易盾一键登录SDK服务条款")
                // 协议页面导航栏返回按钮样式
                .setProtocolPageNavBackIcon("base_icon_back_black")
                .setProtocolPageNavBackIconWidth(15)
                .setProtocolPageNavBackIconHeight(26)
                // 协议页面导航栏背景
                .setProtocolPageNavColor(Color.parseColor("#ffffff"))
                .addCustomView(relativeLayout, "relative",
                        0, null)
                .addCustomView(mobileAccountLogin_RelativeLayout, "otherlogin",
                        0, null)
                .addCustomView(imgReturnBtn, "close_btn",
                        1, new LoginUiHelper.CustomViewListener() {
                            // Runs when close_btn is tapped. It only shows a short toast using the
                            // context the SDK passes in and posts no event.
                            @Override
                            public void onClick(Context context, View view) {
                                Toast.makeText(context, "点击了右上角X按钮", Toast.LENGTH_SHORT).show();
                            }
                        })
                .build(context);
    }


}
