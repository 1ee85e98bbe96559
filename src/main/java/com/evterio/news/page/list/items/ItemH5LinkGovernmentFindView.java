/*
 * Shows a titled module of sub-items in a four-column grid backed by H5LinkFindGovernmentAdapter.
 * The constructor inflates the layout, and initViews sets up the grid, cell spacing and adapter
 * once. setData then fills the header and swaps in the model's sub-models on every bind. The
 * header's accent bar cycles through three colors according to the index passed in.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.H5LinkFindGovernmentAdapter;

public class ItemH5LinkGovernmentFindView extends LinearLayout {

    private H5LinkFindGovernmentAdapter adapter;
    private View viewType;
    private TextView tvType;
    private LinearLayout llLine;

    public ItemH5LinkGovernmentFindView(Context context) {
        this(context, null);
    }

    public ItemH5LinkGovernmentFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.fehome_commonlist_item_smallpics_find_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private RecyclerView recyclerView;

    private void initViews(){
        llLine = findViewById(R.id.ll_type_line);
        viewType = findViewById(R.id.tv_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Every cell gets 20 dp of bottom spacing. Cells in the first three columns also get 20 dp
        // on the right. The fourth column (position % 4 == 3, for example positions 3, 7 and 11)
        // gets no right spacing, so each row ends flush with the edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                // the last column of each 4-item row gets no right spacing
                int padding = DPUtils.dp2px(20);
                Logger.e("======position", position + "");
                if(position % 4 == 3){
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.bottom = padding;
                    return;
                }
                outRect.bottom = padding;
                outRect.right = padding;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        adapter = new H5LinkFindGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model, int index) {
        String type = model.getModuleName();
        // An empty or null module name hides the whole header line and leaves the accent bar's
        // color untouched.
        if(TextUtils.isEmpty(type)){
            llLine.setVisibility(GONE);
        }else {
            // For example, index 4 gives 4 % 3 = 1, which selects the second color. A negative
            // index gives a negative remainder, so no branch matches and the bar keeps its
            // previous color.
            int colorIndex = index % 3;

            if(colorIndex == 0){
                viewType.setBackgroundColor(Color.parseColor("#20A2FF"));
            }else if(colorIndex == 1){
                viewType.setBackgroundColor(Color.parseColor("#F7AE42"));
            }else if(colorIndex == 2){
                viewType.setBackgroundColor(Color.parseColor("#FB7398"));
            }

            llLine.setVisibility(VISIBLE);
            tvType.setText(type);
        }
        // The adapter's current list is cleared before the new sub-models are set. A full refresh
        // then redraws the grid.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
