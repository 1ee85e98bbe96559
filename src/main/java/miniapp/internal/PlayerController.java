// Plain stand-in of a part of the mini-program runtime (the embedded video player of its pages, an engine that is not rebuilt): only what the SDK's player listeners call.
package miniapp.internal;

import android.media.MediaPlayer;

/**
 * Controls one embedded player. reset() returns its platform player to the idle state, when the
 * options allow it (PlayerStateObserver).
 */
public class PlayerController {

    public final Options options = new Options();
    /** The platform player; null until the page gives one. */
    public MediaPlayer mediaPlayer;

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public static class Options {
        public boolean resetEnabled;
    }
}
