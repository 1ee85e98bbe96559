/*
 * Fills a grid with plain TextView cells built in code, one per BigItem, each showing the item's
 * name. The adapter holds the owning fragment rather than a Context. New cells are created from
 * that fragment's activity.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterio.firsteye.entity.BigItem;
import com.evterio.firsteye.ui.fragment.third.ThirdTabNewFragment;

import java.util.List;

/**
 * Cells of a region section's grid: the tab names.
 */
public class ThirdGridAdapter extends BaseAdapter {

    private final ThirdTabNewFragment mContext;
    private final List<BigItem> mList;

    public ThirdGridAdapter(ThirdTabNewFragment context, List<BigItem> list) {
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
        // A convertView is reused only if it is a TextView. Otherwise a new cell is made from the
        // fragment's activity.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext.getActivity());
        cell.setGravity(Gravity.CENTER);
        // Padding is in raw pixels: 20 above and 20 below the text, none at the sides.
        cell.setPadding(0, 20, 0, 20);
        cell.setTextColor(0xFF333333);
        cell.setText(mList.get(position).getItemName());
        return cell;
    }
}
