// Stand-in of the mini-program SDK's launch-manager IPC client (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.ipc;

import android.content.Context;

import miniapp.internal.AppHolder;

/**
 * A process's client of the launch manager. Its channel (the SDK's obfuscated field b_3) asks the
 * mini processes to release their apps.
 */
public class LaunchManagerClient {

    public final Channel b_3;

    public LaunchManagerClient(Context context) {
        b_3 = new Channel(context);
    }

    public static class Channel {
        private final Context context;

        Channel(Context context) {
            this.context = context;
        }

        public void stopAllMiniApp() {
            AppHolder.releaseAll(context);
        }
    }
}
