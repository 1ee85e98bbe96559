package com.evterio.base.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.evterio.base.RippleApi;

/**
 * Short toasts from any thread; they are always shown on the main thread.
 */
public class ToastUtils {

    /**
     * Shows msg with the application context kept by RippleApi.
     */
    public static void show(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RippleApi.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as show, but the toast sits in the middle of the screen.
     */
    public static void ShowCenterToast(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtils.post(runnable);
        }
    }
}
