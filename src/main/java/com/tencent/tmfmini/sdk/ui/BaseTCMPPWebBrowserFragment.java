package com.tencent.tmfmini.sdk.ui;

import androidx.fragment.app.Fragment;

import miniapp.internal.FeedbackHandler;

/**
 * The SDK's web page (the feedback page among others). Only what the feedback commit uses: whether
 * the page's feedback has been committed, and the callback that reaches the page's fragment.
 */
public class BaseTCMPPWebBrowserFragment extends Fragment {

    private boolean commitSuccess;

    public static void setCommitSuccess(BaseTCMPPWebBrowserFragment fragment, boolean success) {
        fragment.commitSuccess = success;
    }

    /**
     * The page's callback for its feedback commit.
     */
    public static class FragmentCallback implements FeedbackHandler.CommitCallback {

        private final BaseTCMPPWebBrowserFragment fragment;

        public FragmentCallback(BaseTCMPPWebBrowserFragment fragment) {
            this.fragment = fragment;
        }

        public BaseTCMPPWebBrowserFragment getFragment() {
            return fragment;
        }
    }
}
