/*
 * Holds the four views of one search-circle row, looked up by id once in the constructor so
 * SearchCircleAdapter can fill them on every bind without searching again.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.seedingmaster.R;

class SearchCircleViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivHead;
    public TextView tvName;
    public TextView tvIntro;
    public TextView tvNum;

    public SearchCircleViewHolder(View itemView) {
        super(itemView);
        ivHead = itemView.findViewById(R.id.item_image);
        tvName = itemView.findViewById(R.id.item_circle_name);
        tvIntro = itemView.findViewById(R.id.item_intro);
        tvNum = itemView.findViewById(R.id.item_circle_num);
    }
}
