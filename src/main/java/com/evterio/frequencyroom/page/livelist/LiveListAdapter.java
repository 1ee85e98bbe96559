/*
 * Adapter for the live bar list; callers append rows with setModels and refresh it themselves, and
 * each row's type picks both its layout and its binding. Types 0 and 1 are horizontal strips
 * holding one inflated cell per module or channel, rebuilt on every bind; type 2 is a single live
 * card, and type 3 a static heading. Module cells open the radio room by MODULE_ID, while channel
 * cells and live cards go through openLive, which picks the image-text or video screen from the
 * live's type.
 */
package com.evterio.frequencyroom.page.livelist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.model.LiveShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the live bar (LiveShowModel types): 0 the audio-live modules, which open their radio
 * room; 1 the TV channels and 2 a live, which open the live (video or image-text); 3 the heading
 * of the lives.
 */
public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LiveShowModel> models = new ArrayList<>();

    public List<LiveShowModel> getModels() {
        return models;
    }

    /**
     * Adds the rows after those already shown.
     */
    public void setModels(List<LiveShowModel> list) {
        // Nothing is cleared here: to replace the rows, a caller clears getModels first, otherwise
        // rows repeat.
        models.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 2) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fr_item_live, parent, false)) {
            };
        }
        if (viewType == 3) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fr_item_live_heading, parent, false)) {
            };
        }
        // Types 0, 1 and any other value share the strip layout.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fr_item_live_strip, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveShowModel model = models.get(position);
        View itemView = holder.itemView;
        // Types other than 0, 1 and 2, such as the heading, get no binding, so their layout must
        // be static.
        if (model.getType() == 0) {
            LinearLayout strip = itemView.findViewById(R.id.live_strip);
            // A recycled holder still holds the previous row's cells, so the strip is emptied
            // before refilling; without this the cells would pile up.
            strip.removeAllViews();
            // Type 0 rows must carry a non-null moduleModels, which is iterated directly.
            for (final ModuleModel module : model.getModuleModels()) {
                addCell(strip, module.getName(), module.getThumbnailUrl()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("MODULE_ID", module.get_id());
                        Router.launchFrequencyActivity(v.getContext(), bundle);
                    }
                });
            }
        } else if (model.getType() == 1) {
            LinearLayout strip = itemView.findViewById(R.id.live_strip);
            strip.removeAllViews();
            for (final LiveInfoModel live : model.getLiveInfoModels()) {
                addCell(strip, live.getRoomName(), live.getThumbnail()).setOnClickListener(openLive(live));
            }
        } else if (model.getType() == 2) {
            LiveInfoModel live = model.getLiveInfoModel();
            ImageBinder.bind((ImageView) itemView.findViewById(R.id.live_thumb), live.getThumbnail(), R.drawable.default_img);
            ((TextView) itemView.findViewById(R.id.live_name)).setText(live.getRoomName());
            itemView.setOnClickListener(openLive(live));
        }
    }

    private View addCell(LinearLayout strip, String name, String thumbnail) {
        Context context = strip.getContext();
        // Inflates with the strip as parent but without attaching, so the strip's layout params
        // apply; addView attaches the cell.
        View cell = LayoutInflater.from(context).inflate(R.layout.fr_item_live_cell, strip, false);
        ImageBinder.bind((ImageView) cell.findViewById(R.id.live_thumb), thumbnail, R.drawable.default_img);
        ((TextView) cell.findViewById(R.id.live_name)).setText(name);
        strip.addView(cell);
        return cell;
    }

    /**
     * Example: a live of type "imgText" opens the image-text detail with only LIVE_ID; type
     * "stream", null or any other value opens the video detail with LIVE_POSITION 0.
     */
    private View.OnClickListener openLive(final LiveInfoModel live) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("LIVE_ID", live.get_id());
                if ("imgText".equals(live.getType())) {
                    Router.launchLiveImageDetailActivity(v.getContext(), bundle, false);
                } else {
                    bundle.putInt("LIVE_POSITION", 0);
                    Router.launchLiveDetailActivity(v.getContext(), bundle, false);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
