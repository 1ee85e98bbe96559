package com.evterio.base.mvp;

import android.os.Bundle;

import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;

/**
 * An MVP activity that a swipe from the left edge closes. The page may turn the swipe off (and on
 * again) through getSwipeBackLayout().setEnabled.
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnabled(true);
    }
}
