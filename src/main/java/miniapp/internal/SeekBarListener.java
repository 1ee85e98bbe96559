/*
 * Drives a video seek bar: while the user drags, progress is converted to a time shown in two
 * labels, and when the drag ends the player seeks to that time and the controls are restored. The
 * computed time is kept in seekTime between onProgressChanged and onStopTrackingTouch. The
 * controller's player handle and view holder are cast directly to MediaPlayerWrapper and
 * PlayerViewHolder, so they must be those types.
 */
package miniapp.internal;

import android.view.View;
import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerController controller;
    public long seekTime;

    public SeekBarListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (controller.playerHandle == null) {
                return;
            }
            long duration = ((MediaPlayerWrapper) controller.playerHandle).player.getDuration();
            // Progress is scaled to the player's duration; for example, a duration of 120000,
            // progress 25 and max 100 give 30000. Multiplying before dividing keeps the precision
            // that integer division would otherwise lose.
            seekTime = duration * progress / seekBar.getMax();
            String time = PlayerController.formatTime(seekTime);
            PlayerViewHolder views = (PlayerViewHolder) controller.playerViews;
            views.seekTimeText.setText(time);
            views.currentTimeText.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerViewHolder views = (PlayerViewHolder) controller.playerViews;
        views.seekTimeText.setVisibility(View.VISIBLE);
        views.seekTimeText.setText("");
        views.hideControls(controller.playerConfig);
        // The center play button is hidden during a drag only when it is configured to show in the
        // center, and it is shown again on release under the same condition.
        if (controller.playerConfig.showPlayBtn && "center".equals(controller.playerConfig.playBtnPosition)) {
            views.centerPlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.playerHandle != null) {
            controller.seekTo((int) seekTime);
        }
        PlayerViewHolder views = (PlayerViewHolder) controller.playerViews;
        views.controlsLayout.setVisibility(View.VISIBLE);
        views.seekTimeText.setVisibility(View.GONE);
        views.showControls(controller.playerConfig);
        if (controller.playerConfig.showPlayBtn && "center".equals(controller.playerConfig.playBtnPosition)) {
            views.centerPlayButton.setVisibility(View.VISIBLE);
        }
        // After the seek, the progress display is refreshed from the player's own duration and
        // position rather than from seekTime.
        if (controller.playerHandle != null) {
            long duration = ((MediaPlayerWrapper) controller.playerHandle).player.getDuration();
            long position = ((MediaPlayerWrapper) controller.playerHandle).player.getCurrentPostion();
            views.updateProgress(duration,position);
        }
    }
}
