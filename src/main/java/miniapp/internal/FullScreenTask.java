/*
 * Restores the nav bar and tab bar to the visibility values saved on the host. Then, if the
 * attached activity exists and is not finishing, it sets the layout-fullscreen system UI flag and
 * runs a FullScreenAction that holds the activity only weakly. Any exception in that activity step
 * is logged, and the host callback is then acknowledged.
 */
package miniapp.internal;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.lang.ref.WeakReference;

public class FullScreenTask implements Runnable {

    public final NativeViewHolder page;
    public final EmbeddedPlayerHost.HostCallback callbackHolder;

    public FullScreenTask(
            EmbeddedPlayerHost.HostCallback callbackHolder, NativeViewHolder page
    ) {
        this.callbackHolder = callbackHolder;
        this.page = page;
    }

    @Override
    public void run() {
        this.page.getNavBar().setVisibility(callbackHolder.host.navBarVisibility);
        this.page.getTabBar().setVisibility(callbackHolder.host.tabBarVisibility);

        EmbeddedPlayerHost host = callbackHolder.host;
        Activity activity = host.mMiniAppContext.getAttachedActivity();
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        try {
            // Once finishing starts, the activity's window is skipped, and neither the flag nor
            // the action is applied.
            if (null != activity && !activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 设置全屏标记
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                host.mMiniAppContext.performAction(new FullScreenAction(host, activityWeakReference));
            }
        } catch (Exception e) {
            QMLog.e("EmbeddedLivePlayerJsPlugin", "smallScreen: ", e);
        }
        // ok() runs whether the activity step was skipped, completed or threw, so the caller
        // always gets an answer once the bar updates succeed.
        callbackHolder.callback.ok();
    }
}
