/*
 * Feeds a list of label models into MasterView cells, one view type for all rows. The list grows
 * page by page: setModuleModels appends to an existing list, and getModuleModels exposes the list
 * so the caller can clear it on refresh. Each cell carries its model as a view tag, so one shared
 * click listener can find which label was tapped and open its detail screen.
 */
package com.evterio.seedingmaster.page.allmaster;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.LabelModel;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AllMasterListAdapter extends RecyclerView.Adapter {

    private List<LabelModel> moduleModels;

    private String moduleNamePinyin;

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    /**
     * Creates an empty list when none exists, so a caller can clear or add without a null check.
     * Later setModuleModels calls then append to this list.
     */
    public List<LabelModel> getModuleModels() {
        if (null == moduleModels) {
            moduleModels = new ArrayList<>();
        }
        return moduleModels;
    }

    /**
     * Stores the given list itself when none is held, or when null is passed (which empties the
     * adapter). Otherwise it appends. Example: holding 20 items and passing 10 gives 30.
     */
    public void setModuleModels(List<LabelModel> moduleModels) {
        if (null == this.moduleModels || null == moduleModels) {
            this.moduleModels = moduleModels;
        } else {
            this.moduleModels.addAll(moduleModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MasterView moduleView = new MasterView(parent.getContext());
        return new MasterViewHolder(moduleView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MasterView moduleView = (MasterView) holder.itemView;
        moduleView.setData(moduleModels.get(position));
        // The tag lets the shared listener below read the model back on click, without a listener
        // per row.
        moduleView.setTag(moduleModels.get(position));
        moduleView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return null == moduleModels ? 0 : moduleModels.size();
    }

    public class MasterViewHolder extends RecyclerView.ViewHolder {

        public MasterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One listener instance is shared by every cell. A view without a LabelModel tag is ignored.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LabelModel model = (LabelModel) view.getTag();
            if (null != model) {
                MasterDetailActivity.launch(view.getContext(), model.getLabelId(), 1, moduleNamePinyin);
            }
        }
    };
}
