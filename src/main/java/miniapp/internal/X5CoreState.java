package miniapp.internal;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The X5 web core's state in this process: whether its init was started, whether the X5 core (not
 * the system WebView) is in use, and who waits to be told the outcome.
 */
public class X5CoreState {

    public static volatile boolean isInited;
    public static volatile boolean isX5;
    public static final List<ValueCallback<Boolean>> callbacks = new CopyOnWriteArrayList<>();

    private static Context appContext;

    /**
     * Keeps the application context the core is set up with.
     */
    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The core's init has ended: tells the waiting callbacks whether X5 is in use.
     */
    public static void onInitFinished(boolean x5) {
        isX5 = x5;
        for (ValueCallback<Boolean> callback : callbacks) {
            callback.onReceiveValue(x5);
        }
    }
}
