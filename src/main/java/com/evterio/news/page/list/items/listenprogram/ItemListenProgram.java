/*
 * Shows one program block: a background image, a description and a horizontal carousel of
 * thumbnails, with a play button and an animated indicator that swap visibility. setTopicData
 * installs the data, adapter, layout manager and scroll listener, and picks the centered item.
 * From then on, clicks and scroll snaps change the shared currentSelectPos and play that item
 * through PlayService. A play-event listener, registered once per view, keeps the play button and
 * the animated indicator in step with what is actually playing. Until setTopicData runs with data,
 * the buttons do nothing.
 */
package com.evterio.news.page.list.items.listenprogram;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 听节目
 */
public class ItemListenProgram extends LinearLayout {

    private ImageView iv_program_bg;
    private TextView tv_programname;
    private TextView tv_program_desc;
    private RecyclerView rv_listen_program;
    private ImageView playerIv;
    private ImageView gifPlayIv;
    private TextView nameTv;
    private PlayService playService;
    private CenterScrollListener centerScrollListener;
    private PlayService.SimplePlayEventListener playEventListener;

    private int currentState = -1;

    private List<ArticleInfo> datas = new ArrayList<>();
    // 当前选中的数据项（中心位置）
    private int currentSelectPos = 2;

    public ItemListenProgram(Context context) {
        this(context, null);
    }

    public ItemListenProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.fehome_commonlist_item_listenprogram, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        iv_program_bg = findViewById(R.id.iv_program_bg);
        rv_listen_program = findViewById(R.id.rv_listen_program);
        RelativeLayout llProgramcontent = findViewById(R.id.ll_programcontent);
        // Because the class extends LinearLayout, LayoutParams here means
        // LinearLayout.LayoutParams, so the content block's parent must be a LinearLayout. Its
        // width is forced to the screen width reported by DPUtils.
        LayoutParams layoutParams = (LayoutParams)llProgramcontent.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        llProgramcontent.setLayoutParams(layoutParams);
        tv_programname = findViewById(R.id.tv_programname);
        tv_program_desc = findViewById(R.id.tv_program_desc);
        playerIv = findViewById(R.id.player_iv);
        gifPlayIv = findViewById(R.id.player_gif_iv);
        ImageBinder.bindLocalGif(gifPlayIv, R.mipmap.gif_auido_play, 0);
        nameTv = findViewById(R.id.name_tv);
        playerIv.setOnClickListener(v -> {
            // Before setTopicData the list is empty and currentSelectPos starts at 2, so this
            // returns. With data set, the position always lies inside the list.
            if (datas == null || currentSelectPos >= datas.size()) {
                return;
            }
            ArticleInfo articleInfo = datas.get(currentSelectPos);
            // If the playing track's path equals the selected item's URL, this toggles pause and
            // resume on the same track. Otherwise, including when nothing has played yet, the
            // selected item is started fresh.
            if (playService != null && playService.getPlayingMusic() != null) {
                if (playService.getPlayingMusic().getPath().equals(articleInfo.getVideoUrl())) {
                    playService.playPause();
                    gifPlayIv.setVisibility(View.VISIBLE);
                    playerIv.setVisibility(View.GONE);
                } else {
                    playVoice(articleInfo);
                }
            } else {
                playVoice(articleInfo);
            }
        });
        // Tapping the animated indicator toggles playback and shows the static play button again.
        gifPlayIv.setOnClickListener(v -> {
            if (playService != null) {
                gifPlayIv.setVisibility(View.GONE);
                playerIv.setVisibility(View.VISIBLE);
                playService.playPause();
            }
        });
        playService = RippleApi.getInstance().getPlayService();
    }

    public void setTopicData(List<ArticleInfo> datas, String imageUrl, String desc, boolean isDataEnable) {
        // A disabled call leaves the list, the selection and the listeners exactly as they were.
        if (!isDataEnable) {
            return;
        }
        this.datas = datas;
        ImageBinder.bind(iv_program_bg, imageUrl, R.drawable.default_img);
        tv_program_desc.setText(desc);
        if (datas != null && datas.size() > 0) {
            MyAdapter adapter = new MyAdapter(getContext(), datas);
            rv_listen_program.setLayoutManager(new ScrollZoomLayoutManager(getContext(), RecyclerView.HORIZONTAL));
            // The old scroll listener is detached first so that repeated calls do not stack snap
            // callbacks on the same RecyclerView.
            if (centerScrollListener != null) {
                rv_listen_program.removeOnScrollListener(centerScrollListener);
            }
            centerScrollListener = new CenterScrollListener();
            rv_listen_program.addOnScrollListener(centerScrollListener);
            // The selection starts on the third item when there are more than two. For example, 5
            // items select position 2, while 2 items select position 0.
            if (datas.size() > 2) {
                currentSelectPos = 2;
            } else {
                currentSelectPos = 0;
            }
            rv_listen_program.setAdapter(adapter);
            rv_listen_program.scrollToPosition(currentSelectPos);
            ArticleInfo articleInfo = datas.get(currentSelectPos);
            nameTv.setText(articleInfo.getName());
            // A tap on the already selected thumbnail opens the program page. A tap on any other
            // thumbnail moves the selection there and starts playing it.
            adapter.setItemListener(pos -> {
                ArticleInfo info = datas.get(pos);
                // 点击中心位置，播放页跳转听节目节目页面，并关闭正在播放的音频
                if (pos == currentSelectPos) {
                    // Playback is paused only if something is playing. The item is then handed
                    // over as a TvItemModel in the bundle under "info", together with tab name
                    // "tease".
                    if (playService != null && playService.isPlaying()) {
                        playService.playPause();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("tab_name", "tease");
                    bundle.putString("companyId", info.getCompanyid());
                    TvItemModel itemModel = new TvItemModel();
                    itemModel.set_id(info.get_id());
                    itemModel.setName(info.getName());
                    itemModel.setVideoUrl(info.getVideoUrl());
                    itemModel.setThumbUrl(info.getThumbUrl());
                    bundle.putParcelable("info", itemModel);
                    Router.launchTvListenProgramActivity(getContext(), bundle);
                } else {
                    // The selection and name label are updated before playVoice, so the play-event
                    // callbacks compare against the new item.
                    rv_listen_program.scrollToPosition(pos);
                    nameTv.setText(info.getName());
                    currentSelectPos = pos;
                    Log.d("OnPlayerEventListener", "点击后位置:===" + currentSelectPos);
                    playVoice(info);
                }
            });
            // 滑动监听
            centerScrollListener.setScrollItemListener(pos -> {
                // When a snap lands on the item that is already selected, it returns early and
                // does not restart its audio.
                if (currentSelectPos == pos) {
                    return;
                }
                currentSelectPos = pos;
                ArticleInfo info = this.datas.get(pos);
                nameTv.setText(info.getName());
                playVoice(info);
                gifPlayIv.setVisibility(View.VISIBLE);
                playerIv.setVisibility(View.GONE);
            });
            // The null check registers the listener only once per view. Its callbacks read
            // ItemListenProgram.this.datas at event time, so they follow the list from later
            // setTopicData calls.
            if (playService != null && playEventListener == null) {
            playService.addOnPlayEventListener(playEventListener = new PlayService.SimplePlayEventListener() {
                @Override
                public void onChange(Music music) {
                    super.onChange(music);
                    // The animated indicator shows only when the changed track is the selected
                    // item's URL. Any other track shows the static play button.
                    if (ItemListenProgram.this.datas.get(currentSelectPos).getVideoUrl().equals(music.getPath())) {
                        gifPlayIv.setVisibility(View.VISIBLE);
                        playerIv.setVisibility(View.GONE);
                    } else {
                        gifPlayIv.setVisibility(View.GONE);
                        playerIv.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onPlayerPause() {
                    super.onPlayerPause();

                    // Any pause shows the play button, whichever track was paused.
                    gifPlayIv.setVisibility(View.GONE);
                    playerIv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPlayerStart(Music music) {
                    super.onPlayerStart(music);
                    Log.d("OnPlayerEventListener", "当前播放的音乐信息:===" + "名称:===" + music.getTitle() + "===id:===" + music.getId() + "===Url===" + music.getPath());
                    // A start only switches to the animated indicator for the selected item. A
                    // start for any other track leaves the buttons unchanged.
                    if (ItemListenProgram.this.datas.get(currentSelectPos).getVideoUrl().equals(music.getPath())) {
                        playerIv.setVisibility(View.GONE);
                        gifPlayIv.setVisibility(View.VISIBLE);
                    }
                }
            });
            }
        }
    }

    /**
     * item适配器
     *
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * Holds the same list passed to setTopicData, so its size drives getItemCount.
         */
        private List<ArticleInfo> mList;

        public void setItemListener(OnItemListener itemListener) {
            this.itemListener = itemListener;
        }

        private OnItemListener itemListener;

        public MyAdapter(Context context, List<ArticleInfo> data) {
            this.mList = data;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.my_listenprogram_image, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            String imageUrl = mList.get(position).getThumbUrl();
            ImageBinder.bindRoundImage(holder.imageView, imageUrl, R.drawable.default_img, 4);
            // The click reports the position captured at bind time to itemListener. Nothing is
            // reported if no listener is set.
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemListener(position);
                    }
                }
            });
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;


            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);

            }
        }

    }

    public interface OnItemListener {
        void onItemListener(int pos);
    }

    /**
     * 播放听节目
     */
    private void playVoice(ArticleInfo articleInfo) {
        // Builds a BROADCAST-type Music whose path is the item's video URL. That is the value the
        // click handler and event callbacks compare against to tell whether this item is the one
        // playing. When there is no PlayService, nothing plays.
        Music music = new Music();
        music.setType(Music.Type.BROADCAST);
        music.setId(articleInfo.get_id());
        music.setCoverPath(articleInfo.getThumbUrl());
        music.setTitle(articleInfo.getName());
        music.setPath(articleInfo.getVideoUrl());
        if (playService != null) {
            playService.play(music);
        }
    }
}
