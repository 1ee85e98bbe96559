/*
 * Binds TvBroadModel channels to fixed-height rows and tracks a single highlighted position. On a
 * tap it highlights the row and then reports the position and model to one listener. Callers
 * replace the content by clearing getLives() and then calling setLives, because setLives appends
 * to the existing list.
 */
package com.evterio.frequencyroom.page.telebroad;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.TvBroadModel;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;

import java.util.ArrayList;
import java.util.List;

public class TeleLivesListAdapter extends RecyclerView.Adapter<TeleLivesListAdapter.LiveViewHolder> {

    /**
     * Starts non-null, so setLives adds to it instead of adopting the caller's list.
     */
    private List<TvBroadModel> lives = new ArrayList<>();
    private OnItemOnClickListener listener;

    /**
     * Position of the highlighted row. A value such as -1 matches no row, so nothing is
     * highlighted.
     */
    private int index = 0;

    public List<TvBroadModel> getLives() {
        if(lives == null){
            lives = new ArrayList<>();
        }
        return lives;
    }

    public void setLives(List<TvBroadModel> list) {
        if(lives == null){
            lives = list;
        }else{
            lives.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full width and a
        // 42dp height are set here.
        View view = View.inflate(viewGroup.getContext(), R.layout.tele_live_item_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(42));

        view.setLayoutParams(layoutParams);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder liveViewHolder, final int position) {
        final TvBroadModel livesBean = lives.get(position);
        // A row whose model is neither type keeps the text left over from its recycled view.
        if(livesBean instanceof LiveInfoModel) {
            liveViewHolder.tvName.setText(((LiveInfoModel) livesBean).getRoomName());
        }else if(livesBean instanceof ModuleModel){
            liveViewHolder.tvName.setText(((ModuleModel) livesBean).getName());
        }
        // The selected row shows the marker, the selected background and black text. Every other
        // row hides the marker and uses grey text.
        if(index == position){
            liveViewHolder.viewSelect.setVisibility(View.VISIBLE);
            liveViewHolder.itemview.setBackgroundResource(R.drawable.tele_select_selector);
            liveViewHolder.tvName.setTextColor(Color.parseColor("#000000"));
        }else{
            liveViewHolder.viewSelect.setVisibility(View.GONE);
            liveViewHolder.itemview.setBackgroundResource(R.drawable.tele_unselect_selector);
            liveViewHolder.tvName.setTextColor(Color.parseColor("#b1b1b1"));
        }

        // The position and model are captured at bind time. setSelected rebinds every row, so the
        // captured values stay current after each change.
        liveViewHolder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(position);
                if(listener != null){
                    listener.onItemOnclick(position, livesBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lives == null ? 0 : lives.size();
    }

    public void setListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds the whole list on each change instead of only the old and new rows.
     */
    public void setSelected(int position) {
        this.index = position;
        notifyDataSetChanged();
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemview;
        private View viewSelect;
        private TextView tvName;

        public LiveViewHolder(View itemView) {
            super(itemView);
            this.itemview = (RelativeLayout) itemView.findViewById(R.id.itemview);
            this.viewSelect = itemView.findViewById(R.id.view_select);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemOnClickListener {
        void onItemOnclick(int position, TvBroadModel livesBean);
    }
}
