// Stand-in of the mini-program SDK's status-bar helper (outside code not served by Maven): only the members this project calls.
package fmtnimi.util;

public final class StatusBarHelper {

    /** The status bar height in pixels once measured; -1 before. */
    public static int statusBarHeight = -1;

    private StatusBarHelper() {
    }
}
