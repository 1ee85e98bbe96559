// Plain stand-in of a part of the mini-program runtime (the embedded video player of its pages, an engine that is not rebuilt): only what the SDK's player listeners call.
package miniapp.internal;

import java.util.Locale;

/**
 * Controls one embedded player: its platform player (playerHandle, a MediaPlayerWrapper), its
 * views (playerViews, a PlayerViewHolder) and the page's options for it.
 */
public class PlayerController {

    public final Options options = new Options();
    public final Config playerConfig = new Config();
    /** Null until the page gives a player. */
    public Object playerHandle;
    public Object playerViews;

    /** Returns the player to the idle state (PlayerStateObserver, when the options allow it). */
    public void reset() {
        if (playerHandle != null) {
            ((MediaPlayerWrapper) playerHandle).player.reset();
        }
    }

    public void seekTo(int ms) {
        ((MediaPlayerWrapper) playerHandle).player.seekTo(ms);
    }

    /** A time in milliseconds as minutes and seconds, e.g. 75000 as "01:15". */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static class Options {
        public boolean resetEnabled;
    }

    /** The page's settings of the player's play button: shown or not, and where ("center"...). */
    public static class Config {
        public boolean showPlayBtn;
        public String playBtnPosition;
    }
}
