package com.evterio.base.mvp.baseui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.utils.ToastUtils;

/**
 * Base of the MVP activities: sets {@link #getLayoutId()} as the content, creates the presenter and
 * attaches this page to it, then lets the subclass bind its views and load its data. The presenter
 * is detached in onDestroy. Swipe-back stays off.
 */
public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity implements BaseView {

    protected P mPresenter;

    /**
     * @return the presenter of this page, or null for a page without one
     */
    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData();
    }

    /**
     * Lets the page draw under a transparent status bar.
     *
     * @param darkIcons true for dark status-bar icons (Android 6.0+), for pages with a light top
     */
    protected void setStatusBar(boolean darkIcons) {
        StatusBarUtil.immersive(this);
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String msg) {
        Log.e(getClass().getSimpleName(), "showError: " + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
