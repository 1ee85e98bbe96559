// Plain stand-in of a part of the mini-program runtime (the embedded video player of its pages, an engine that is not rebuilt): only what the SDK's player listeners call.
package miniapp.internal;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The views of an embedded player (PlayerController.playerViews): its control bar with the seek
 * bar and the current time, the time shown while seeking, and the centre play button.
 */
public class PlayerViewHolder {

    public final View controlsLayout;
    public final SeekBar seekBar;
    public final TextView currentTimeText;
    public final TextView seekTimeText;
    public final View centerPlayButton;

    public PlayerViewHolder(View controlsLayout, SeekBar seekBar, TextView currentTimeText, TextView seekTimeText,
                            View centerPlayButton) {
        this.controlsLayout = controlsLayout;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.seekTimeText = seekTimeText;
        this.centerPlayButton = centerPlayButton;
    }

    /** The control bar goes; the play button is the caller's (by the config). */
    public void hideControls(PlayerController.Config config) {
        controlsLayout.setVisibility(View.GONE);
    }

    public void showControls(PlayerController.Config config) {
        controlsLayout.setVisibility(View.VISIBLE);
    }

    /** The bar and the time at position of duration (milliseconds). */
    public void updateProgress(long duration, long position) {
        currentTimeText.setText(PlayerController.formatTime(position));
        if (duration > 0) {
            seekBar.setProgress((int) (position * seekBar.getMax() / duration));
        }
    }
}
