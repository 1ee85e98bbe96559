/*
 * Wraps a list's adapter so that footer views follow its items. setAdapter must run before
 * addFooterView, because the footer count is reported through the wrapper. The wrapper answers
 * count, view type, holder creation and binding by position: positions below the inner count go to
 * the inner adapter unchanged, and the rest are footers. Because footers sit after the items, the
 * inner adapter's change notices are passed on with the same positions. On a grid, the span lookup
 * is replaced so that each footer fills a whole row.
 */
package com.evterio.base.ui.recyclerextension;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts footer views (such as the load-more footer) under a list: the list's adapter is wrapped in
 * one that shows the adapter's items first and then the footers, each a full row.
 */
public class HFRecyclerControl {

    /** View types of the footers; the wrapped adapters use small numbers. */
    private static final int FOOTER_TYPE_BASE = 0x7f000000;

    /**
     * Set by setAdapter; it is null before that.
     */
    private RecyclerView recyclerView;
    /**
     * The order of this list is the row order under the items: index i is shown at position inner
     * count + i.
     */
    private final List<View> footerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;

    /** Wraps adapter and sets the wrapper on recyclerView. */
    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        wrapperAdapter = new WrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The new footer is the last row, so after the add its position is the wrapper count minus
     * one; for example, 10 items and a first footer give position 10.
     */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter inner;

        WrapperAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Changes of the wrapped list keep their positions: the footers come after it.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                // A move is passed on as a refresh of the whole list, not as a moved range.
                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Items fill positions 0 to inner count minus one, and anything at or past that count is a
         * footer, so this test shifts as soon as the inner count changes.
         */
        private boolean isFooter(int position) {
            return position >= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                // Footer types count up from the base by footer index: with 5 items, position 5
                // gives base + 0 and position 6 gives base + 1.
                return FOOTER_TYPE_BASE + position - inner.getItemCount();
            }
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses getItemViewType: the offset from the base is the footer index, and a type
            // outside 0 to footer count minus one belongs to the inner adapter.
            int footer = viewType - FOOTER_TYPE_BASE;
            if (footer >= 0 && footer < footerViews.size()) {
                // The holder wraps the view given to addFooterView itself; no new view is made for
                // it.
                return new RecyclerView.ViewHolder(footerViews.get(footer)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Footers have nothing to bind; their views are shown as they were given.
            if (!isFooter(position)) {
                inner.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!isFooter(position)) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The lookup is set only when the wrapper is attached, so the layout manager must
            // already be on the list by then.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // A footer takes the whole row of a grid.
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                // The previous lookup is kept so that items keep their own span sizes.
                final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFooter(position) ? grid.getSpanCount() : itemLookup.getSpanSize(position);
                    }
                });
            }
        }
    }
}
