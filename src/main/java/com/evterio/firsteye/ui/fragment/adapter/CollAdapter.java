/*
 * Feeds a ListView from a list of Collection entries. Each entry gets one inflated row showing its
 * title, time and picture. The list is held by reference, so its owner changes it and then
 * notifies the adapter. getItemId is just the position, so ids shift when entries are inserted or
 * removed.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.Collection;

import java.util.List;

/**
 * Rows of the favourites list: title, time and picture.
 */
public class CollAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Collection> mList;

    public CollAdapter(Context context, List<Collection> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView costs an inflate. A recycled row is reused, and all three fields
        // are overwritten below, so nothing from an earlier entry survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_tab_four_coll_item, parent, false);
        }
        Collection item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getCollTitle());
        ((TextView) convertView.findViewById(R.id.item_time)).setText(item.getCollTime());
        // Glide loads the picture in the background into the row's image view.
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) convertView.findViewById(R.id.item_img));
        return convertView;
    }
}
