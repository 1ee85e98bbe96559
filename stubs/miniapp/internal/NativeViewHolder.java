// Plain stand-in of a part of the mini-program runtime (a page's frame: its bars and its native view, an engine that is not rebuilt): only what the SDK's tasks call.
package miniapp.internal;

import android.view.View;

/**
 * A page's navigation and tab bars, and the native view that a request runs (NativeViewRequestTask).
 */
public class NativeViewHolder {

    private final View navBar;
    private final View tabBar;
    /** Null while the page has no native view. */
    public NativeView nativeView;

    public NativeViewHolder(View navBar, View tabBar) {
        this.navBar = navBar;
        this.tabBar = tabBar;
    }

    public View getNavBar() {
        return navBar;
    }

    public View getTabBar() {
        return tabBar;
    }

    public interface NativeView {
        void execute();
    }
}
