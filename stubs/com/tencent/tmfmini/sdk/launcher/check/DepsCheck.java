// Stand-in of the mini-program SDK's dependency check (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.check;

/**
 * Which optional engines the host integrated. The mini-game engine library is not part of this
 * build.
 */
public final class DepsCheck {

    private DepsCheck() {
    }

    public static boolean supportMiniGame() {
        return false;
    }
}
