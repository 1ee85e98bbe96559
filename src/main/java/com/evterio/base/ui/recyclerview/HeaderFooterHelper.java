/*
 * Wraps a PageDataAdapter so that one optional footer view follows its cards. For card positions,
 * the wrapper forwards count, view type, holder creation, binding and recycling to the page
 * adapter. The single position after the cards gets a holder built by the given creator around the
 * footer view. A whole-list change of the page adapter refreshes the wrapper, and so does each
 * footer change.
 */
package com.evterio.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a footer row under the cards of a {@link PageDataAdapter}: {@link #getWrapperAdapter()} is
 * the adapter to set on the list.
 */
public class HeaderFooterHelper<VH extends RecyclerView.ViewHolder> {

    /** Makes the holder of the footer view. */
    public interface HeaderFooterHolderCreator<VH extends RecyclerView.ViewHolder> {
        VH generateHolder(View v);
    }

    private static final int FOOTER_TYPE = 0x7f000000;

    private final PageDataAdapter pageAdapter;
    private final HeaderFooterHolderCreator<VH> holderCreator;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapperAdapter;
    private View footer;

    public HeaderFooterHelper(PageDataAdapter pageAdapter, HeaderFooterHolderCreator<VH> holderCreator) {
        this.pageAdapter = pageAdapter;
        this.holderCreator = holderCreator;
        this.wrapperAdapter = new WrapperAdapter();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrapperAdapter() {
        return wrapperAdapter;
    }

    /** Shows footer as the last row. */
    public void setFooter(View footer) {
        // Setting the same view again does nothing, so no refresh runs; passing null removes the
        // footer row.
        if (this.footer == footer) {
            return;
        }
        this.footer = footer;
        wrapperAdapter.notifyDataSetChanged();
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        WrapperAdapter() {
            pageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The footer adds one row only while one is set.
            return pageAdapter.getItemCount() + (footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < pageAdapter.getItemCount() ? pageAdapter.getItemViewType(position) : FOOTER_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                // The creator gets the current footer view; because setFooter refreshes the list,
                // later holders take the new view.
                return holderCreator.generateHolder(footer);
            }
            return pageAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < pageAdapter.getItemCount()) {
                // The cast holds because every card holder comes from the page adapter's
                // onCreateViewHolder.
                pageAdapter.onBindViewHolder((RippleViewHolder) holder, position);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // The footer holder may itself be a RippleViewHolder. Comparing its view with the
            // footer keeps it away from the page adapter, which handles only its own card holders.
            if (holder instanceof RippleViewHolder && holder.itemView != footer) {
                pageAdapter.onViewRecycled((RippleViewHolder) holder);
            }
        }
    }
}
