/*
 * Copies each animated int into k and cancels once e is set; unlike the pulse listener, it does
 * not request a redraw itself.
 */
package app.video;

import android.animation.ValueAnimator;

import com.tencent.tmfmini.sdk.media.view.RecordButton;

public class RecordButtonRingListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecordButton button;

    public RecordButtonRingListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.k = (int) animation.getAnimatedValue();
        if (button.e) animation.cancel();
    }
}
