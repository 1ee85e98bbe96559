/*
 * Shows a horizontally scrolling strip of short-video thumbnails under a module title, with a link
 * to more videos. The constructor builds the strip and the more link's click handler once. setData
 * stores the channel, module id and title in fields and gives the video list to the inner adapter;
 * the tap handlers read those fields at tap time, so they use the values from the latest setData.
 * A thumbnail tap loads the strip's list into the shared ShortVideoSession as the play list, makes
 * the tapped item current, then opens the detail screen.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.page.waterfall.ShortVideoActivity;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;

import java.util.List;

public class ItemSmallVideoView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private SmallVideoAdapter mAdapter;
    private TextView tvModuleTitle;
    private TextView tvMore;
    /**
     * Set by setData and read by both click handlers at tap time; null until setData runs.
     */
    private ChannelItem channelItem;
    private String myMoudleId;
    private String title;
    public ItemSmallVideoView(Context context) {
        this(context, null);
    }

    public ItemSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_small_video_recyclerview, this);
        tvModuleTitle = findViewById(R.id.tv_module_name);
        tvMore = findViewById(R.id.tv_more_video);
        mRecyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if (mAdapter == null) {
            mAdapter = new SmallVideoAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);

        // Leaves the first item flush with the left edge and puts 10dp before every other item, so
        // neighbours are 10dp apart.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (0 != parent.getChildAdapterPosition(view)) {
                    outRect.left = DPUtils.dp2px(10f);
                }
            }
        });
        // Opens the full short-video list for this module, passing the channel, module id and
        // title stored by the latest setData under the keys "channelItem", "myMoudleId" and
        // "TITLE".
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("channelItem", channelItem);
                bundle.putString("myMoudleId", myMoudleId);
                bundle.putString("TITLE", title);
                Intent intent = new Intent(getContext(), ShortVideoActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * An empty or null module name leaves the previously shown title text in place, while the
     * title field still takes the empty value, so the more screen then receives it.
     */
    public void setData(List<ShortVideoInfoModel> models, String myMoudleId, ChannelItem channelItem, String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            tvModuleTitle.setText(moduleName);
        }
        this.channelItem = channelItem;
        this.myMoudleId = myMoudleId;
        this.title = moduleName;
        // The adapter keeps the caller's list itself, not a copy, and getItemCount reports 0 while
        // it is null.
        mAdapter.setDataList(models);
        mAdapter.notifyDataSetChanged();
    }

    class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoAdapter.SmallVideoViewHolder> {
        private List<ShortVideoInfoModel> dataList;

        public void setDataList(List<ShortVideoInfoModel> dataList) {
            this.dataList = dataList;
        }

        @Override
        public SmallVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_smallvideo, null);
            SmallVideoViewHolder viewHolder = new SmallVideoViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SmallVideoViewHolder holder, int position) {
            final ShortVideoInfoModel data = dataList.get(position);
            String title = data.getTitle();
            String url = data.getThumbnail();
            // GIF thumbnails load through the GIF binder; others are bound as rounded images with
            // 3 as the last argument.
            if (UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(holder.ivThumbnail, url, R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(holder.ivThumbnail,url,R.drawable.default_img,3);
            }
            // On tap, the whole list the adapter holds becomes the session's play list, and the
            // tapped item's index is found by matching docid rather than taken from the bind
            // position. If no docid matches, setCurrentPosition is not called and the session
            // keeps its earlier position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final List<ShortVideoInfoModel> dataList = mAdapter.dataList;
                    ShortVideoSession.getInstance().setPlayList(dataList);
                    for (int i = 0; i < dataList.size(); i++) {
                        if(data.getDocid().equals(dataList.get(i).getDocid())) {
                            ShortVideoSession.getInstance().setCurrentPosition(i);
                            break;
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("channelItem",channelItem);
                    bundle.putString("myMoudleId",myMoudleId);
                    bundle.putInt("my_pageno",1);
                    ShortVideoDetailTabActivity.launch(getContext(),data.getUserid(),"1",bundle);
                }
            });
        }
        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        class SmallVideoViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivThumbnail;
            private TextView tvTitle;
            private FrameLayout flVideo;

            public SmallVideoViewHolder(View itemView) {
                super(itemView);
                ivThumbnail = itemView.findViewById(R.id.thumbnail);
                tvTitle = itemView.findViewById(R.id.small_video_title);
                flVideo = itemView.findViewById(R.id.fl_video);
                // Each cell takes half of the screen width minus 30dp and is 16:9 tall; e.g. a
                // 1080px screen where 30dp is 90px gives width 990, cell width 495 and height 495
                // * 16 / 9 = 880.
                int width = DPUtils.getScreenWidth(itemView.getContext()) - DPUtils.dp2px(30);
                // The cast requires fl_video's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flVideo.getLayoutParams();
                params.width = width/2;
                params.height = (width/2) * 16 / 9;
                flVideo.setLayoutParams(params);
            }
        }
    }
}
