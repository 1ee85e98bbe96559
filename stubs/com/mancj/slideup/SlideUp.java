// Stand-in of SlideUp-Android (com.mancj:SlideUp-Android, not served by Maven): only the members this project calls.
package com.mancj.slideup;

import android.view.View;

import java.util.List;

/**
 * A view that slides in from an edge: show() makes it visible, hide() takes it away (GONE), each
 * telling the listeners (slide 0 = fully shown, 100 = fully hidden). No animation and no drag
 * gestures here.
 */
public class SlideUp {

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Slide, Visibility {
        }
    }

    private final View sliderView;
    private final List<Listener> listeners;

    SlideUp(SlideUpBuilder builder) {
        sliderView = builder.sliderView;
        listeners = builder.listeners;
        if (builder.startState == State.HIDDEN) {
            sliderView.setVisibility(View.GONE);
            notifyListeners(100, View.GONE);
        } else {
            sliderView.setVisibility(View.VISIBLE);
            notifyListeners(0, View.VISIBLE);
        }
    }

    public boolean isVisible() {
        return sliderView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        sliderView.setVisibility(View.VISIBLE);
        notifyListeners(0, View.VISIBLE);
    }

    public void hide() {
        sliderView.setVisibility(View.GONE);
        notifyListeners(100, View.GONE);
    }

    private void notifyListeners(float percent, int visibility) {
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(percent);
            }
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }
}
