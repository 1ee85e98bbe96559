package com.evterio.firsteye.ui.fragment.adapter;

import android.content.Context;

import com.evterio.firsteye.entity.NewsInfo;

import java.util.ArrayList;

/**
 * Grid of special topic cells in a horizontal feed row: the same picture-and-title cells as the
 * region grid.
 */
public class HorizonalSpecialGridAdapter extends HorizonalQuxianGridAdapter {

    public HorizonalSpecialGridAdapter(Context context, ArrayList<NewsInfo> mMessageList) {
        super(context, mMessageList);
    }
}
