/*
 * Builds a frame of three stacked layers: the video surface at the bottom, the poster filling it
 * above, and a centered play button on top. A click toggles the controller, which hides the poster
 * once playing starts. Creating the surface binds the display, and destroying it pauses playback.
 * applyOptions fills the shared VideoConfig and shows the poster, and setVideoPath starts
 * preparing the player.
 */
package app.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

/**
 * A video of the media preview: its surface, the poster until it plays and a play button.
 */
public class PreviewVideoView extends FrameLayout {

    public final NativeVideoController controller;
    private final ImageView posterView;

    public PreviewVideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the surface so it draws over it until updatePlayState hides it.
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playButton = new ImageView(context);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        VideoUiControllerImpl ui = new VideoUiControllerImpl(playButton, posterView);
        // Shows the play icon before any playing state is known.
        ui.updatePlayButton(false);
        controller = new NativeVideoController(new VideoConfig(), ui);
        playButton.setOnClickListener(v -> controller.togglePlay());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                controller.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only pauses: the player stays prepared and can play again once a new surface is
                // bound.
                controller.pause();
            }
        });
    }

    /**
     * Reads "poster" (a local image path) and "position" {left, top, width, height}.
     */
    public void applyOptions(JSONObject options) {
        VideoConfig config = controller.config;
        config.poster = options.optString("poster");
        JSONObject position = options.optJSONObject("position");
        if (position != null) {
            // optInt yields 0 for a missing key, so a partial position overwrites the absent sides
            // with 0.
            config.left = position.optInt("left");
            config.top = position.optInt("top");
            config.width = position.optInt("width");
            config.height = position.optInt("height");
        }
        // optString gives an empty string when "poster" is absent, which skips decoding.
        // decodeFile may return null for an unreadable path, and passing null clears the view.
        if (config.poster != null && !config.poster.isEmpty()) {
            posterView.setImageBitmap(BitmapFactory.decodeFile(config.poster));
        }
    }

    public void setVideoPath(String path) {
        controller.setDataSource(path);
    }
}
