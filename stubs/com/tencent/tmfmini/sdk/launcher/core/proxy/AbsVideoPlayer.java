// Stand-in of the mini-program SDK's video player base (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public abstract class AbsVideoPlayer {
}
