/*
 * Shows a horizontal strip of at most nine circles, followed by one tile that opens the full list.
 * setDataList fills masterList, and getItemCount caps the number of items at 10. onBindViewHolder
 * chooses between a circle and the tile by position, and clicks are reported through
 * ClickMasterItem.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeAdapter extends RecyclerView.Adapter<CircleHomeViewHolder> {
    /**
     * setDataList copies into this list, so later changes to the caller's list are not seen here.
     */
    private List<CircleListInfo> masterList;
    private ClickMasterItem clickMasterItem;
    private Context context;

    public void setClickMasterItem(ClickMasterItem clickMasterItem) {
        this.clickMasterItem = clickMasterItem;
    }


    public CircleHomeAdapter(Context context) {
        this.context = context;
        masterList = new ArrayList<>();
    }

    @Override
    public CircleHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recomend_masters, parent, false);
        return new CircleHomeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CircleHomeViewHolder holder, final int position) {
        // Margins are set on every bind because views are recycled. Without the reset, a view
        // first bound at position 0 would keep its 16dp left margin at other positions.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0){
            lp.leftMargin = DPUtils.dp2px(context,16);
        }else {
            lp.leftMargin = 0;
        }
        holder.itemView.setLayoutParams(lp);
        // Positions 0 to 8 show circles and position 9 shows the tile. With fewer than nine items,
        // no index reaches 9.
        if (position < 9) {
            CircleListInfo circleListInfo = masterList.get(position);
            holder.flBg.setBackgroundResource(R.drawable.base_red_ring);
            holder.ivHead.setVisibility(View.VISIBLE);
            ImageBinder.bindCircleImage(holder.ivHead, circleListInfo.getCoverPhoto(), R.drawable.tx);
            String name = circleListInfo.getCircleName();
            holder.tvName.setText(name);
        } else {
            holder.flBg.setBackgroundResource(R.drawable.recomend_master_all);
            holder.ivHead.setVisibility(View.GONE);
            holder.tvName.setText("全部");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickMasterItem != null) {
                    // Position 9 reports a null circle with isAll set to true, so the listener
                    // must check isAll before using the circle.
                    if (position == 9) {
                        clickMasterItem.clickItem(null, true);
                    } else {
                        CircleListInfo circleListInfo = masterList.get(position);
                        clickMasterItem.clickItem(circleListInfo, false);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 5 circles give 5 items and no tile. 9 circles give 10 items, with the ninth
        // circle at position 8 and the tile at 9. 30 circles also give 10.
        if (masterList.size() < 9) {
            return masterList.size();
        } else {
            return 10;
        }
    }

    public void setDataList(List<CircleListInfo> dataList) {
        // A null list is ignored and the current items stay; an empty list clears the strip.
        if (dataList != null) {

            masterList.clear();
            masterList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public interface ClickMasterItem {
        void clickItem(CircleListInfo masterInfo, boolean isAll);
    }

}
