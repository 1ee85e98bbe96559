/*
 * Binds each string of a list into the search_tv text view of its row.
 */
package com.evterio.news.page.search;

import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> searchList;

    public SearchContentAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.searchList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.search_tv, item);
    }

    /**
     * The count comes from the list reference held since construction, and a null list gives zero
     * rows.
     */
    @Override
    public int getItemCount() {
        return searchList == null ? 0 : searchList.size();
    }
}
