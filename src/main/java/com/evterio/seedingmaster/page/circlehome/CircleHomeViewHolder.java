/*
 * Holds the three views of one strip item, found once when the holder is built. Each bind in
 * CircleHomeAdapter can then set the background, image visibility and name without looking them up
 * again.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.seedingmaster.R;

class CircleHomeViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout flBg;
    public ImageView ivHead;
    public TextView tvName;

    public CircleHomeViewHolder(View itemView) {
        super(itemView);
        flBg = (FrameLayout) itemView.findViewById(R.id.item_fl_head);
        ivHead = (ImageView) itemView.findViewById(R.id.item_image);
        tvName = (TextView) itemView.findViewById(R.id.item_name);
    }


}
