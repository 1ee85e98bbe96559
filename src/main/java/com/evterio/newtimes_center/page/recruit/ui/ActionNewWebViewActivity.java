/*
 * Hosts an ActionWebViewFragment in a full-screen window with its own title bar of back, close and
 * share buttons. onCreate styles the status bar, reads the URL and title from the extras written
 * by launch, and builds the title bar. It then attaches or recovers the fragment, which the button
 * handlers and onKeyDown later reach through webViewFragment. Tapping share asks the page's
 * shareOptionFun script for a JSON object, copies its title, content, icon and url into fields,
 * and hands them to the IShare service through doShare.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionNewWebViewActivity extends AppCompatActivity {
    // 标题
    private String titleStr;
    // web地址
    private String url;
    /**
     * The share fields start null and are filled only from the page's script result; a key missing
     * from a later result leaves the earlier value in place.
     */
    private String shareTitle;
    private String shareImgUrl;
    private String shareDes;
    /**
     * Assigned in onCreate before any button can be tapped; the click handlers and onKeyDown all
     * read the web view through it.
     */
    private ActionWebViewFragment webViewFragment;

    /**
     * onCreate reads back these same extras keys; a null title makes the title bar show its
     * default text.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ActionNewWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化状态栏、标题栏背景色
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When the main color string equals this literal, the status bar is made transparent and
        // the title bar drawable becomes the window background, so it shows behind the status bar;
        // any other value colors the status bar with the main color.
        if("#47acc5".equals(MainColorUtils.getMainColorNew())){
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setBackgroundDrawableResource(R.drawable.app_title_bar_bg);
        }else {
            window.setStatusBarColor(MainColorUtils.getMainColor(this));
        }

        View decorView = window.getDecorView();
        // Content is laid out under the status bar, so what appears there is decided by the status
        // bar color or window drawable set above.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.base_activity_webview_layout);
        Bundle bundle = getIntent().getExtras();
        // url can later be replaced by a share result, and from then on the share link and the
        // copy action use the page-supplied value.
        url = bundle.getString("WEB_URL");
        titleStr = bundle.getString("WEB_TITLE");
        // 初始化标题栏
        initTitle();

        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is looked up here rather than added a second time.
        if (savedInstanceState != null) {
            webViewFragment = (ActionWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Runs on a fresh start or when nothing was restored. commitAllowingStateLoss does not
        // throw if state was already saved, but the add can then be lost on a later restore.
        if (webViewFragment == null) {
            webViewFragment = ActionWebViewFragment.newInstance(url, titleStr);
            // 设置web显示界面
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment)
                    .commitAllowingStateLoss();
        }
    }

    /****************************************    初始化标题栏 start    ********************************************/

    private void initTitle() {
        Router.ACTION_LOGIN_TYPE = false;
        LinearLayout mLinearLayout = findViewById(R.id.title_ll);
        // This is the same color test as in onCreate: with that value the title bar keeps its
        // layout background; otherwise it takes the main color.
        if(!"#47acc5".equals(MainColorUtils.getMainColorNew())){
            mLinearLayout.setBackgroundColor(MainColorUtils.getMainColor(this));
        }

        ImageView back = findViewById(R.id.leftButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView webView = webViewFragment.getWebView();
                // Steps back through the page history first, and closes the activity only once
                // there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        ImageView imageClose = findViewById(R.id.close_webview);
        imageClose.setVisibility(View.VISIBLE);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageShare = findViewById(R.id.rightButton);
        imageShare.setVisibility(View.VISIBLE);

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView webView = webViewFragment.getWebView();
                // The callback receives the script's return value as JSON text, and the fields
                // below are read from it when it is an object.
                webView.evaluateJavascript("javascript:shareOptionFun()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.e("===js", value);
                        if (value == null) {
                            return;
                        }
                        JSONObject resultJsonObject;
                        try {
                            // A result that is not a JSON object, such as the text null when the
                            // function returns nothing, throws here, and no share sheet opens.
                            resultJsonObject = new JSONObject(value);
                            if (resultJsonObject.has("title")) {
                                shareTitle = resultJsonObject.getString("title");
                            }
                            if (resultJsonObject.has("content")) {
                                shareDes = resultJsonObject.getString("content");
                            }
                            if (resultJsonObject.has("icon")) {
                                shareImgUrl = resultJsonObject.getString("icon");
                            }
                            if (resultJsonObject.has("url")) {
                                // Replaces the address used for sharing and for the copy action
                                // with the one the page reports.
                                url = resultJsonObject.getString("url");
                            }
                            // Reached only after parsing succeeds, so doShare sees the fields just
                            // updated.
                            doShare(v);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

            }
        });
        // This black icon is tinted white at the end of the method.
        imageShare.setImageResource(R.drawable.base_icon_more_black);

        TextView textView = findViewById(R.id.title);
        textView.setText(TextUtils.isEmpty(titleStr) ? "活动详情" : titleStr);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (textView.getLayoutParams());
        params.leftMargin = DPUtils.dp2px(90);
        params.rightMargin = DPUtils.dp2px(90);
        textView.setLayoutParams(params);

        ColorStateList csl = ColorStateList.valueOf(ContextCompat.getColor(imageShare.getContext(), R.color.white));
        imageShare.setImageTintList(csl);
    }

    /****************************************    初始化标题栏 end    ********************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void doShare(View view) {

        ShareInfo shareInfo = new ShareInfo();

        shareInfo.imgUrl = shareImgUrl;
        shareInfo.title = shareTitle;
        shareInfo.description = shareDes;
        // Uses url as last set: the page-reported url after a successful script result, otherwise
        // the one from the extras.
        shareInfo.pathUrl = url;
        shareInfo.isWebShare = true;

        // Both listeners are registered before share is called, so the service has them when it
        // reports results or the copy action.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });

        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copies the url field as it is at tap time, which the next share result may
                // already have changed.
                CopyUtils.copy(ActionNewWebViewActivity.this, url);
                ToastUtils.show("复制成功");
            }
        });

        // The cast requires the share button's context to be an Activity.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = webViewFragment.getWebView();
            //点击返回按钮的时候判断有没有上一页
            if (webView != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                // 返回上一页面
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
