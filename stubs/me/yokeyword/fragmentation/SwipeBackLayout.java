// Stand-in of the Fragmentation 1.x library (not served): the layout that lets a fragment be swiped away.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Holds the fragment's view; swipe listeners are kept for the drag the host may report. */
public class SwipeBackLayout extends FrameLayout {

    private final List<OnSwipeListener> listeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToFragment(View view) {
        addView(view);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        listeners.add(listener);
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int oritentationEdgeFlag);

        void onDragScrolled(float scrollPercent);
    }
}
