// Stand-in of the Fragmentation 1.x library (not served): the layout that lets a fragment be swiped away.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the fragment's view; it is not dragged here, so a swipe listener is never called. */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToFragment(View view) {
        addView(view);
    }

    public void addSwipeListener(OnSwipeListener listener) {
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int oritentationEdgeFlag);

        void onDragScrolled(float scrollPercent);
    }
}
