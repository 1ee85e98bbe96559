/*
 * Shows a list of media items in a two-column staggered grid inside one list row. The constructor
 * inflates the layout and sets up the RecyclerView with padding, spacing and an adapter. setData
 * swaps the adapter's models and refreshes every item. A scroll listener re-runs span assignment
 * when scrolling stops with position 1 as the first fully visible item, so the columns are
 * rebalanced.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.page.list.items.adapter.ItemColorfulAdapter;

import java.util.List;

public class ItemColorfulView extends LinearLayout {

    private RecyclerView recyclerView;
    private ItemColorfulAdapter adapter;
    /**
     * Kept for the item decoration, which converts its 2.5dp gap to pixels with this context's
     * display metrics.
     */
    private Context context;

    public ItemColorfulView(Context context) {
        this(context, null);
    }

    public ItemColorfulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_colorful, this);
        initViews(context);
    }

    private void initViews(Context context) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // Two vertical columns; items keep their own heights, so the columns can end up uneven
        // until spans are reassigned.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 与recyclerview的滑动监听相关联
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span; each receives the first fully visible adapter position in
                // that column.
                int[] positions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                // 滑动停止且首个完整可见项位于位置1时重新分配span，改变其排序
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        // 5dp padding on the left, top and right; the bottom padding is 0, which leaves each
        // item's 2.5dp bottom offset as the spacing below.
        int padding = DPUtils.dp2px(context, 5.0F);
        recyclerView.setFocusable(false);
        recyclerView.setPadding(padding, padding, padding, 0);
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemColorfulAdapter();
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The cast relies on the StaggeredGridLayoutManager set in initViews, whose
                // LayoutParams carry the span index.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                int itemDecoration = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, context.getResources().getDisplayMetrics());
                // Left-column items get no left offset and right-column items get 2.5dp, which
                // leaves 2.5dp between the columns inside the 5dp side padding. Every item also
                // gets 2.5dp below it.
                if (spanIndex % 2 == 0) { // 左边
                    outRect.left = 0;
                } else {
                    outRect.left = itemDecoration;
                }
                outRect.bottom = itemDecoration;
            }
        };
    }

    /**
     * The adapter's current list is cleared before setModels, then notifyDataSetChanged redraws
     * every item.
     */
    public void setData(List<MediaNumInfo> data) {
        adapter.getModels().clear();
        adapter.setModels(data);
        adapter.notifyDataSetChanged();
    }

}
