package com.tencent.tmfmini.sdk.ui;

/**
 * On the UI thread after a feedback commit: closes the feedback page.
 */
public class CommitSuccessRunnable implements Runnable {

    private final BaseTCMPPWebBrowserFragment.FragmentCallback callback;

    public CommitSuccessRunnable(BaseTCMPPWebBrowserFragment.FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseTCMPPWebBrowserFragment fragment = callback.getFragment();
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }
}
