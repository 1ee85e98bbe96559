// Stand-in of the Fragmentation 1.x swipe-back add-on (not served): a SupportFragment inside a SwipeBackLayout.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(getActivity());
        }
        return swipeBackLayout;
    }

    /** Wraps the fragment's view in its SwipeBackLayout. */
    public View attachToSwipeBack(View view) {
        getSwipeBackLayout().attachToFragment(view);
        return getSwipeBackLayout();
    }
}
