// Stand-in of SlideUp-Android (com.mancj:SlideUp-Android, not served by Maven): only the members this project calls.
package com.mancj.slideup;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a {@link SlideUp} over a view. Gravity, touch area, logging and gestures are kept by the
 * library for its drag handling, which this stand-in does not do.
 */
public class SlideUpBuilder {

    final View sliderView;
    final List<SlideUp.Listener> listeners = new ArrayList<>();
    SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public SlideUpBuilder withTouchableAreaPx(float area) {
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        startState = state;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
