package miniapp.internal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * The full-screen action that FullScreenTask hands on when the embedded player goes back to its
 * small screen: its activity returns to portrait, with the status bar. An activity already gone is
 * left alone.
 */
public class FullScreenAction implements Runnable {

    public final EmbeddedPlayerHost host;
    public final WeakReference<Activity> activity;

    public FullScreenAction(EmbeddedPlayerHost host, WeakReference<Activity> activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity target = activity.get();
        if (target == null || target.isFinishing()) {
            return;
        }
        target.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        target.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
