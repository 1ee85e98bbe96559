/*
 * Copies the animated float into p and redraws. Once e is set it writes 0 instead and cancels the
 * animation, so the last redraw uses 0.
 */
package app.video;

import android.animation.ValueAnimator;

import com.tencent.tmfmini.sdk.media.view.RecordButton;

public class RecordButtonProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecordButton button;

    public RecordButtonProgressListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.p = button.e ? 0 : (float) animation.getAnimatedValue();
        button.postInvalidate();
        if (button.e) animation.cancel();
    }
}
