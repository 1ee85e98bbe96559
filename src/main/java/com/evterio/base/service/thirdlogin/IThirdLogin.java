package com.evterio.base.service.thirdlogin;

import android.app.Activity;

import com.evterio.base.service.share.IShare;

/**
 * Third-party login (WeChat, QQ, Weibo). The result reaches the one registered listener.
 */
public interface IThirdLogin {

    void login(Activity activity, IShare.Platform platform);

    void addLoginListener(ILoginListener listener);

    void removeLoginListener();

    interface ILoginListener {
        // 开始授权
        void start();

        /**
         * @param json the platform's user info (json), handed to the server login or bind
         */
        void onComplete(String json);

        void error(String msg);

        void onCancel();
    }
}
