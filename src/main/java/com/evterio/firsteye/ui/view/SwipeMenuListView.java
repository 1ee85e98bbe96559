/*
 * setAdapter wraps the given adapter so that each row is a horizontal box: the caller's view,
 * which fills the remaining width, followed by one hidden TextView for each item the
 * SwipeMenuCreator adds. On touch, the down position and row are recorded. On up, a horizontal
 * move of more than 60 px shows that row's items if the swipe was leftward, or hides them if
 * rightward; the swipe listener is called before and after, and the event is consumed. A tap on an
 * item passes the row position, that row's SwipeMenu and the item's index to the click listener.
 * The creator must be set before rows are built; rows built without one get no items.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.firsteye.entity.SwipeMenu;
import com.evterio.firsteye.entity.SwipeMenuItem;

/**
 * A ListView whose rows show their menu (built by the SwipeMenuCreator) when swiped to the left;
 * a tap on a menu item goes to the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Compared with raw touch x, so the threshold is 60 pixels.
     */
    private static final int MIN_SWIPE = 60;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private float downX;
    /**
     * Stays INVALID_POSITION when the down is not on a row, and then the up is never treated as a
     * swipe.
     */
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Count, item and id come straight from the caller's adapter; only getView is changed.
        super.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passes null as convertView, so each call gets fresh content and a new row whose
                // menu items start hidden.
                return wrap(position, adapter.getView(position, null, parent));
            }
        });
    }

    private View wrap(final int position, View content) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1: the content takes whatever width the fixed-width menu items
        // leave.
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (menuCreator != null) {
            // A new menu is built for each row view, and the click listener gets this row's
            // instance.
            final SwipeMenu menu = new SwipeMenu(getContext());
            menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                title.setBackground(item.getBackground());
                title.setGravity(android.view.Gravity.CENTER);
                title.setVisibility(GONE);
                // A final copy of i, so the click listener reports the index this item was built
                // with.
                final int index = i;
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // The item's width, and the row's full height.
                row.addView(title, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return row;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // pointToPosition gives INVALID_POSITION when the point is not on any row.
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Example: down at x 500 and up at 420 gives dx -80; 80 exceeds 60 and dx is
                // negative, so the menu is shown. Up at 600 gives dx 100, which hides it.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > MIN_SWIPE) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(downPosition);
                    }
                    showMenu(downPosition, dx < 0);
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(downPosition);
                    }
                    // Returns without calling super, so ListView's own handling of this up is
                    // skipped and the swipe is not taken as a tap on the row.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void showMenu(int position, boolean show) {
        // Adapter position minus the first visible position gives the child index; a row scrolled
        // out of view gives null, and nothing changes.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) row;
            // Starts at 1 to skip the content at index 0; every later child is a menu item.
            for (int i = 1; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
