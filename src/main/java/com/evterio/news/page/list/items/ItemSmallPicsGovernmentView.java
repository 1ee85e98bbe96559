/*
 * Shows a module as an optional title row above a four-column grid of its sub-items. The
 * constructor inflates the layout into this transparent horizontal LinearLayout and builds the
 * grid and its adapter once; setData then runs on each bind, updating only the title row and the
 * adapter's list.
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
import com.evterio.news.page.list.items.adapter.SmallPicsGovernmentAdapter;

public class ItemSmallPicsGovernmentView extends LinearLayout {

    private LinearLayout llLine;
    private TextView tvType;

    private RecyclerView recyclerView;
    private SmallPicsGovernmentAdapter adapter;

    public ItemSmallPicsGovernmentView(Context context) {
        this(context, null);
    }

    public ItemSmallPicsGovernmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflates with this view as parent, so the layout's contents become children of this
        // LinearLayout; initViews must run after this, or its findViewById calls would return
        // null.
        View.inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        // Lays the sub-items out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
            }
        });
        adapter = new SmallPicsGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        //-----------title -----------
        String title = model.getModuleName();
        // TextUtils.isEmpty treats null and "" alike, so a missing module name hides the whole
        // llLine row rather than showing an empty label; both branches set the visibility, so a
        // rebound view is always correct.
        if (TextUtils.isEmpty(title)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(title);
        }

        // Empties the adapter's current list, hands it the new sub-models and redraws every cell
        // with a full notify.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
