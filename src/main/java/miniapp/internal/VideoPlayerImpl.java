package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.proxy.AbsVideoPlayer;

/**
 * The video player the channel proxy gives the runtime, one per caller. The runtime's player base
 * declares nothing the SDK fills in here.
 */
public class VideoPlayerImpl extends AbsVideoPlayer {
}
