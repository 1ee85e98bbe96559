/*
 * Lists the entries of a PageData, each shown in an empty full-width frame whose holder receives
 * the entry as its model when bound. The adapter observes the page data and refreshes the whole
 * list when a load succeeds. It also tracks the holders that are currently bound, so
 * recycleAllViews can clear all their models at once.
 */
package com.evterio.base.ui.recyclerview;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cards of a {@link PageData}, one row each, and follows its loads.
 */
public class PageDataAdapter extends RecyclerView.Adapter<RippleViewHolder> {

    private PageData pageData;
    /**
     * Holders that currently hold a model; each one appears once.
     */
    private final List<RippleViewHolder> boundHolders = new ArrayList<>();

    private final DataObserver observer = new DataObserver() {
        @Override
        public void onLoadingStart(OpParam param) {
        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            notifyDataSetChanged();
        }

        @Override
        public void onLoadingError(OpParam param) {
        }
    };

    /**
     * The observer moves from the old data to the new, so loads of the old data no longer refresh
     * this list; pageData must not be null.
     */
    public void setPageData(PageData pageData) {
        if (this.pageData != null) {
            this.pageData.removeObserver(observer);
        }
        this.pageData = pageData;
        pageData.addObserver(observer);
        notifyDataSetChanged();
    }

    /** Unbinds every card from its model, when the list's views go away. */
    public void recycleAllViews() {
        for (RippleViewHolder holder : boundHolders) {
            holder.model = null;
        }
        boundHolders.clear();
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setPageData is called.
        return pageData == null ? 0 : pageData.size();
    }

    @NonNull
    @Override
    public RippleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout card = new FrameLayout(parent.getContext());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RippleViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull RippleViewHolder holder, int position) {
        holder.model = pageData.get(position);
        // A holder that is bound again for another position still stays in the list only once.
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RippleViewHolder holder) {
        holder.model = null;
        boundHolders.remove(holder);
    }
}
