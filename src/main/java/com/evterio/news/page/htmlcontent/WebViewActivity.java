/*
 * Hosts a WebViewFragment for a URL passed in the intent, with a close button, a title and a share
 * button in the common title bar. The title and the initial share texts come from query parameters
 * of that URL. Pressing share first asks the page's getShareInfo JavaScript function for fresh
 * share fields and then opens the share service. initTitle reads the url field, so onCreate calls
 * it only after reading the URL extra, and the back key becomes a BackPressedEvent instead of
 * closing the activity.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.tencent.smtt.sdk.ValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private String url;
    private String titleStr;
    private String shareTitle;
    private String shareDes;
    private String shareThumbnail;
    private WebViewFragment webViewFragment;
    private boolean isShowShare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("WEB_URL");
        // The share button is shown unless the isShowShare extra is false. When hidden it is
        // INVISIBLE, so it still takes its space in the title bar.
        isShowShare = bundle.getBoolean("isShowShare", true);
        initTitle();
        // After recreation the fragment manager already holds the restored fragment in the
        // container, so it is reused instead of a second one being added on top.
        if (savedInstanceState != null) {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(url);
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        //需要先实现js代码中的getShareInfo方法

        ImageView closeImage = (ImageView) findViewById(R.id.close_webview);
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView rightBtn = (ImageView) findViewById(R.id.rightButton);
        if (isShowShare) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.INVISIBLE);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JavaScript result arrives as a JSON string. Keys present in it overwrite the
                // share fields taken from the URL, and missing keys keep them. A parse failure or
                // an empty result still leads to doShare with the earlier values.
                webViewFragment.getWebView().evaluateJavascript("javascript:getShareInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Logger.e("===js", s);
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject joRoot = new JSONObject(s);
                                if (joRoot.has("shareTitle")) {
                                    shareTitle = joRoot.getString("shareTitle");
                                }
                                if (joRoot.has("shareDescribe")) {
                                    shareDes = joRoot.getString("shareDescribe");
                                }
                                if (joRoot.has("shareThumbnail")) {
                                    shareThumbnail = joRoot.getString("shareThumbnail");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        doShare(v);
                    }
                });
            }
        });
        rightBtn.setImageResource(R.drawable.base_icon_more_white);
        // The title comes from the dyyTitle URL parameter, then the WEB_TITLE extra, and finally a
        // fixed default when both are empty.
        titleStr = UtilsTools.decodeUrlInfo(url, "dyyTitle");
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = getIntent().getExtras().getString("WEB_TITLE");
        }
        shareTitle = UtilsTools.decodeUrlInfo(url, "shareTitle");
        shareDes = UtilsTools.decodeUrlInfo(url, "shareDescribe");
        shareThumbnail = UtilsTools.decodeUrlInfo(url, "shareThumbnail");
        setTitle(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }

    private void doShare(View view) {//分享
        ShareInfo info = new ShareInfo();
        info.isWebShare = true;
        info.copyShow = true;
        info.imgUrl = shareThumbnail;
        info.title = shareTitle;
        info.description = shareDes;
        // Links on OnAirConsts.H5_HOST get downloadTips=true appended with an ampersand, in both
        // the shared link and the copied link; other URLs pass unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith(OnAirConsts.H5_HOST)) {
            info.pathUrl = url + "&downloadTips=true";
        } else {
            info.pathUrl = url;
        }
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void start(IShare.Platform platform) {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Recomputes the same downloadTips URL as pathUrl above, copies it to the
                // clipboard and shows a confirmation toast.
                String copyUrl = url;
                if (!TextUtils.isEmpty(copyUrl) && copyUrl.startsWith(OnAirConsts.H5_HOST)) {
                    copyUrl = copyUrl + "&downloadTips=true";
                }
                CopyUtils.copy(WebViewActivity.this, copyUrl);
                ToastUtils.show("复制成功");
            }

        });
        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }


    @Override
    public void onBackPressed() {
        BackPressedEvent event = new BackPressedEvent();
        EventBus.getDefault().post(event);
    }
}
