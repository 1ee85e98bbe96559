/*
 * Plays a live TV stream (type 0) or a radio stream (type 1) in a TimeShiftingVideoView configured
 * through GSYVideoOptionBuilder, with a TvTabFragment added below it as a child. Between
 * onCreateView and onDestroy it listens on EventBus. A TvItemModel switches the live source. A
 * PlayBackEvent switches between live and a replay URL, decided by RippleApi's play interval time.
 * When the view resets the interval, it posts a PlayItemEvent for nextId. RippleApi holds shared
 * global state (interval time, back id, play-back date, 4G flag) that these handlers read and
 * reset.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.tab.TvTabFragment;
import com.evterio.player.TimeShiftingVideoView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatchTvFragment extends BasePageFragment {

    private TimeShiftingVideoView playerView;
    private TvItemModel itemModel;
    /**
     * Starts empty rather than null, so the equals check in updatePlaySource works even if
     * initViews returned early.
     */
    private String itemId = "";
    /**
     * Id of the replay segment now shown; a PlayBackEvent that repeats it is ignored.
     */
    private String playBackId = "";
    /**
     * Next segment id from the last PlayBackEvent, sent on in PlayItemEvent.
     */
    private String nextId = "";
    private String tabId;
    private int type;
    private String videoUrl;
    private String videoName;
    private String thumb;
    private String videoIntro;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ImageView thumbImage;
    private boolean isPlay;
    /**
     * True while the fragment is not resumed, so onPrepared pauses any stream that becomes ready
     * in the background.
     */
    private boolean isBack = true;
    private boolean isFull = false;
    /**
     * Chooses the URL that onResume and the 4G callback reload: videoUrl when true, backUrl when
     * false.
     */
    private boolean isLiveing = true; //正在直播
    private String backUrl = "";

    /**
     * The argument keys must match those read in initViews.
     */
    public static WatchTvFragment newInstance(TvItemModel tvItemModel, int type, String tabId){
        WatchTvFragment watchTvFragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemModel",tvItemModel);
        bundle.putInt("type",type);
        bundle.putString("tabId",tabId);
        watchTvFragment.setArguments(bundle);
        return watchTvFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchtv_layout, container,false);
        initViews(view);
        // Registered only after initViews, so handlers always find playerView set.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Release only after onPrepared has set isPlay, meaning some source was prepared.
        if(isPlay){
            playerView.getCurrentPlayer().release();
        }
    }

    protected void initViews(View rootView) {
        playerView = rootView.findViewById(R.id.jz_video);
        // Height is fixed at 16:9 of the screen width; for example, 1080 px gives 1080*9/16 = 607
        // px after integer division.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)playerView.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        params.height = params.width*9/16;
        playerView.setLayoutParams(params);
        itemModel = getArguments().getParcelable("itemModel");
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        tabId = getArguments() != null ? getArguments().getString("tabId") : "";
        // Without an item nothing is set up: no player source and no tab fragment.
        if(itemModel == null) return;
        itemId = itemModel.get_id();

        // Type 0 takes the video URL, intro and name; any other type takes the radio URL and uses
        // the name as intro, leaving videoName unset.
        if(type == 0){
            videoUrl = itemModel.getVideoUrl();
            videoIntro = itemModel.getIntroduce();
            videoName = itemModel.getName();
            thumb = itemModel.getThumbUrl();
        }else{
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getRadioUrl();
            videoIntro = itemModel.getName();
        }
        // Builds and configures the player, which also loads videoUrl through setPlayerUI, before
        // the child tab fragment is added.
        setPlayView();
        getChildFragmentManager().beginTransaction().add(R.id.container, TvTabFragment.newInstance(
                tabId,itemModel.get_id(),type)).commitAllowingStateLoss();
    }

    private void setPlayView(){
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // Options take effect on playerView when build runs; the touch gesture enabled here is
        // switched off again on the current player below.
        gsyVideoOptionBuilder.setThumbImageView(thumbImage)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl("123")
                .setCacheWithPlay(false).setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // A stream prepared while the fragment is in the background is paused at
                        // once; otherwise setIsDraging is called on the view.
                        if(isBack){
                            playerView.getCurrentPlayer().onVideoPause();
                        }else {
                            playerView.setIsDraging();
                        }
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        isFull = false;
                    }
                }).build(playerView);

        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        // Overrides the setIsTouchWiget(true) given to the builder.
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        playerView.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPress, so fullscreen is left before the activity would
                // finish.
                onBackPress();
            }
        });
        //锁屏按钮
        playerView.getCurrentPlayer().setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        });
        //全屏按钮
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before entering fullscreen and cleared again in onQuitFullscreen;
                // onBackPress uses it to decide whether to exit fullscreen or finish.
                isFull = true;
                playerView.startWindowFullscreen(getActivity(), true, true);
            }
        });
        //预览时间的监听
        playerView.setChangeListener(new TimeShiftingVideoView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
            }

            @Override
            public void onResetPlayIntervalTime(int scrollTime) {
                Logger.e("==scrollTime",nextId);
                playerView.cancelStartTime();
                // The stored interval is reduced by scrollTime; for example, an interval of 600
                // with a scrollTime of 200 leaves 400. A PlayItemEvent then requests nextId.
                long scrollInterval = RippleApi.getInstance().getPlayIntervalTime() - scrollTime;
                RippleApi.getInstance().setPlayIntervalTime(scrollInterval);
                PlayItemEvent playItemEvent = new PlayItemEvent();
                playItemEvent.nextItem = true;
                playItemEvent.playBackId = nextId;
                EventBus.getDefault().post(playItemEvent);
            }
        });
        //播放4G的切换
        playerView.setPlayPauseListener(new TimeShiftingVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean isClick) {
                // A click pauses playback; otherwise videoUrl is set up again through switchVideo.
                if(isClick){
                    playerView.getCurrentPlayer().onVideoPause();
                }else{
                    switchVideo(videoUrl);
                }
            }

            @Override
            public void onPlayBy4G() {
                // Stored globally so that every later switchVideo passes it to showNetwork.
                RippleApi.getInstance().setPlayBy4G(true);
                if(isLiveing){
                    // Reloads whichever source the current mode uses.
                    switchVideo(videoUrl);
                }else{
                    switchVideo(backUrl);
                }
            }
        });
        setPlayerUI();
    }

    /**
     * In fullscreen this only leaves fullscreen. Otherwise it cancels the timer and resets
     * RippleApi's interval to 0, back id to empty and play-back date, so a later PlayBackEvent is
     * treated as live. It then finishes the activity.
     */
    public void onBackPress(){
        if(isFull) {
            playerView.onBackFullscreen();
        }else{
            playerView.cancelStartTime();
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            RippleApi.getInstance().setBackId("");
            getActivity().finish();
        }
    }

    private void setPlayerUI(){
        // Shows the live form of the progress view and both thumbnails for the current item, then
        // loads videoUrl without starting it.
        playerView.hideShowProgressView(true, type);
        ImageBinder.bind(playerView.getIvThumb(),thumb,R.drawable.default_img);
        ImageBinder.bind(thumbImage,thumb,R.drawable.default_img);
        switchVideo(videoUrl);
    }

    /**
     * Unlike switchVideo, this captures a frame into the thumbnail, skips the network check and
     * really starts playback.
     */
    private void playVideo(String videoUrl) {
        playerView.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                ((ImageView) playerView.getCurrentPlayer().getThumbImageView()).setImageBitmap(bitmap);
            }
        });
        // Releasing first stops the old stream before the new URL is set up.
        playerView.getCurrentPlayer().release();
        playerView.getCurrentPlayer().setUp(videoUrl, false,
                 TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        // startPlayLogic runs on the player view's message queue 500 ms later, after the release
        // and setUp above.
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);
    }

    /**
     * Loads url without starting it; 500 ms later showNetwork gets the stored 4G flag.
     */
    private void switchVideo(String url){
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        playerView.getCurrentPlayer().setUp(url, false,
                 TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isClickPlay = RippleApi.getInstance().isPlayBy4G();
                playerView.showNetwork(isClickPlay);
            }
        }, 500);
    }

    /**
     * 切换播放源
     */
    @Subscribe
    public void updatePlaySource(TvItemModel tvItemModel){
        // Choosing the item already shown is ignored.
        if(itemId.equals(tvItemModel.get_id()))return;
        itemId = tvItemModel.get_id();
        // Resetting the interval to 0 makes the next PlayBackEvent take the live branch.
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        if(type == 0){
            thumb = tvItemModel.getThumbUrl();
            videoUrl = tvItemModel.getVideoUrl();
            videoIntro = tvItemModel.getIntroduce();
            videoName = tvItemModel.getName();
        }else{
            thumb = tvItemModel.getThumbUrl();
            videoUrl = tvItemModel.getRadioUrl();
            videoIntro = tvItemModel.getName();
        }
        setPlayerUI();
    }

    /**
     * 回看时间
     */
    @Subscribe
    public void updatePlayBack(PlayBackEvent playBackEvent){
        Logger.e("========evenbus",playBackId + "------" + playBackEvent.currentId);
        // Repeated events for the same segment are dropped before any state changes.
        if(playBackId.equals(playBackEvent.currentId))return;
        playBackId = playBackEvent.currentId;
        nextId = playBackEvent.nextId;

        ImageBinder.bind(playerView.getIvThumb(),thumb,R.drawable.default_img);
        playerView.cancelStartTime();
        // The total time is set before branching, so it applies to both live and replay.
        playerView.setTotalTime(playBackEvent.playTotalTime);
        // An interval of 0 means live: the back id is cleared and videoUrl plays with the live
        // progress view. Any other value stores the segment as back id and plays backUrl with
        // hideShowProgressView(false).
        if(RippleApi.getInstance().getPlayIntervalTime() == 0){
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            playerView.hideShowProgressView(true, type);
            playVideo(videoUrl);
        }else{
            RippleApi.getInstance().setBackId(playBackId);
            backUrl = playBackEvent.backUrl;
            isLiveing = false;
            playerView.hideShowProgressView(false, type);
            playVideo(backUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty videoUrl means no item was set up, so there is nothing to resume.
        if(!TextUtils.isEmpty(videoUrl)){
            isBack = false;
            // Live sources are reloaded fresh through switchVideo, while a replay resumes where it
            // paused.
            if(isLiveing){
                switchVideo(videoUrl);
            }else{
                playerView.getCurrentPlayer().onVideoResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so a source that becomes prepared while in the background is paused
        // in onPrepared.
        isBack = true;
        playerView.getCurrentPlayer().onVideoPause();
    }
}
