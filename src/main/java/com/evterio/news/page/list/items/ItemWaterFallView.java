/*
 * A white list row that holds a two-column staggered RecyclerView, fed by an ItemWaterFallAdapter.
 * The constructor inflates the layout and calls initView, which installs the layout manager, the
 * adapter and the working list. setData and setModelData only run after that. Both push sub-models
 * into the adapter and call notifyDataSetChanged. The isClear flag empties the adapter's list
 * before new items go in. A scroll listener re-runs span assignment near the top of the list.
 * setSrc only changes the grid's padding.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.ItemWaterFallAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemWaterFallView extends LinearLayout {

    /**
     * Kept so setSrc can convert dp values to pixels after construction.
     */
    private Context context;
    private RecyclerView mRecyclerView;
    private ItemWaterFallAdapter mAdapter;
    /**
     * A reusable buffer that setData clears and refills on every call.
     */
    private List<Model> modelList;


    public ItemWaterFallView(Context context) {
        this(context, null);
    }

    public ItemWaterFallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.fehome_commonlist_item_water_fall,
                this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mRecyclerView = findViewById(R.id.rv_item_water_fall);
        initView(context);
    }

    private void initView(Context context) {
        // Two spans stacked vertically. The same instance is captured by the scroll listener
        // below.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //向上滑动的时候可以解决间隔lay-out不准的问题
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //获取第一个完全展示出来的布局
                int[] firstCompletelyVisiblePositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisiblePositions);
                // If column 0's first fully visible position is 1, that value is used; otherwise
                // column 1's value is used. For example, {0, 1} gives 1, {1, 0} gives 1, and {2,
                // 3} gives 3.
                int firstVisibleItemPosition = firstCompletelyVisiblePositions[0] == 1 ? firstCompletelyVisiblePositions[0] : firstCompletelyVisiblePositions[1];
                // Spans are reassigned only once scrolling has stopped and item 1 is the first
                // fully visible item, so layouts are not recomputed during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItemPosition == 1) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mAdapter = new ItemWaterFallAdapter();
        mRecyclerView.setAdapter(mAdapter);
        modelList = new ArrayList<>();
    }

    //添加item间隔
    public RecyclerView.ItemDecoration getItemDecoration(final int interval) {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Span 0, the left column, gets a right gap equal to interval and span 1 gets
                // none, so one gap separates the columns. For example, with interval 10 a left
                // item gets right = 10, a right item gets right = 0, and both get bottom = 10.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                    outRect.right = interval;
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = interval;
            }
        };
        return decoration;
    }

    /**
     * Flattens the sub-models of every given model, in order, into one list for the adapter.
     */
    public void setData(List<Model> models, boolean isClear) {
        modelList.clear();
        mAdapter.setClear(isClear);
        // When isClear is set, the adapter's current items are dropped and redrawn empty before
        // the new list is handed over.
        if (isClear) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < models.size(); i++) {
            modelList.addAll(models.get(i).getSubModels());
        }
        mAdapter.setModels(modelList);
        // The adapter gets a full refresh whether or not it is empty, since any number of items
        // may have changed.
        mAdapter.notifyDataSetChanged();

    }

    public void setSrc(String src) {
        // All three values are converted from dp to pixels using this view's context. The bottom
        // padding is always 0.
        int paddingTopBig = DPUtils.dp2px(context, 16);
        int paddingLeftBig = DPUtils.dp2px(context, 12);
        int paddingLeftSmall = DPUtils.dp2px(context, 3);
        if ("3".equals(src)) {
            //来源为"3"时左右留白更大
            mRecyclerView.setPadding(paddingLeftBig, paddingTopBig, paddingLeftBig, 0);
        } else {
            mRecyclerView.setPadding(paddingLeftSmall, paddingTopBig, paddingLeftSmall, 0);
        }
    }

    /**
     * Unlike setData, this passes one model's sub-model list straight to the adapter, without the
     * modelList buffer.
     */
    public void setModelData(Model model, boolean isClear) {
        mAdapter.setClear(isClear);
        if (isClear) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setModels(model.getSubModels());
        mAdapter.notifyDataSetChanged();
    }
}
