/*
 * Renders a model's sub-models as a two-column grid on a white background. The constructor
 * inflates the layout and sets up the grid, its spacing and its adapter once; each setData call
 * swaps the adapter's list and redraws.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

public class ItemSmallPicsView extends LinearLayout {

    private RecyclerView recyclerView;
    private SmallPicsAdapter adapter;

    public ItemSmallPicsView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Splits a 12dp gutter between the two columns: even positions such as 0 and 2 (left
        // column) get 6dp on the right, odd ones such as 1 and 3 (right column) get 6dp on the
        // left, and neither column gets an outer margin. This pairing holds only while the grid
        // has two columns and each item spans one cell.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getLayoutManager().getPosition(view);
                if (position % 2 == 0) {//偶数项只留右边距
                    outRect.right = DPUtils.dp2px(6);
                    outRect.left = 0;
                } else {
                    outRect.left = DPUtils.dp2px(6);
                    outRect.right = 0;
                }
            }
        });
        adapter = new SmallPicsAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears the adapter's list before giving it the model's sub-models, then redraws every cell.
     */
    public void setData(Model model) {
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
