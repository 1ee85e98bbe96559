// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.nis.quicklogin.listener.ClickEventListener;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Look of the one-tap login page. The stand-in keeps the settings as given; it shows no page.
 */
public class UnifyUiConfig {

    private final Map<String, Object> settings;
    private final List<CustomView> customViews;

    private UnifyUiConfig(Builder builder) {
        settings = new HashMap<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
    }

    static class CustomView {
        final View view;
        final String viewId;
        final int positionType;
        final LoginUiHelper.CustomViewListener listener;

        CustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            this.view = view;
            this.viewId = viewId;
            this.positionType = positionType;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setStatusBarColor(int value) {
            settings.put("statusBarColor", value);
            return this;
        }

        public Builder setStatusBarDarkColor(boolean value) {
            settings.put("statusBarDarkColor", value);
            return this;
        }

        public Builder setNavigationTitle(String value) {
            settings.put("navigationTitle", value);
            return this;
        }

        public Builder setNavigationTitleColor(int value) {
            settings.put("navigationTitleColor", value);
            return this;
        }

        public Builder setNavigationBackgroundColor(int value) {
            settings.put("navigationBackgroundColor", value);
            return this;
        }

        public Builder setNavigationIcon(String value) {
            settings.put("navigationIcon", value);
            return this;
        }

        public Builder setNavigationBackIconWidth(int value) {
            settings.put("navigationBackIconWidth", value);
            return this;
        }

        public Builder setNavigationBackIconHeight(int value) {
            settings.put("navigationBackIconHeight", value);
            return this;
        }

        public Builder setHideNavigation(boolean value) {
            settings.put("hideNavigation", value);
            return this;
        }

        public Builder setLogoIconName(String value) {
            settings.put("logoIconName", value);
            return this;
        }

        public Builder setLogoIconDrawable(Drawable value) {
            settings.put("logoIconDrawable", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.put("logoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.put("logoHeight", value);
            return this;
        }

        public Builder setLogoXOffset(int value) {
            settings.put("logoXOffset", value);
            return this;
        }

        public Builder setLogoTopYOffset(int value) {
            settings.put("logoTopYOffset", value);
            return this;
        }

        public Builder setHideLogo(boolean value) {
            settings.put("hideLogo", value);
            return this;
        }

        public Builder setMaskNumberColor(int value) {
            settings.put("maskNumberColor", value);
            return this;
        }

        public Builder setMaskNumberSize(int value) {
            settings.put("maskNumberSize", value);
            return this;
        }

        public Builder setMaskNumberTypeface(Typeface value) {
            settings.put("maskNumberTypeface", value);
            return this;
        }

        public Builder setMaskNumberXOffset(int value) {
            settings.put("maskNumberXOffset", value);
            return this;
        }

        public Builder setMaskNumberTopYOffset(int value) {
            settings.put("maskNumberTopYOffset", value);
            return this;
        }

        public Builder setMaskNumberBottomYOffset(int value) {
            settings.put("maskNumberBottomYOffset", value);
            return this;
        }

        public Builder setSloganSize(int value) {
            settings.put("sloganSize", value);
            return this;
        }

        public Builder setSloganColor(int value) {
            settings.put("sloganColor", value);
            return this;
        }

        public Builder setSloganXOffset(int value) {
            settings.put("sloganXOffset", value);
            return this;
        }

        public Builder setSloganTopYOffset(int value) {
            settings.put("sloganTopYOffset", value);
            return this;
        }

        public Builder setSloganBottomYOffset(int value) {
            settings.put("sloganBottomYOffset", value);
            return this;
        }

        public Builder setLoginBtnText(String value) {
            settings.put("loginBtnText", value);
            return this;
        }

        public Builder setLoginBtnTextColor(int value) {
            settings.put("loginBtnTextColor", value);
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String value) {
            settings.put("loginBtnBackgroundRes", value);
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            settings.put("loginBtnWidth", value);
            return this;
        }

        public Builder setLoginBtnHeight(int value) {
            settings.put("loginBtnHeight", value);
            return this;
        }

        public Builder setLoginBtnTextSize(int value) {
            settings.put("loginBtnTextSize", value);
            return this;
        }

        public Builder setLoginBtnXOffset(int value) {
            settings.put("loginBtnXOffset", value);
            return this;
        }

        public Builder setLoginBtnTopYOffset(int value) {
            settings.put("loginBtnTopYOffset", value);
            return this;
        }

        public Builder setLoginBtnBottomYOffset(int value) {
            settings.put("loginBtnBottomYOffset", value);
            return this;
        }

        public Builder setPrivacyTextStart(String value) {
            settings.put("privacyTextStart", value);
            return this;
        }

        public Builder setProtocolText(String value) {
            settings.put("protocolText", value);
            return this;
        }

        public Builder setProtocolLink(String value) {
            settings.put("protocolLink", value);
            return this;
        }

        public Builder setProtocol2Text(String value) {
            settings.put("protocol2Text", value);
            return this;
        }

        public Builder setProtocol2Link(String value) {
            settings.put("protocol2Link", value);
            return this;
        }

        public Builder setLoginListener(LoginListener value) {
            settings.put("loginListener", value);
            return this;
        }

        public Builder setClickEventListener(ClickEventListener value) {
            settings.put("clickEventListener", value);
            return this;
        }

        public Builder setPrivacyTextEnd(String value) {
            settings.put("privacyTextEnd", value);
            return this;
        }

        public Builder setPrivacyTextColor(int value) {
            settings.put("privacyTextColor", value);
            return this;
        }

        public Builder setPrivacyProtocolColor(int value) {
            settings.put("privacyProtocolColor", value);
            return this;
        }

        public Builder setPrivacyTextMarginLeft(int value) {
            settings.put("privacyTextMarginLeft", value);
            return this;
        }

        public Builder setPrivacyMarginLeft(int value) {
            settings.put("privacyMarginLeft", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            settings.put("privacyState", value);
            return this;
        }

        public Builder setPrivacySize(int value) {
            settings.put("privacySize", value);
            return this;
        }

        public Builder setPrivacyTopYOffset(int value) {
            settings.put("privacyTopYOffset", value);
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean value) {
            settings.put("privacyTextGravityCenter", value);
            return this;
        }

        public Builder setPrivacyCheckBoxWidth(int value) {
            settings.put("privacyCheckBoxWidth", value);
            return this;
        }

        public Builder setPrivacyCheckBoxHeight(int value) {
            settings.put("privacyCheckBoxHeight", value);
            return this;
        }

        public Builder setCheckedImageName(String value) {
            settings.put("checkedImageName", value);
            return this;
        }

        public Builder setUnCheckedImageName(String value) {
            settings.put("unCheckedImageName", value);
            return this;
        }

        public Builder setProtocolPageNavTitle(String value) {
            settings.put("protocolPageNavTitle", value);
            return this;
        }

        public Builder setProtocolPageNavBackIcon(String value) {
            settings.put("protocolPageNavBackIcon", value);
            return this;
        }

        public Builder setProtocolPageNavBackIconWidth(int value) {
            settings.put("protocolPageNavBackIconWidth", value);
            return this;
        }

        public Builder setProtocolPageNavBackIconHeight(int value) {
            settings.put("protocolPageNavBackIconHeight", value);
            return this;
        }

        public Builder setProtocolPageNavColor(int value) {
            settings.put("protocolPageNavColor", value);
            return this;
        }

        /**
         * @param positionType 0 in the page body, 1 in the navigation bar
         */
        public Builder addCustomView(View view, String viewId, int positionType, LoginUiHelper.CustomViewListener listener) {
            customViews.add(new CustomView(view, viewId, positionType, listener));
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
