/*
 * Shows a list of show models in a RecyclerView, picking the row view from each model's type. Type
 * 0 rows bind module models into a horizontal picture view, and type 1 rows bind a post into a
 * note item view. Clicking a note stores its position in ViewCountApi and opens the note detail
 * with the post as JSON, so the list screen can later update that row when it resumes.
 */
package com.evterio.seedingmaster.page.list;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterListAdapter extends RecyclerView.Adapter {


    private List<SeedingMasterShowModel> showModels;

    /**
     * Creates the list on first use, so callers can add to or clear it before any data has been
     * set.
     */
    public List<SeedingMasterShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * The first call keeps the given list itself; later calls append its items to that list.
     */
    public void setShowModels(List<SeedingMasterShowModel> showModels) {
        if (this.showModels == null) {
            this.showModels = showModels;
        } else {
            this.showModels.addAll(showModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = null;
        if (viewType == 0) {
            view = new SeedingMasterHoriPicsView(parent.getContext());
        } else if (viewType == 1) {
            view = new NoteItemView(parent.getContext());
        }
        return new SeedingMasterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        final SeedingMasterShowModel showModel = showModels.get(position);
        if (view instanceof SeedingMasterHoriPicsView) {
            SeedingMasterHoriPicsView picsView = (SeedingMasterHoriPicsView) view;
            picsView.setModuleData(showModel.getModuleModels());
        } else if (view instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) view;
            noteItemView.setPostData(showModel.getPostModel());
            final PostModel postModel = showModel.getPostModel();
            noteItemView.setPostData(postModel);
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved so the hosting fragment can find this row again in onResume and
                    // refresh its count.
                    ViewCountApi.getInstance().setItemPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("info", JSON.toJSONString(postModel));
                    Router.launchNewNoteDetailActivity(v.getContext(), bundle);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type set on the model picks the row view: 0 for pictures, 1 for a note.
        return showModels.get(position).getType();
    }

    public class SeedingMasterViewHolder extends RecyclerView.ViewHolder {

        public SeedingMasterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
