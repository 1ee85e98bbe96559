/*
 * Feeds a grid with NewsInfo cells, each showing a title over a picture. Cells reuse the home
 * live-type item layout, with its state and hot-number views hidden. The list is held by
 * reference, and ids are positions.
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
import com.bumptech.glide.request.RequestOptions;
import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.NewsInfo;

import java.util.ArrayList;

/**
 * Grid of region (区县) cells in a horizontal feed row: picture and title.
 */
public class HorizonalQuxianGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<NewsInfo> mMessageList;

    public HorizonalQuxianGridAdapter(Context context, ArrayList<NewsInfo> mMessageList) {
        this.mContext = context;
        this.mMessageList = mMessageList;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent. The cell's layout params therefore come from the grid that
            // adds it, not from the layout's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_native_livetype_item, null);
            // The state and hot-number views are hidden only when a cell is first inflated.
            // Recycled cells come from this same adapter, so they are already hidden.
            convertView.findViewById(R.id.state).setVisibility(View.GONE);
            convertView.findViewById(R.id.hotnum).setVisibility(View.GONE);
        }
        NewsInfo mInfo = mMessageList.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(mInfo.getTitle());
        // default_img is shown while the picture loads and stays if the load fails.
        Glide.with(mContext).load(mInfo.getPicUrl())
                .apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img))
                .into((ImageView) convertView.findViewById(R.id.pic_big));
        return convertView;
    }
}
