/*
 * Shows TV channels as thumbnail-and-name rows, with the playing channel's name selected and its
 * playing label shown. setModels appends pages to models, and updatePlayItem moves the play flag
 * between rows and refreshes only the rows it touches. A row tap goes to the CallBack with the
 * model and its current position. The play state lives in the TvItemModel objects, so
 * onBindViewHolder reads it from there each time a row is drawn.
 */
package com.evterio.frequencyroom.page.livelist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels to switch to; the one playing is marked.
 */
public class TvListAdapter extends RecyclerView.Adapter<TvListAdapter.TvViewHolder> {

    private final Context context;
    /**
     * Grows only by appended pages inside this adapter, and getModels hands out this same list
     * rather than a copy.
     */
    private final List<TvItemModel> models = new ArrayList<>();
    private CallBack callBack;

    public TvListAdapter(Context context) {
        this.context = context;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public List<TvItemModel> getModels() {
        return models;
    }

    /**
     * Adds a page after the rows already shown.
     */
    public void setModels(List<TvItemModel> list) {
        // Appends without a notify call, so new rows appear only once the adapter is notified.
        models.addAll(list);
    }

    /**
     * Moves the playing mark from the channel with oldId to the row at newPos.
     */
    public void updatePlayItem(String oldId, int newPos) {
        // Every row whose id equals oldId loses the mark, so duplicate ids are all cleared; oldId
        // must not be null, since equals is called on it.
        for (int i = 0; i < models.size(); i++) {
            if (oldId.equals(models.get(i).get_id())) {
                models.get(i).setPlay(false);
                notifyItemChanged(i);
            }
        }
        // newPos must be an index in models, or get throws; when newPos is also the row with
        // oldId, that row ends up marked.
        models.get(newPos).setPlay(true);
        notifyItemChanged(newPos);
    }

    @Override
    public TvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TvViewHolder(LayoutInflater.from(context).inflate(R.layout.fr_item_change_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(final TvViewHolder holder, int position) {
        final TvItemModel model = models.get(position);
        ImageBinder.bind(holder.thumb, model.getThumbUrl(), R.drawable.default_img);
        holder.name.setText(model.getName());
        holder.name.setSelected(model.isPlay());
        holder.playing.setVisibility(model.isPlay() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The position is read at tap time, so it follows rows that moved since
                    // binding; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    callBack.onClickItem(model, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class TvViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final TextView playing;

        TvViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.item_tv_thumb);
            name = itemView.findViewById(R.id.item_tv_name);
            playing = itemView.findViewById(R.id.item_tv_playing);
        }
    }

    public interface CallBack {
        void onClickItem(TvItemModel tvItemModel, int position);
    }
}
