package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the share panel (WeChat, QQ, Weibo, copy link, report) for a {@link ShareInfo}.
 */
public interface IShare {

    void share(Activity activity, ShareInfo shareInfo);

    void addShareListener(IShareListener listener);

    void addActionListener(IActionListener listener);

    void addReportListener(IReportListener listener);

    /**
     * Forwarded from the activity so that the platform SDKs receive their results.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    enum Platform {
        WECHAT, QQ, SINA, COPY
    }

    /**
     * Outcome of a share. The service calls the forms with a {@link Platform}; by default they
     * forward to the older forms without it, so a listener may implement either set.
     */
    interface IShareListener {

        default void start() {
        }

        default void start(Platform platform) {
            start();
        }

        default void onSuccess(ShareInfo shareInfo) {
        }

        default void onSuccess(Platform platform, ShareInfo shareInfo) {
            onSuccess(shareInfo);
        }

        default void onError() {
        }

        default void onCancel() {
        }
    }

    /**
     * The "copy link" action of the share panel.
     */
    interface IActionListener {
        void copy();
    }

    /**
     * The "report" action of the share panel.
     */
    interface IReportListener {
        void report();
    }
}
