/*
 * RecyclerView adapter for the news detail list. Each CommonDetailShowModel supplies its own view
 * type through getType. Type 4097 builds a middle view whose visibility flag comes from
 * setSeeShow. Type 4098 builds a left-text, right-picture item, bound to the model's article with
 * the time hidden.
 */
package com.evterio.news.page.newsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter {
    private List<CommonDetailShowModel> showModels;
    private String url;


    /**
     * Stores the url and refreshes position 0 only.
     */
    public void setUrl(String url) {
        this.url = url;
        notifyItemChanged(0);
    }

    /**
     * Creates the list on first use so callers can add to it directly. getItemCount reads the same
     * field.
     */
    public List<CommonDetailShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }
    /**
     * Only the list reference is replaced. Nothing is redrawn until the caller triggers a notify.
     */
    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = null;
        // 4097: middle view, 4098: related article item
        if (viewType == 4097) {
            // The show flag is applied only when the view is created. Calling setSeeShow later
            // does not change middle views that already exist.
            v = new CommonNewsDetailMiddleView(parent.getContext());
            ((CommonNewsDetailMiddleView)v).setShow(show);
        } else if (viewType == 4098){
            v = new ItemLeftTextRightPicView(parent.getContext());
        }
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Only related article items are bound per position. The middle view keeps its state
        // between binds.
        if (view instanceof ItemLeftTextRightPicView) {
            ((ItemLeftTextRightPicView)view).setData(showModels.get(position).getArticleModel(), position);
            ((ItemLeftTextRightPicView)view).setHideTime(true);
        }
    }

    /**
     * Defaults to true, so the middle view is shown unless setSeeShow(false) is called before it
     * is created.
     */
    private boolean show = true;
    public void setSeeShow(boolean show) {
        this.show = show;
    }

    @Override
    public int getItemViewType(int position) {
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
