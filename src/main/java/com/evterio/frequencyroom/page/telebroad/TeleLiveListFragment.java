/*
 * Shows one page of live channels, either TV with a video player (liveType 0) or radio with an
 * audio panel (any other liveType), above a two-column grid of channels. The list comes from
 * TvListApi or BroadApi. The success listeners refill the adapter, mark the first channel as
 * current in tvBroadModel, and schedule start(). start() either plays the channel's first stream
 * in the JZ video player or hands the radio stream to the shared PlayService through initMusic().
 * Visibility hints, item taps and pull-to-refresh all go through the same delayed runnable.
 * Lifecycle callbacks cancel that runnable, release video and pause radio.
 */
package com.evterio.frequencyroom.page.telebroad;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.TvBroadModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.model.TeleLiveModel;
import com.evterio.frequencyroom.page.livelist.BroadApi;
import com.evterio.frequencyroom.page.livelist.TvListApi;

import java.util.ArrayList;
import java.util.List;

public class TeleLiveListFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "TeleLiveListFragment";
    private static final String TYPE = "type";

    private View rootView;
    private Toolbar toolbar;

    /**
     * Video player used only on TV pages. initview hides it on radio pages, where rl_music is
     * shown instead.
     */
    private PlayerStandardShowBack jz_video;
    private AnimationDrawable animationDrawable;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout empty_view;
    private LinearLayout net_error_view;

    private boolean isVideoPlaying = false;

    private TvListApi liveListApi;
    private BroadApi moduleApi;

    private TeleLivesListAdapter teleAdapter;

    private int index = 0;
    /**
     * 0 selects the TV title, the video player and TvListApi; any other value selects radio and
     * BroadApi. It is read from the arguments in onCreateView, so it stays 0 when no arguments
     * were set.
     */
    private int liveType;
    private int height;

    private TeleLiveModel livesBeans;

    /**
     * Holds the last fetched channels. setLives appends these items into the adapter's own list,
     * so the two lists are separate objects.
     */
    private List<TvBroadModel> itemlists;

    //rootview是否已加载
    private boolean isCreate = false;
    //判断是否要请求数据
    private boolean isLoad = true;
    protected DefaultRefreshView headerView;
    private ImageView playIcon;
    private ImageView ivMusicBg;
    /**
     * Created in onCreateView and calls start(). firstStart posts it with a one-second delay, and
     * a hide or onDestroy clears it, so leaving the page within that second stops playback before
     * it begins.
     */
    Runnable runnbale;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG,"setUserVisibleHint");
        // isCreate is consumed here, so this runs once per show of a built view. The first show
        // fetches data; later shows only replay the current tvBroadModel.
        if (isVisibleToUser && isCreate) {
            isCreate = false;
            if (isLoad) {
                requestData();
                //加载完毕后，将isLoad变量修改为false，当下次再滑动到这一界面，不重复以上步骤
                isLoad = false;
            } else {
                firstStart();
            }
        }else {
            // Hidden with the view built: re-arm isCreate so the next visible hint runs the
            // branch above.
            isCreate = rootView != null;
            // The pending start is cancelled on hide; only the radio page also pauses the shared
            // PlayService. Video is not stopped here.
            if(runnbale != null) {
                HandlerUtils.clearRunnable(runnbale);
            }
            if(liveType == 1){
                if(isPlaying) {
                    RippleApi.getInstance().getPlayService().pause();
                    isPlaying = false;
                }
            }
        }
    }

    public void firstStart(){
        HandlerUtils.postDelay(runnbale, 1000);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_tele_live_list_layout,container,false);
        Bundle arguments = getArguments();
        if(arguments != null){
            liveType = arguments.getInt(TYPE);
        }
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        initview(rootView);
        // Set after the views exist, so a visible hint delivered before this point does nothing;
        // the next hint is the one that loads data.
        isCreate = true;
        runnbale = new Runnable() {
            @Override
            public void run() {
                start();
            }
        };
        return rootView;
    }

    private void initview(View view){
        toolbar = view.findViewById(R.id.toolbar);
        TextView mTvTitle = (TextView) view.findViewById(R.id.title);
        MainColorUtils.setToolbarColor(toolbar);
        toolbar.setNavigationIcon(null);
        View view_line = view.findViewById(R.id.view_line);
        view_line.setVisibility(View.VISIBLE);
        mTvTitle.setText(liveType == 0 ? "电视直播" : "广播电台");
        jz_video = (PlayerStandardShowBack) view.findViewById(R.id.jz_video);
        PlayerStandardShowBack.setVideoImageDisplayType(1);

        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.list_root);
        initRefresh();

        empty_view = view.findViewById(com.evterio.base.R.id.empty_view);
        net_error_view = view.findViewById(com.evterio.base.R.id.net_error_view);
        RelativeLayout rl_music = view.findViewById(R.id.rl_music);
        ivMusicBg = view.findViewById(R.id.iv_music_bg);
        playIcon = view.findViewById(R.id.play_icon);
        if(liveType == 0){
            jz_video.setVisibility(View.VISIBLE);
            rl_music.setVisibility(View.GONE);
        }else{
            jz_video.setVisibility(View.GONE);
            rl_music.setVisibility(View.VISIBLE);
        }
        playIcon.setOnClickListener(this);
        initBind();
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        SmartRefreshLayout.LayoutParams lp=(SmartRefreshLayout.LayoutParams)recyclerView.getLayoutParams();
        // These margins are raw pixels, while the item offsets below are converted from dp.
        lp.setMargins(16, 0, 16, 0);
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each cell gets 20dp above and 13dp on each side, with nothing below. Two neighbouring
        // cells in the two-column grid are therefore 26dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DPUtils.dp2px(20);
                outRect.bottom = 0;
                outRect.left = DPUtils.dp2px(13);
                outRect.right = DPUtils.dp2px(13);
            }
        });
        teleAdapter = new TeleLivesListAdapter();
        recyclerView.setAdapter(teleAdapter);
        // -1 matches no position, so a radio page shows no highlighted row until moduleListener
        // selects row 0.
        if(liveType != 0){
            teleAdapter.setSelected(-1);
        }
        // The adapter has already highlighted the tapped row before this runs. TV waits one second
        // through the runnable, while radio plays at once through initMusic.
        teleAdapter.setListener(new TeleLivesListAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int position, TvBroadModel model) {
                tvBroadModel = model;
                if(liveType == 0){
                    isVideoPlaying = true;
                    firstStart();
                }else{
                    initMusic();
                }
            }
        });
        itemlists = new ArrayList<>();

        moduleApi = new BroadApi();
        moduleApi.setListener(moduleListener);

        liveListApi = new TvListApi();
        liveListApi.setListener(new TvListApi.MastNoteListener() {
            @Override
            public void onSuccess(int countAll, List<TvBroadModel> model, boolean hasMore) {
                requestComplete();
                itemlists.clear();
                teleAdapter.getLives().clear();
                if(model!=null && model.size() > 0){
                    itemlists.addAll(model);
                    tvBroadModel = model.get(0);
                    teleAdapter.setSelected(0);
                }else{
                    requestEmpty();
                }
                teleAdapter.setLives(itemlists);
                firstStart();
            }
        });
    }

    /**
     * Unlike the TV listener, this one selects row 0 before filling the list and schedules start()
     * only when the result has items.
     */
    private BroadApi.ModuleListener moduleListener = new BroadApi.ModuleListener() {
        @Override
        public void onSuccess(List<TvBroadModel> module) {
            requestComplete();
            teleAdapter.getLives().clear();
            itemlists.clear();
            teleAdapter.setSelected(0);
            if(module!=null && !module.isEmpty()){
                itemlists.addAll(module);
                tvBroadModel = module.get(0);
                firstStart();
            }else{
                requestEmpty();
            }
            teleAdapter.setLives(module);
        }
    };

    private TvBroadModel tvBroadModel;
    private boolean isPlaying = false;
    /**
     * Acts only on a ModuleModel and uses its remark as the stream path. It binds the cover, wraps
     * id, path and name in a Music, plays it on the shared PlayService, shows the start icon and
     * marks isPlaying.
     */
    private void initMusic(){
        if(tvBroadModel != null && tvBroadModel instanceof ModuleModel) {
            ModuleModel moduleModel = (ModuleModel)tvBroadModel;
            if(moduleModel != null) {
                ImageBinder.bind(ivMusicBg, moduleModel.getThumbnailUrl(), R.drawable.default_img);
                String path = moduleModel.getRemark();
                // With an empty path the user gets a toast, and isPlaying and the icon are left as
                // they were.
                if(!TextUtils.isEmpty(path)) {
                    Music music = new Music();
                    music.setId(moduleModel.get_id());
                    music.setPath(path);
                    music.setTitle(moduleModel.getName());
                    RippleApi.getInstance().getPlayService().play(music);
                    playIcon.setImageResource(R.drawable.tele_icon_start);
                    isPlaying = true;
                }else{
                    ToastUtils.show("播放地址无效！");
                }
            }
        }
    }
    private void addAnim() {
        playIcon.setImageResource(R.drawable.animatior_play_status);
        animationDrawable =
                (AnimationDrawable) playIcon.getDrawable();
        animationDrawable.start();
    }

    /**
     * Each retry button hides its own overlay before fetching again. The empty view is otherwise
     * shown by requestEmpty and never hidden on success.
     */
    private void initBind(){
        ViewUtils.bindSingleClick(empty_view, com.evterio.base.R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                ViewUtils.setVisibility(rootView, com.evterio.base.R.id.empty_view, View.GONE);
                requestData();
            }
        });

        View netError = rootView.findViewById(com.evterio.base.R.id.net_error_view);
        ViewUtils.bindSingleClick(netError, com.evterio.base.R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                ViewUtils.setVisibility(rootView, com.evterio.base.R.id.net_error_view, View.GONE);
                requestData();
            }
        });
    }

    /**
     * A pull calls requestData. The spinner stops when a success listener calls requestComplete,
     * which calls finishRefresh.
     */
    private void initRefresh() {
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1.0f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int maxDragHeight) {
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, maxDragHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                requestData();
            }
        });
    }

    /**
     * start() runs before the query, so the current channel is replayed at once. On the first load
     * tvBroadModel is still null and nothing plays. The query result then replaces tvBroadModel
     * and schedules another start.
     */
    private void requestData(){
        start();
        index = 0;
        livesBeans = null;
        if (liveType == 0) {
            //电视直播
            liveListApi.queryLiveByModuleType(1);
        } else {
            //广播直播
            moduleApi.queryAppModule4page();
        }
    }

    private void requestEmpty(){
        empty_view.setVisibility(View.VISIBLE);
    }

    public void requestComplete() {
        refreshLayout.finishRefresh();
    }

    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(), refreshLayout);
    }

    /**
     * Sets the thumbnail, loads the URL in the normal (non-fullscreen) window with the channel
     * name as title, and begins playback at once.
     */
    private void setPlayerUI(String name, String thumbImageUrl, String url){
        ImageBinder.bind(jz_video.thumbImageView, thumbImageUrl, R.drawable.default_img);
        jz_video.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, name);
        jz_video.startVideo();
    }

    /**
     * TV: takes the first LivesBean of a LiveInfoModel and plays its stream; a channel with no
     * lives returns without playing. Any ModuleModel instead goes to initMusic after its cover is
     * bound, and initMusic binds the cover again.
     */
    private void start(){
        if (tvBroadModel != null) {
            if(liveType == 0 && tvBroadModel instanceof LiveInfoModel) {
                LiveInfoModel liveInfoModel = (LiveInfoModel)tvBroadModel;
                if(liveInfoModel != null) {
                    List<LiveInfoModel.LivesBean> lives = liveInfoModel.getLives();
                    if (lives == null || lives.isEmpty()) {
                        return;
                    }
                    LiveInfoModel.LivesBean bean = lives.get(0);
                    setPlayerUI(bean.getName(), bean.getThumbnail(), bean.getStream());
                }
            }else if(tvBroadModel instanceof ModuleModel) {
                ModuleModel moduleModel = (ModuleModel)tvBroadModel;
                if(moduleModel != null) {
                    String thumbnailUrl = moduleModel.getThumbnailUrl();
                    ImageBinder.bind(ivMusicBg, thumbnailUrl, R.drawable.default_img);
                    initMusic();
                }
            }
        }
    }

    /**
     * Clears the pending start and releases every JZ player, not only this one. It pauses the
     * shared PlayService only if this page marked itself as playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(runnbale != null) {
            HandlerUtils.clearRunnable(runnbale);
        }
        JZVideoPlayer.releaseAllVideos();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        PlayService playService = RippleApi.getInstance().getPlayService();
        if(playService != null && isPlaying){
            playService.pause();
            isPlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These JZVideoPlayer orientation fields are static, so they affect every player while
        // this page is resumed. onPause puts fullscreen back to sensor landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Video stops when the page pauses. It plays again only when start() runs later, from a
        // visible hint, a tap or a refresh.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
    // When not playing, initMusic restarts the stream from its path instead of resuming it. When
    // playing, playPause toggles the service and the icon switches to stop. A null tvBroadModel
    // ignores the tap.
    if(v == playIcon){
            if(tvBroadModel == null) return;
            if(!isPlaying) {
                initMusic();
            }else{
                RippleApi.getInstance().getPlayService().playPause();
                isPlaying = false;
                playIcon.setImageResource(R.drawable.tele_icon_stop);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The type stored here is read back into liveType in onCreateView.
     */
    public static TeleLiveListFragment getInstance(int type) {
        TeleLiveListFragment fragment = new TeleLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
