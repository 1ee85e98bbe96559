/*
 * Snaps a horizontal carousel so that an item sits in the center once scrolling comes to rest,
 * then reports the centered item's position to a registered callback. Only a RecyclerView whose
 * layout manager is a CustomLayoutManager gets this behavior. mAutoSet acts as a latch: dragging
 * or settling clears it, and each idle handling sets it again.
 */
package com.evterio.news.page.list.items.listenprogram;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;

/**
 * 滑动监听<br/>
 * 居中移动并设置是否当前播放
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True once the current idle state has been handled. Dragging or settling clears it so that
     * the next idle state snaps again.
     */
    private boolean mAutoSet = false;
    private int curPosition = 0;
    boolean isScrolling = false;
    private OnScrollItemListener scrollItemListener;

    private int lastCurrentPosition = 0;


    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {

        Log.e("state",newState+"");
        super.onScrollStateChanged(recyclerView, newState);
        final RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // Any other layout manager has no center offset to read, so the latch is set and nothing
        // snaps.
        if (!(mLayoutManager instanceof CustomLayoutManager)) {
            mAutoSet = true;
            return;
        }
        //RecyclerView.SCROLL_STATE_IDLE表示滑动停止，只有停止时才去除中间能够完全显示的item项，否则照成滚动的突兀。
        if (!mAutoSet) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                CustomLayoutManager myLayoutManager = (CustomLayoutManager) mLayoutManager;
                int offsetCenterView = myLayoutManager.getOffsetCenterView();//需要滑动的距离
                myLayoutManager.resetTargetPosition();
                recyclerView.smoothScrollBy(offsetCenterView, 0);
                // Gives the smooth scroll 400 ms before the children are read, so the scan sees
                // the positions after the snap.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = recyclerView.getChildCount();
                        // Each child is expected to carry a tvpos TextView. Every child whose text
                        // is not "-1" is parsed as a position and passed to setItem. If several
                        // children qualify, the listener is called once per child and curPosition
                        // ends on the last one.
                        for (int i = 0; i < childCount; i++) {
                            View childAt1 = recyclerView.getChildAt(i);
                            TextView tvpos = childAt1.findViewById(R.id.tvpos);
                            if(!tvpos.getText().toString().equals("-1")) {
                                Log.i("TAG", "recyclerView_run: " + tvpos.getText());
                                if(scrollItemListener != null){
                                    curPosition = Integer.parseInt(tvpos.getText().toString());
                                    scrollItemListener.setItem(curPosition);
                                }
                            }
                        }
                    }
                }, 400);
            }
            mAutoSet = true;
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mAutoSet = false;
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * 设置监听
     */
    public void setScrollItemListener(OnScrollItemListener scrollItemListener){
        this.scrollItemListener = scrollItemListener;
    }
    public interface OnScrollItemListener{
        void setItem(int pos);
    }
}
