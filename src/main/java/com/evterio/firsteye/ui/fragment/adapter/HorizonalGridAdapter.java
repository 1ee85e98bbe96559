/*
 * Binds NewsInfo entries to live-style grid cells, each showing a Glide-loaded picture, a title, a
 * participant count and a state text at text size 10. Views are recycled through a ViewHolder
 * stored in each cell's tag. The count is fixed, so only positions 0 to 4 of the list given to the
 * constructor are read.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.ui.view.MyRatioImageView;
import com.evterio.firsteye.utls.UtilsTools;

import java.util.ArrayList;

public class HorizonalGridAdapter extends BaseAdapter {
    private Context mContext;
    protected LayoutInflater mInflater;
    private ArrayList<NewsInfo> mMessageList;

    public HorizonalGridAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList) {
        this.mContext = mActivity;
        this.mMessageList = mMessageList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The grid always reports five cells whatever the list size; getItem and getView then
        // index the list by that position.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the four child views of one inflated cell so findViewById runs only when a cell is
     * first created.
     */
    public class ViewHolder {
        MyRatioImageView mBigPicShow;
        TextView mTitle;
        TextView mHotNum;
        TextView mState;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        NewsInfo mInfo = mMessageList.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied
            // from the grid.
            convertView = mInflater.inflate(R.layout.home_native_livetype_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.state);
            viewHolder.mHotNum = (TextView) convertView.findViewById(R.id.hotnum);
            viewHolder.mBigPicShow = (MyRatioImageView) convertView.findViewById(R.id.pic_big);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String path = mInfo.getPicUrl();
        // The default image shows while loading and on error; the DATA strategy caches the fetched
        // source bytes on disk rather than the transformed result.
        Glide.with(mContext).load(path).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.DATA)).into(viewHolder.mBigPicShow);
        viewHolder.mHotNum.setTextSize(10);
        viewHolder.mTitle.setTextSize(10);
        viewHolder.mState.setTextSize(10);
        viewHolder.mTitle.setText(mInfo.getTitle());
        // The hot count is formatted by UtilsTools and followed by 人参与 (people taking part).
        String number = UtilsTools.NumberFormatToString(mInfo.getHotNum());
        viewHolder.mHotNum.setText(number + "人参与");
        viewHolder.mState.setText(mInfo.getState());
        viewHolder.mTitle.setText(mInfo.getTitle());
        return convertView;
    }
}
