/*
 * Keeps one main-looper Handler for the process, created on the first getInstance call. The
 * volatile field plus the double-checked lock makes that single instance visible to every thread.
 */
package miniapp.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread.
 */
public class ThreadHelper {

    private static volatile ThreadHelper instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }
}
