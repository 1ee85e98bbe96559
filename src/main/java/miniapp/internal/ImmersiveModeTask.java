/*
 * Runnable that hides the page's nav bar and tab bar and saves their prior visibility on the
 * plugin. If the attached activity is still live, it sets immersive system UI flags on its decor
 * view, then reports ok to the callback in either case.
 */
package miniapp.internal;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ImmersiveModeTask implements Runnable {
    public final PluginHolder host;

    public final NativeViewHolder pageView;

    public ImmersiveModeTask(PluginHolder host, NativeViewHolder pageView) {
        this.host = host;
        this.pageView = pageView;
    }

    @Override
    public void run() {
        host.plugin.navBarVisibility = pageView.getNavBar().getVisibility();
        pageView.getNavBar().setVisibility(View.GONE);
        host.plugin.tabBarVisibility = pageView.getTabBar().getVisibility();
        pageView.getTabBar().setVisibility(View.GONE);
        Activity asyncActivity = host.plugin.mMiniAppContext.getAttachedActivity();
        if (asyncActivity != null && !asyncActivity.isFinishing()) {
            int uiOptions = asyncActivity.getWindow().getDecorView().getSystemUiVisibility();
            // On API 21 and up, and on 16 to 20, the flags read from the decor view are replaced
            // by fixed values; below 16 they are kept.
            if (Build.VERSION.SDK_INT >= 21) {
                uiOptions = 5894;
            } else if (Build.VERSION.SDK_INT >= 16) {
                uiOptions = 1798;
            }
            uiOptions |= Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE : View.SYSTEM_UI_FLAG_LOW_PROFILE;
            asyncActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        host.callback.ok();
    }
}
