// Plain stand-in of a part of the mini-program runtime (the embedded video player of its pages, an engine that is not rebuilt): only what the SDK's player listeners call.
package miniapp.internal;

import android.media.MediaPlayer;

/**
 * The platform player of an embedded player (PlayerController.playerHandle).
 */
public class MediaPlayerWrapper {

    public final Player player = new Player();

    public static class Player extends MediaPlayer {
        /** The position in milliseconds, under the name the SDK calls. */
        public int getCurrentPostion() {
            return getCurrentPosition();
        }
    }
}
