/*
 * Shows a titled module of sub-items in a two-column grid backed by H5LinkGovernmentAdapter.
 * initViews, called once from the constructor, wires up the grid and the adapter. setData updates
 * the header and replaces the adapter's items on each bind. Unlike the four-column variant, it has
 * no colored accent bar.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.H5LinkGovernmentAdapter;

public class ItemH5LinkGovernmentView extends LinearLayout {

    private H5LinkGovernmentAdapter adapter;
    private LinearLayout llLine;
    private TextView tvType;

    public ItemH5LinkGovernmentView(Context context) {
        this(context, null);
    }

    public ItemH5LinkGovernmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private RecyclerView recyclerView;

    private void initViews(){
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        // The grid is made non-focusable, so it does not take focus itself when the item sits
        // inside a scrolling list.
        recyclerView.setFocusable(false);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This decoration adds no offsets of its own beyond the default ones from super, so cells
        // sit without extra spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                parent.getLayoutManager().getPosition(view);
            }
        });
        adapter = new H5LinkGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        String type = model.getModuleName();
        // TextUtils.isEmpty is true for both null and "", and either hides the header line.
        if(TextUtils.isEmpty(type)){
            llLine.setVisibility(GONE);
        }else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(type);
        }
        // The old items are cleared, the sub-models are set, and a full refresh redraws the
        // two-column grid.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
