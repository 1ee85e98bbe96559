/*
 * Shows a horizontal strip of TV or radio programs above a 16:9 player and plays the selected
 * program, switching between its live stream and a playback URL in response to EventBus events.
 * initData asks the presenter for programs. queryTvRadioPageSuccess selects the first program,
 * loads its stream and adds a TvContainerFragment for it, and item clicks go through
 * updatePlaySource to setPlayerUI and switchVideo. PlayBackEvent moves the player to a playback
 * URL or back to live, while PlayStatusEvent and the lifecycle methods pause or reload the live
 * stream. Playback state is shared through RippleApi's interval time, playback date and back id,
 * and the player's onPrepared callback reads the static isBack flag.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackSuccessEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayItemEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayStatusEvent;
import com.evterio.frequencyroom.page.livelist.tv.container.TvContainerFragment;
import com.evterio.player.TimeShiftingVideoView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeProgramListFragmentOld extends BaseFragment<TvRadioPagePresenter> implements TvRadioPageContract.TvRadioPageView {

    private TimeShiftingVideoView playerView;
    private RecyclerView mRecyclerView;
    private StateFrameLayout mStateFrameLayout;
    private TvRadioPageAdapter mAdapter;
    private List<TvItemModel> itemModelList;
    private TvItemModel itemModel;
    private String thumb;
    private String itemId = "";
    private String videoUrl;
    private String videoName;
    private String videoIntro;
    /**
     * 0 plays videoUrl titled by introduce or name, 1 plays radioUrl titled by the program name;
     * chosen from tabName in initViews.
     */
    private int type ;
    private String tabName;
    private String companyId;
    private boolean isFromActivity;
    private static final String TAB_NAME = "tab_name";
    private static final String COMPANY_ID = "companyId";
    private static final String IS_FROM_ACTIVITY = "is_from_activity";
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ImageView thumbImage;
    /**
     * Becomes true on the first onPrepared, so onResume reloads the stream only after something
     * has played.
     */
    private boolean isPlay;//当前页面是否在播放
    /**
     * Id of the program being played back, empty while on the live stream; updatePlayBack compares
     * it to drop a repeated event.
     */
    private String playBackId = "";
    /**
     * Id of the following program, sent in the PlayItemEvent posted when the player resets the
     * playback interval.
     */
    private String nextId = "";
    /**
     * Static, so every instance shares it; true while paused or hidden, so a stream that finishes
     * preparing in the background is paused at once in onPrepared.
     */
    public static boolean isBack;
    /**
     * True on the live stream, false on a playback URL; visibility changes and onResume reload
     * only the live stream.
     */
    private boolean isLiveing = true;
    /**
     * Set from PlayStatusEvent, where playStatus 2 means the page is visible.
     */
    private boolean isVisibleUser = true;

    /**
     * The three arguments are read back in initViews; a fragment made without them falls back to
     * false and empty strings.
     */
    public static HomeProgramListFragmentOld newInstance(String tabName, String companyId, boolean isFromActivity) {
        HomeProgramListFragmentOld homeProgramListFragment = new HomeProgramListFragmentOld();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_NAME, tabName);
        bundle.putString(COMPANY_ID, companyId);
        bundle.putBoolean(IS_FROM_ACTIVITY, isFromActivity);
        homeProgramListFragment.setArguments(bundle);
        return homeProgramListFragment;
    }

    @Override
    protected TvRadioPagePresenter createPresenter() {
        return new TvRadioPagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_live_fragment;
    }

    @Override
    protected void initData() {
        // Requests page 1 with pageNum 100 for this tab and company; tabName and companyId come
        // from the arguments read in initViews, so they must already be set.
        Map<String, String> mapData = new HashMap<>();
        mapData.put("currentPage", "1");
        mapData.put("pageNum", "100");
        mPresenter.queryTvRadioPrograms(mapData, tabName, companyId);
    }


    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        ivLeft = view.findViewById(R.id.leftButton);
        tvTitle = view.findViewById(R.id.title);
        playerView = view.findViewById(R.id.jz_video);
        mRecyclerView = view.findViewById(R.id.tv_recycler_hor);
        mStateFrameLayout = view.findViewById(R.id.tv_fragment_state_layout);
        // Needs playerView found first, since it resizes that view's layout params.
        setHeight();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        itemModelList = new ArrayList<>();
        mAdapter = new TvRadioPageAdapter(R.layout.item_tv_radio_program, itemModelList);
        mRecyclerView.setAdapter(mAdapter);
        isFromActivity = getArguments() != null ? getArguments().getBoolean(IS_FROM_ACTIVITY) : false;
        tabName = getArguments() != null ? getArguments().getString(TAB_NAME) : "";
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        ivLeft.setVisibility(isFromActivity ? View.VISIBLE : View.GONE);
        // "tv" and "tease" both select type 0, and any other tab, null included, selects type 1;
        // "tease" still gets the radio title.
        if ("tv".equals(tabName)) {
            type = 0;
            tvTitle.setText("电视");
        } else if ("tease".equals(tabName)) {
            type = 0;
            tvTitle.setText("听广播");
        } else {
            type = 1;
            tvTitle.setText("听广播");
        }
        setPlayView();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemModel = itemModelList.get(position);
                // Tapping the program already playing does nothing, so the stream is not
                // restarted.
                if (itemId.equals(itemModel.get_id())) {
                    return;
                }
                // Clears the highlight of the previously playing item, found by the old itemId
                // before it is overwritten below.
                for (int i = 0; i < itemModelList.size(); i++) {
                    if (itemId.equals(itemModelList.get(i).get_id())) {
                        itemModelList.get(i).setPlay(false);
                        break;
                    }
                }
                itemModel.setPlay(true);
                mAdapter.notifyDataSetChanged();
                // itemId must change before updatePlaySource; the model is then posted on EventBus
                // so other subscribers can follow the selection.
                itemId = itemModel.get_id();
                updatePlaySource();
                EventBus.getDefault().post(itemModel);
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Fits the player to the screen width at 16:9, e.g. width 1080 gives height 1080 * 9 / 16 =
     * 607 with integer division.
     */
    private void setHeight() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        linearParams.width = DPUtils.getScreenWidth(getActivity());
        linearParams.height = linearParams.width * 9 / 16;
        playerView.setLayoutParams(linearParams);
    }

    /**
     * Builds the player options once, attaching the shared thumbnail view and the callbacks for
     * prepare and error, then wires the player's own listeners.
     */
    private void setPlayView() {
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setThumbImageView(thumbImage)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl("123")
                .setCacheWithPlay(false)
                .setVideoTitle("").setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Pauses immediately when the page is paused or hidden.
                if(isBack){
                    playerView.getCurrentPlayer().onVideoPause();
                }else{
                    playerView.setIsDraging();
                }
                isPlay = true;
                // Both ids are set only in playback mode, so success is reported just for playback
                // URLs, not for the live stream.
                if(!TextUtils.isEmpty(playBackId)&&!TextUtils.isEmpty(nextId)){
                    PlayBackSuccessEvent event = new PlayBackSuccessEvent();
                    event.isPlay = true;
                    event.currentId = playBackId;
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                ToastUtils.show("暂无播放资源,请稍后再试~");
                // Drops playback mode and announces it with empty ids and zero total time;
                // updatePlayBack here receives that event but returns at once, because playBackId
                // was just cleared to match the empty currentId.
                if(!TextUtils.isEmpty(playBackId)){
                    playBackId = "";
                    RippleApi.getInstance().setPlayIntervalTime(0);
                    RippleApi.getInstance().setPlayBackDate("dataProgramme");
                    PlayBackEvent event = new PlayBackEvent();
                    event.playTotalTime = 0;
                    event.currentId = "";
                    event.nextId = "";
                    EventBus.getDefault().post(event);
                }
            }
        }).build(playerView);
        // Runs after build, so these settings override the builder's; touch gestures, for example,
        // end up disabled although the builder enabled them.
        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.GONE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.GONE);
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the default fullscreen handler.
                playerView.startWindowFullscreen(getActivity(), true, true);
            }
        });
        playerView.setChangeListener(new TimeShiftingVideoView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int seconds) {

            }

            @Override
            public void onResetPlayIntervalTime(int timeSecond) {
                // Subtracts the seconds the user scrolled from the stored interval, e.g. 300 - 120
                // leaves 180, then asks for the next item by nextId.
                Logger.e("==scrollTime",nextId);
                playerView.cancelStartTime();
                long playIntervalTime = RippleApi.getInstance().getPlayIntervalTime()-timeSecond;
                RippleApi.getInstance().setPlayIntervalTime(playIntervalTime);
                PlayItemEvent event = new PlayItemEvent();
                event.nextItem = true;
                event.playBackId = nextId;
                EventBus.getDefault().post(event);
            }
        });
        playerView.setPlayPauseListener(new TimeShiftingVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean isPlay) {
                if (isPlay) {
                    playerView.getCurrentPlayer().onVideoPause();
                } else {
                    switchVideo(videoUrl);
                }
            }

            @Override
            public void onPlayBy4G() {
                // Records consent to play on mobile data before reloading, so switchVideo's
                // network prompt reads the new flag.
                RippleApi.getInstance().setPlayBy4G(true);
                switchVideo(videoUrl);
            }
        });
    }

    /**
     * Switches the player to live layout for the current type, shows the thumbnail in both the
     * player and the builder's image, then reloads videoUrl.
     */
    private void setPlayerUI() {
        playerView.hideShowProgressView(true,type);
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        switchVideo(videoUrl);
    }

    /**
     * Unlike switchVideo, this starts playback itself: a frame is captured as the thumbnail, the
     * old stream released, the new URL set up and started 500 ms later.
     */
    private void playVideo(String playUrl) {
        Logger.e("=====playUrl",playUrl);
        playerView.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                ((ImageView) playerView.getCurrentPlayer().getThumbImageView()).setImageBitmap(bitmap);
            }
        });
        playerView.getCurrentPlayer().release();
        // Title falls back to the name when the introduction is empty.
        playerView.getCurrentPlayer().setUp(playUrl, false, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        },500);

    }

    /**
     * Prepares the URL but does not start it; 500 ms later the player shows its network prompt for
     * the current mobile-data flag.
     */
    private void switchVideo(String url) {
        Logger.e("=====videoUrl",url);
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        playerView.getCurrentPlayer().setUp(url, false, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.showNetwork(RippleApi.getInstance().isPlayBy4G());
            }
        },500);


    }

    /**
     * Resets RippleApi to live state, then copies the URL and titles of itemModel, which must
     * already be set by the caller, before reloading the player.
     */
    public void updatePlaySource() {
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        if (type == 0) {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getVideoUrl();
            videoIntro = itemModel.getIntroduce();
            videoName = itemModel.getName();
        } else {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getRadioUrl();
            // For radio only videoIntro is set, from the name, and that is the title used in
            // setUp.
            videoIntro = itemModel.getName();
        }
        setPlayerUI();
    }

    @Override
    public void queryTvRadioPageSuccess(List<TvItemModel> models) {
        // An empty result only shows the empty view, leaving the list and player untouched.
        if (models.size() == 0) {
            mStateFrameLayout.showEmptyDataView();
        } else {
            mStateFrameLayout.hideStateView();
            itemModel = models.get(0);
            itemId = models.get(0).get_id();
            if (type == 0) {
                videoUrl = models.get(0).getVideoUrl();
                videoIntro = models.get(0).getIntroduce();
                videoName = models.get(0).getName();
                thumb = models.get(0).getThumbUrl();
            } else {
                thumb = models.get(0).getThumbUrl();
                videoUrl = models.get(0).getRadioUrl();
                videoIntro = models.get(0).getName();
            }
            Logger.e("=====videoUrl",videoUrl+"---"+type);
            setPlayerUI();
            // Adds the detail fragment for the first program; commitAllowingStateLoss keeps the
            // commit from throwing if the callback arrives after state was saved.
            getChildFragmentManager().beginTransaction().add(R.id.container, TvContainerFragment.newInstance(tabName, models.get(0).get_id(), companyId)).commitAllowingStateLoss();
            models.get(0).setPlay(true);
            // The models are appended, not replacing earlier entries; the first is flagged so the
            // adapter highlights it.
            itemModelList.addAll(models);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void queryTvRadioPageFail() {
        mStateFrameLayout.showErrorDataView();
    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent event){
        Logger.e("=====play",event.backUrl+"---"+event.currentId);
        // A repeated event for the program already playing is ignored.
        if(playBackId.equals(event.currentId)){
            return;
        }
        // A playback request without a URL falls back to live: the interval is zeroed, so the
        // branch below picks the live stream.
        if(TextUtils.isEmpty(event.backUrl)&&RippleApi.getInstance().getPlayIntervalTime()!=0){
            ToastUtils.show("暂无播放资源,请稍后再试~");
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            event.playTotalTime = 0;
            event.nextId = "";
        }
        playBackId = event.currentId;
        nextId = event.nextId;
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        playerView.cancelStartTime();
        playerView.setTotalTime(event.playTotalTime);
        // Interval 0 means live: the back id is cleared and videoUrl started; otherwise the
        // playback id is stored and the event's URL started with the progress view shown.
        if(RippleApi.getInstance().getPlayIntervalTime()==0){
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            playerView.hideShowProgressView(true,type);
            playVideo(videoUrl);
        }else{
            RippleApi.getInstance().setBackId(playBackId);
            isLiveing = false;
            playerView.hideShowProgressView(false,type);
            playVideo(event.backUrl);
        }
    }

    @Override
    public void showToast(String msg) {

    }


    @Subscribe
    public void updatePlayStatus(PlayStatusEvent event) {
        // Any status other than 2 counts as hidden and sets the shared isBack flag.
        isVisibleUser = event.playStatus == 2 ? true : false;
        isBack = !isVisibleUser;
        if(!TextUtils.isEmpty(videoUrl)){
            if (isVisibleUser) {
                // When visible, only the live stream is reloaded; a playback URL is left as it
                // was.
                if(isLiveing)
                    switchVideo(videoUrl);
             } else {
                playerView.getCurrentPlayer().onVideoPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if a stream has played before, the page is visible and it is on live.
        if(!TextUtils.isEmpty(videoUrl)&&isVisibleUser&&isPlay){
            isBack = false;
            if(isLiveing)
                switchVideo(videoUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so a stream still preparing is paused in onPrepared.
        isBack = true;
        playerView.getCurrentPlayer().onVideoPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, which initViews registered, and releases the player.
        EventBus.getDefault().unregister(this);
        playerView.getCurrentPlayer().release();
    }
}
