/*
 * When the button's animation ends, sets e and, if s is set, runs a 200 ms reset animation. It
 * then tells the RecordButtonCallback held in q whether the time since d_3 was under c: 1 if
 * shorter, 0 otherwise. For example, with c at 3000 and d_3 set 1200 ms earlier, it reports 1.
 */
package app.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.tencent.tmfmini.sdk.media.view.RecordButton;

public class RecordButtonEndListener extends AnimatorListenerAdapter {

    public final RecordButton button;

    public RecordButtonEndListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        long duration = System.currentTimeMillis() - button.d_3;
        button.e = true;
        if (button.s) {
            button.a();
            // Both values run linearly from a scaled start back to their current size: l from 67%
            // of l, and k from k divided by 0.67. For example, l of 100 runs from 67 to 100.
            ValueAnimator mLensAnimatorSet = ValueAnimator.ofInt(new int[]{(int) (button.l * 0.67f), button.l});
            mLensAnimatorSet.setInterpolator(new LinearInterpolator());
            mLensAnimatorSet.addUpdateListener(new RecordButtonPulseResetListener(button));
            ValueAnimator mRingAnimatorSet = ValueAnimator.ofInt(new int[]{(int) (button.k / 0.67f), button.k});
            mRingAnimatorSet.setInterpolator(new LinearInterpolator());
            mRingAnimatorSet.addUpdateListener(new RecordButtonRingResetListener(button));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(mLensAnimatorSet, mRingAnimatorSet);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.start();
            animatorSet.addListener(new RecordButtonResetEndListener(button));
        }

        long timeLimit = button.c;
        RecordButtonCallback listener = (RecordButtonCallback)button.q;
        if (duration < timeLimit) {
            listener.onRecordFinished(1);
        } else {
            listener.onRecordFinished(0);
        }
    }
}
