package com.evterio.firsteye.base;

import com.evterio.firsteye.utls.UtilsTools;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the older UI's pages.
 */
public class BaseFragment extends SupportFragment {

    /** Width of the screen in pixels. */
    public int getwidth() {
        return UtilsTools.getwidth(getActivity());
    }
}
