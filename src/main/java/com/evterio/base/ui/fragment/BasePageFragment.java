/*
 * Turns the pager's visibility hint into lazy page callbacks. onPageInit runs once per created
 * view on first visibility, onPageShow on each visible hint, and onPageHide on each hidden hint
 * after loading. Each show and hide is also forwarded to an optional PageShowNotify.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BasePageFragment extends Fragment {

    protected boolean isInit = false;
    protected boolean isLoad = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        // The check is posted so it runs after view creation finishes; a visible hint set before
        // the view existed is picked up here.
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes the next created view go through onPageInit again.
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        canLoadData();
    }

    private void canLoadData() {
        // A hint arriving while no view exists is ignored here and is rechecked by the posted call
        // in onViewCreated.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!isLoad) {
                onPageInit();
                isLoad = true;
            }
            onPageShow();
        } else {
            if (isLoad) {
                onPageHide();
            }
        }
    }

    protected PageShowNotify pageShowNotify;

    public void setPageShowNotify(PageShowNotify notify) {
        pageShowNotify = notify;
    }

    protected void onPageInit() {
    }

    protected void onPageShow() {

        if (pageShowNotify != null) {
            pageShowNotify.onPageShow(this);
        }

    }

    protected void onPageHide() {
        if (pageShowNotify != null) {
            pageShowNotify.onPageHide(this);
        }
    }

}
