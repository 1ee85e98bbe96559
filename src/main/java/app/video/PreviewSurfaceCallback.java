/*
 * Surface callback for the record preview: when the surface is created, it asks the fragment to
 * prepare its video player. Size changes and surface destruction are ignored.
 */
package app.video;

import android.view.SurfaceHolder;

import com.tencent.tmfmini.sdk.media.PreviewFragment;

/**
 * Starts the recorded video's player once its surface exists.
 */
public class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    public final PreviewFragment fragment;

    public PreviewSurfaceCallback(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PreviewFragment.prepareVideoPlayer(fragment);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
