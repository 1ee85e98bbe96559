/*
 * Acts only on the notification-opened broadcast, passing its extra JSON to HandleJumpUtils.jump
 * with the receiving context.
 */
package com.evterio.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush's broadcasts; a tapped notification's custom fields (the push model JSON) go to
 * {@link HandleJumpUtils#jump}.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries nothing to act on.
        if (bundle == null) {
            return;
        }
        // Every other JPush action is ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // An empty or absent extra opens nothing.
            if (!TextUtils.isEmpty(extra)) {
                HandleJumpUtils.jump(context, extra);
            }
        }
    }
}
