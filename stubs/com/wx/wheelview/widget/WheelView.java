// Stand-in of the WheelView library (com.wx.wheelview, not served by Maven): only the members this project calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A vertical wheel: a list of wheelSize visible entries whose middle one is the selection. The
 * selection moves with setSelection, with a tap on an entry when the wheel is clickable, and when
 * a scroll stops (the entry then in the middle); each move is told to the listener. Entries off the
 * selection are drawn with the style's textAlpha, the selected one scaled by selectedTextZoom.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public float selectedTextZoom = -1;
        public float textAlpha = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private int wheelSize = 3;
    private int selection;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    select(Math.min(getFirstVisiblePosition() + wheelSize / 2, getCount() - 1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshItems();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
    }

    /**
     * Only the plain skin (None: no frame behind the selection) is drawn here.
     */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshItems();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelClickable(boolean clickable) {
        if (clickable) {
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setSelection(position);
                }
            });
        } else {
            setOnItemClickListener(null);
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        onWheelItemSelectedListener = listener;
    }

    /**
     * Puts the entry in the middle of the wheel and selects it.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(Math.max(0, position - wheelSize / 2));
        select(position);
    }

    private void select(int position) {
        if (wheelAdapter == null || position < 0 || position >= wheelAdapter.getCount()) {
            return;
        }
        selection = position;
        refreshItems();
        if (onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onItemSelected(position, wheelAdapter.getItem(position));
        }
    }

    private void refreshItems() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = first + i == selection;
            child.setAlpha(selected || style.textAlpha < 0 ? 1f : style.textAlpha);
            float zoom = selected && style.selectedTextZoom > 0 ? style.selectedTextZoom : 1f;
            child.setScaleX(zoom);
            child.setScaleY(zoom);
        }
    }
}
