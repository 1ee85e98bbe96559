package com.evterio.firsteye.base;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the older UI's main pages: their content is built once, when the page is first shown.
 */
public abstract class BaseLazyMainFragment extends SupportFragment {

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLazyView(savedInstanceState);
    }

    protected abstract void initLazyView(Bundle savedInstanceState);

    /** The network changed: netMobile is the network type, -1 when there is none. */
    public void onNetChange(int netMobile) {
    }
}
