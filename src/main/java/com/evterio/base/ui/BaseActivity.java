/*
 * A base screen that installs a shell layout holding a status-bar spacer, a common title bar and a
 * content frame, and places each subclass layout inside that frame. Subclasses change the shell by
 * overriding the boolean hooks, which onCreate reads once. While the publish service reports an
 * upload in progress, the resumed screen registers itself as the progress listener and passes each
 * callback to an upload progress view. onPause unregisters it. Activity results go to the share
 * service, and the screen is tracked in a shared activity collector from onCreate until onDestroy.
 */
package com.evterio.base.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.OsUtil;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ActivityCollector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseActivity extends SwipeBackActivity implements ProgressListener {

    private FrameLayout mFrameLayoutContent;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView titleLine;
    protected TextView tvRight;
    protected RelativeLayout rlTilte;
    protected View mViewStatusBarPlace;
    private LinearLayout llTitle;
    private UploadProgressView uploadProgressView;
    private boolean isAddProgressView = false;
    private boolean isMargin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The superclass call installs the shell. The overridden setContentView below adds into
        // mFrameLayoutContent, which is only found after this point, so subclasses must call
        // setContentView after super.onCreate.
        super.setContentView(R.layout.statusbar_activity_layout);


        // Paired with removeActivity in onDestroy.
        ActivityCollector.addActivity(this);
        Log.e("=======activity:", this.getClass().getName() + "-----" + showStatusBarPlaceView());
        llTitle = findViewById(R.id.ll_base_bg);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        rlTilte = findViewById(R.id.commonTitle);
        ivBack = findViewById(R.id.leftButton);
        tvTitle = findViewById(R.id.title);
        tvRight = findViewById(R.id.rightText);
        titleLine = findViewById(R.id.line);
        mFrameLayoutContent = findViewById(R.id.frame_layout_content_place);
        // The hooks are read while the subclass's own onCreate is still inside its super call.
        // Overrides should return values that do not depend on fields the subclass sets later.
        rlTilte.setVisibility(showCommonTitle() ? View.VISIBLE : View.GONE);

        if (showStatusBarPlaceView()) {
            mViewStatusBarPlace.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
            // The spacer is as tall as the system status bar, so content starts below the now
            // transparent bar. The height is 0 when the dimen is not found.
            params.height = getStatusBarHeight();
            mViewStatusBarPlace.setLayoutParams(params);
            setStatusBar(true, -1);
        } else {
            mViewStatusBarPlace.setVisibility(View.GONE);
        }

        if (showTopImage()) {
            MainColorUtils.setToolbarColor(llTitle);
        }
    }

    protected boolean showCommonTitle() {
        return true;
    }

    protected void hideCommonTitle() {
        if (rlTilte != null) {
            rlTilte.setVisibility(View.GONE);
        }
    }

    protected boolean showStatusBarPlaceView() {
        return true;
    }

    protected boolean showTopImage() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout becomes a child of the content frame rather than the window root, so
        // the title bar and spacer stay above it.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        mFrameLayoutContent.addView(view);
        // The progress view is added after the content, so it is drawn above it in the
        // FrameLayout.
        if (isAddProgressView) {
            addUploadProgressView();
        }
        // Swipe-back is off unless enableSwipeBack is overridden, and it is applied on every
        // setContentView call.
        getSwipeBackLayout().setEnabled(enableSwipeBack());
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    //设置状态栏透明，并按需设置深色字体图标
    protected void setStatusBar(boolean autoStatusBarDarkModeEnable, int autoStatusBarDarkModeEntryArgb) {
        setTranslucentStatus();
        if (autoStatusBarDarkModeEnable) {
            // Dark icons are only requested on API 23 and above, or on the two vendor systems
            // checked by OsUtil.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || OsUtil.isMIUI() || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            }
        }
    }

    //获取状态栏的高度
    public int getStatusBarHeight() {
        int result = 0;
        // The status bar height is looked up by name in the platform's resources. A result of 0
        // means it is absent, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //使状态栏透明(4.4以上才能实现)
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上系统状态栏透明
            Window window = getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统UI元素可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4-5.0系统状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //修改状态栏字体图标颜色(MIUI、Flyme及android6.0+)
    private void setStatusBarFontIconDark(boolean dark) {
        //小米MIUI
        try {
            Window window = getWindow();
            Class clazz = getWindow().getClass();
            // This uses a vendor class found by reflection. Where it does not exist, the exception
            // is caught and printed, and the next approach is still tried, since the three blocks
            // are independent.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // setExtraFlags takes a value and then a mask, so passing 0 with the mask clears
                // the flag.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //魅族FlyMe
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The field is static, so it is read with a null receiver, while meizuFlags is read
            // from the window's own params.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The flag change only takes effect once the params are handed back to the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //android6.0+系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (dark) {
                // The whole visibility value is replaced, so LAYOUT_FULLSCREEN is listed again
                // next to the light-status-bar flag. When dark is false, this path changes
                // nothing.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * This must be called before setContentView, because that is where isAddProgressView is read.
     */
    protected void isAddUploadProgressView(boolean isAddProgressView, boolean isMargin) {
        this.isAddProgressView = isAddProgressView;
        this.isMargin = isMargin;
    }

    private void addUploadProgressView() {
        // An existing view is detached from its old parent first, because addView throws for a
        // view that already has a parent.
        if (uploadProgressView == null) {
            uploadProgressView = new UploadProgressView(this);
        } else if (uploadProgressView.getParent() != null) {
            ((ViewGroup) uploadProgressView.getParent()).removeView(uploadProgressView);
        }
        mFrameLayoutContent.addView(uploadProgressView);
        if (isMargin) {
            // The cast holds because addView gave the view FrameLayout params. The top margin
            // moves it below the status bar.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) uploadProgressView.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            uploadProgressView.setLayoutParams(params);
        }
        // The view starts hidden, and onResume shows it if a publish is running.
        showProgressView(false);
    }

    protected void showProgressView(boolean isShow) {
        if (uploadProgressView == null) {
            return;
        }
        if (isShow) {
            uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            uploadProgressView.setVisibility(View.GONE);
        }
        showTopMessage();
    }

    protected void showTopMessage() {
        if (uploadProgressView != null) {
            uploadProgressView.showTopMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics are skipped while the FIRST_OPEN flag is unset or true.
        if (!SpManager.getInstance().get("FIRST_OPEN", true)) {
            UMengAnalyticsApi.onResume(this);
        }
        // The publish service holds one listener, so the resumed screen takes it. When nothing is
        // publishing, the listener is cleared and the view hidden.
        if (IService.getService(IPublish.class).isPublishing()) {
            IService.getService(IPublish.class).setProgressListener(this);
            showProgressView(true);
        } else {
            showProgressView(false);
            IService.getService(IPublish.class).setProgressListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!SpManager.getInstance().get("FIRST_OPEN", true)) {
            UMengAnalyticsApi.onPause(this);
        }
        // The next resumed activity registers itself; onResume registers this one again.
        IService.getService(IPublish.class).setProgressListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every subclass passes results to the share service, so share flows started from any
        // screen receive their callbacks.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Image requests tied to this screen are paused once it is destroyed.
        ImageBinder.pauseRequests(this);
    }

    /**
     * 屏蔽字体设置，不随系统变化
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // This runs on every call, including the lookups in getStatusBarHeight. A default
        // Configuration keeps the font scale at 1.0 whatever the system setting is.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void updateProgress(int total, int success, List<String> list, int type) {
        // Callbacks arrive only while this screen is the registered listener, and they are ignored
        // if no progress view was added.
        if (uploadProgressView != null) {
            uploadProgressView.updateProgress(total, success, list, type);
        }
    }

    @Override
    public void complete(boolean result) {
        if (uploadProgressView != null) {
            uploadProgressView.complete(result);
        }
    }

    @Override
    public void uploadSuccess(boolean isNeedRefresh) {
        if (uploadProgressView != null) {
            uploadProgressView.uploadSuccess(isNeedRefresh);
        }
    }

    /**
     * This overloads Activity.setTitle(CharSequence). A String argument selects this version,
     * which sets only the title bar text and makes the back icon act as the back key.
     */
    protected void setTitle(String title) {
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

}
