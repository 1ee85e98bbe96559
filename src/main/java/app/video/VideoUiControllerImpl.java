package app.video;

import android.view.View;
import android.widget.ImageView;

/**
 * A play/pause button over the video, and the poster shown until playing starts.
 */
public class VideoUiControllerImpl implements VideoUiController {

    public final ImageView playButton;
    public final ImageView posterView;

    public VideoUiControllerImpl(ImageView playButton, ImageView posterView) {
        this.playButton = playButton;
        this.posterView = posterView;
    }

    /**
     * Hides the poster once playing has started.
     */
    public void updatePlayState(VideoConfig config, boolean playing) {
        if (playing) {
            posterView.setVisibility(View.GONE);
        }
    }

    public void updatePlayButton(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
