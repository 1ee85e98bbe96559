package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.proxy.IMediaPlayer;

/**
 * The audio player the channel proxy gives the runtime, one per caller. The runtime's player
 * interface declares nothing the SDK fills in here.
 */
public class MediaPlayerImpl implements IMediaPlayer {
}
