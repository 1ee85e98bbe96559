/*
 * Plays a broadcast stream through the shared PlayService and shows a tap-to-toggle overlay with
 * play button, times and seek bar. It also hosts a two-page pager with the program list and
 * comments, and a bar for writing comments. Loading flows from onViewCreated or setUserVisibleHint
 * through canLoadData to onPageInit, then setTvRadioPage, which builds the pager and may start
 * playback. EventBus events (OnLiveEvent, PlayBackEvent) rewrite the shared title, URL and
 * playBackId, then restart playback through playVoice(true, true); AudioPlayEvent only syncs the
 * button. onPageInit uses views and arguments read in initViews, so initViews must have run first.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZUtils;

import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.OnLiveEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackSuccessEvent;
import com.evterio.frequencyroom.page.livelist.tv.container.TvContainerFragment;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.page.comment.CommentFragment;
import com.google.android.material.tabs.TabLayout;

import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListenProgramListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The pending auto-hide task; hideControlView replaces it on each call, so at most one hide is
     * scheduled at a time.
     */
    private Runnable runnable;
    /**
     * Filled from the item's id in setTvRadioPage; used as the comment "sid" and as the suffix of
     * the comment link.
     */
    private String itemId = "";
    private TvItemModel itemModel;
    private TextView tv_listenprogrammeName;

    private PlayService playService;
    private PlayService.SimplePlayEventListener playEventListener;
    private StateFrameLayout mStateFrameLayout;
    private ImageView thumbnail_iv;
    private ImageView iv_program_playStatus;
    private FrameLayout playerContainer;
    private TextView tv_audio_currentTime;
    private TextView tv_audio_endTime;
    private SeekBar sb_program_detail;

    /**
     * Id of the track last started. Empty means none yet; updatePlayBack ignores an event whose
     * currentId equals it.
     */
    private String playBackId = "";
    private String thumb;
    private static String INFO = "info";
    private String curPlayTitle = "";
    private String curPlayUrl = "";
    /**
     * Stays -1 until playBtn sets 3 or 5. The play button treats -1 like playing, so the first tap
     * asks playBtn for the paused icon.
     */
    private int currentState = -1;
    /**
     * 0 for "tv" and "tease", 1 otherwise; only 0 copies the item's URL and thumbnail in
     * setTvRadioPage.
     */
    private int type;
    /**
     * True while the user drags the seek bar, so onPublish stops moving the thumb under the
     * finger.
     */
    private boolean isTouchSeekBar;
    /**
     * isInit marks a live view and isLoad marks that onPageInit already ran for it; onDestroyView
     * resets both.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;

    private TextView tv_programname_str;//正在播放的节目单名称
    private View bottom_layout;
    private TextView tv_pv_num;
    private RelativeLayout rl_bottom_commit;
    private CommentDialog commentDialog;
    /**
     * Starts false and stays false for a logged-out user; set only by the speak-status callback in
     * onPageInit and read in onClick.
     */
    private boolean noSpeak = false;
    private BeComment beComment;
    /**
     * Starts true, so the seek bar stays hidden until a PlayBackEvent switches to playback mode.
     */
    private boolean isLiveing = true;
    private TabLayout tl_listenprogram;
    private ViewPager vp_listenprogram;
    private String tabName;
    private String companyId;

    /**
     * The Parcelable under INFO is read back in onPageInit; the tab name and company id are read
     * in initViews.
     */
    public static HomeListenProgramListFragment newInstance(String tabName, String companyId, TvItemModel tvItemModel) {
        HomeListenProgramListFragment fragment = new HomeListenProgramListFragment();
        Bundle args = new Bundle();
        args.putString(TAB_NAME, tabName);
        args.putString(COMPANY_ID, companyId);
        args.putParcelable(INFO, tvItemModel);
        args.putBoolean(IS_FROM_ACTIVITY,true);
        fragment.setArguments(args);
        return fragment;
    }
    private static final String COMPANY_ID = "companyId";
    private static final String TAB_NAME = "tab_name";
    private static final String IS_FROM_ACTIVITY = "is_from_activity";


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
        // Defers the first load to a later main-thread message, after this call has returned and
        // isInit is already true.
        view.post(new Runnable() {
            @Override
            public void run() {
                canLoadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        canLoadData();
    }

    /**
     * Lazy load: onPageInit runs once per view, only when the view exists and the visibility hint
     * is true. isLoad is set after the call, and onDestroyView clears it so a recreated view loads
     * again.
     */
    private void canLoadData() {

        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            if (isLoad) {
                return;
            }
            onPageInit();
            isLoad = true;
        }
    }

    @Override
    protected void initData() {
        // Re-runs onPageInit only if the page has already loaded once; before that, canLoadData
        // does the first load.
        if(isLoad){
            onPageInit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_listen_live_fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View view) {
        playService = RippleApi.getInstance().getPlayService();
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // initViews calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View statusBarView = view.findViewById(R.id.v_status_bar_place);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the content starts below it.
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);

        tv_programname_str = (TextView) view.findViewById(R.id.tv_programname_str);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        tv_pv_num = (TextView) view.findViewById(R.id.tv_pv_num);
        rl_bottom_commit = (RelativeLayout) view.findViewById(R.id.rl_bottom_commit);
        ivLeft = view.findViewById(R.id.leftButton);
        // The comment bar stays hidden until the pager's second page is selected (see
        // setFragment).
        bottom_layout.setVisibility(View.GONE);
        rl_bottom_commit.setOnClickListener(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        vp_listenprogram = view.findViewById(R.id.vp_listenprogram);
        tl_listenprogram = view.findViewById(R.id.tl_listenprogram);
        tv_listenprogrammeName = (TextView) view.findViewById(R.id.tv_listenprogrammeName);

        mStateFrameLayout= view.findViewById(R.id.tv_fragment_state_layout);
        mStateFrameLayout.setVisibility(View.VISIBLE);

        // Missing arguments give an empty tab name, which maps to type 1 below.
        tabName = getArguments()!=null?getArguments().getString(TAB_NAME):"";
        companyId = getArguments()!=null?getArguments().getString(COMPANY_ID):"";
        // Example: "tv" and "tease" both give type 0, while "radio" or "" gives 1.
        if ("tv".equals(tabName)) {
            type = 0;
        } else if ("tease".equals(tabName)) {
            type = 0;
        } else {
            type = 1;
        }
        tv_audio_currentTime = (TextView) view.findViewById(R.id.tv_audio_currentTime);
        tv_audio_endTime = (TextView) view.findViewById(R.id.tv_audio_endTime);
        thumbnail_iv = (ImageView) view.findViewById(R.id.thumbnail_iv);
        iv_program_playStatus = (ImageView) view.findViewById(R.id.iv_program_playStatus);
        playerContainer = (FrameLayout) view.findViewById(R.id.playerContainer);
        sb_program_detail = (SeekBar) view.findViewById(R.id.sb_program_detail);
        // Runs last because the listeners it sets reference the views found above.
        setPlayView();
    }

    private void onPageInit() {
        // Assumes arguments exist and hold the item; setTvRadioPage receives it and handles a null
        // item with the empty view.
        itemModel = getArguments().getParcelable(INFO);
        tv_listenprogrammeName.setText(itemModel.getName());
        setTvRadioPage(itemModel);
        tv_pv_num.setVisibility(View.INVISIBLE);
        // noSpeak is set to the opposite of the flag passed to the callback; it stays unchanged
        // until the callback runs.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean mute) {
                    if (mute) {
                        noSpeak = false;
                    } else {
                        noSpeak = true;
                    }
                }
            });
        }
    }
    private void setPlayView() {

        playerContainer.setBackgroundResource(R.drawable.listenprogram_video_bg);
        // The bar runs 0–100 as a percentage of the track length; only a finished drag seeks.
        sb_program_detail.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = false;
                final Music playingMusic = playService.getPlayingMusic();
                if (playingMusic == null) {
                    return;
                }
                long duration = playingMusic.getDuration();
                Log.i("onProgressChanged", "duration: " + duration);
                // Multiplies in long before dividing to keep precision; e.g. duration 240000 with
                // progress 25 gives 60000.
                long newPosition = duration * seekBar.getProgress() / 100;
                playService.seekTo((int) newPosition);
            }
        });

        iv_program_playStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play is requested only from the paused state 5; any other state, including -1,
                // leads to the paused icon after the toggle.
                boolean play = false;
                // 5 = paused
                if (currentState == 5) {
                    play = true;
                }
                // With nothing loaded in the service, posts the plain string "RePlayMusic" for
                // another subscriber before toggling.
                if (playService.getPlayingMusic() == null) {
                    EventBus.getDefault().post("RePlayMusic");
                }
                playVoice(play, false);
            }
        });
        playerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down, cancels the pending hide and flips each control on its own, so
                // controls already out of step stay out of step.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(runnable != null)
                     HandlerUtils.clearRunnable(runnable);
                    if (iv_program_playStatus.getVisibility() == View.VISIBLE) {
                        iv_program_playStatus.setVisibility(View.GONE);
                    } else {
                        iv_program_playStatus.setVisibility(View.VISIBLE);
                    }
                    if (tv_audio_currentTime.getVisibility() == View.VISIBLE) {
                        tv_audio_currentTime.setVisibility(View.GONE);
                    } else {
                        tv_audio_currentTime.setVisibility(View.VISIBLE);
                    }
                    if (tv_audio_endTime.getVisibility() == View.VISIBLE) {
                        tv_audio_endTime.setVisibility(View.GONE);
                    } else {
                        tv_audio_endTime.setVisibility(View.VISIBLE);
                    }
                    // In live mode the seek bar is forced invisible on every tap, since there is
                    // no fixed length to seek in.
                    if(isLiveing){
                        sb_program_detail.setVisibility(View.INVISIBLE);
                    }else{
                        if (sb_program_detail.getVisibility() == View.VISIBLE) {
                            sb_program_detail.setVisibility(View.INVISIBLE);
                        } else {
                            sb_program_detail.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, restarts the 5000 ms hide timer.
                    hideControlView();
                }
                // Consumes the event; without a true result on ACTION_DOWN the view would not
                // receive the later ACTION_UP.
                return true;
            }
        });
        // Schedules the first hide so controls shown by the layout disappear after 5000 ms.
        hideControlView();
    }
    /**
     * Clears the hide posted before, so the controls hide 5000 ms after the last tap or play.
     */
    private void hideControlView() {
        if(runnable != null)
            HandlerUtils.clearRunnable(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // The seek bar uses INVISIBLE, not GONE, so it keeps its place in the layout while
                // hidden.
                iv_program_playStatus.setVisibility(View.GONE);
                tv_audio_currentTime.setVisibility(View.GONE);
                tv_audio_endTime.setVisibility(View.GONE);
                sb_program_detail.setVisibility(View.INVISIBLE);
            }
        };
        HandlerUtils.postDelay(runnable,5000);
    }

    /**
     * change=true builds a new Music from the current title, URL, id and cover, starts it, and
     * attaches a listener bound to that Music in place of the previous one. change=false only
     * toggles the current track.
     */
    private void playVoice(boolean play, boolean change) {
        // Every call shows the controls again and restarts the hide timer, whether it changes
        // track or only toggles.
        if(isLiveing){
            sb_program_detail.setVisibility(View.INVISIBLE);
        }else{
            sb_program_detail.setVisibility(View.VISIBLE);
        }
        iv_program_playStatus.setVisibility(View.VISIBLE);
        tv_audio_currentTime.setVisibility(View.VISIBLE);
        tv_audio_endTime.setVisibility(View.VISIBLE);
        hideControlView();
        if (change) {
            Music music = new Music();
            music.setType(Music.Type.BROADCAST);
            music.setId(playBackId);
            music.setCoverPath(thumb);
            music.setTitle(curPlayTitle);
            music.setPath(curPlayUrl);
            playService.play(music);
            // Removes the old listener before adding the new one so a single listener of this
            // fragment is attached, tied to the Music just built.
            playService.removeOnPlayEventListener(playEventListener);
            playEventListener = getPlayEventListener(music);
            playService.addOnPlayEventListener(playEventListener);
            playBtn(true);
        } else {
            playService.playPause();
            playBtn(play);
        }
    }

    // 3 = playing, 5 = paused
    private void playBtn(boolean play) {
        if (play) {
            currentState = 3;
            iv_program_playStatus.setImageResource(R.drawable.jz_click_pause_selector);
        } else {
            currentState = 5;
            iv_program_playStatus.setImageResource(R.drawable.jz_click_play_selector);
        }
    }


    /**
     * The listener keeps the Music it was built for and uses that copy's duration for the seek
     * percentage. The start and publish callbacks also read the service's current Music.
     */
    private PlayService.SimplePlayEventListener getPlayEventListener(Music playingMusic) {
        return new PlayService.SimplePlayEventListener() {
            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                final Music currentMusic = playService.getPlayingMusic();
                final long duration = currentMusic.getDuration();
                tv_audio_endTime.setText(JZUtils.stringForTime(duration));
                // A success event is posted only when a track id is known, carrying that id so
                // subscribers can match it.
                if(!TextUtils.isEmpty(playBackId)){
                    PlayBackSuccessEvent playBackSuccessEvent=new PlayBackSuccessEvent();
                    playBackSuccessEvent.isPlay=true;
                    playBackSuccessEvent.currentId=playBackId;
                    EventBus.getDefault().post(playBackSuccessEvent);
                }
            }
            @Override
            public void onPlayerStart(Music music) {
            }
            @Override
            public void onChange(Music music) {
                super.onChange(music);
                // A new track resets bar and both times to zero before the first progress arrives.
                sb_program_detail.setProgress(0);
                tv_audio_currentTime.setText(JZUtils.stringForTime(0L));
                tv_audio_endTime.setText(JZUtils.stringForTime(0L));
            }
            @Override
            public void onPublish(int progress) {
                super.onPublish(progress);
                if (isTouchSeekBar) {
                    return;
                }
                // In playback mode, progress is clamped to the length: duration 180000 with
                // progress 180500 shows 180000. Live progress is not clamped.
                if(!isLiveing){
                    long muciDuration = playService.getPlayingMusic().getDuration();
                    if (progress > muciDuration) {
                        progress = (int) muciDuration;
                    }
                }
                tv_audio_currentTime.setText(JZUtils.stringForTime(progress));
                if (progress != 0 && playingMusic != null) {
                    // Converts position to percent with float math, e.g. 45000 of 180000 gives 25.
                    // A zero position skips this, leaving the bar as onChange reset it.
                    int position = (int) (progress * 100.0f / playingMusic.getDuration());
                    sb_program_detail.setProgress(position);
                }
            }
            @Override
            public void onBufferingUpdate(int percent) {
                super.onBufferingUpdate(percent);
                // The buffered percentage goes to the secondary track, on the same 0–100 scale as
                // the main progress.
                sb_program_detail.setSecondaryProgress(percent);
            }
        };
    }

    @Override
    public void showToast(String msg) {

    }

    @Subscribe
    public void setProgramBackOrLiveInfo(OnLiveEvent event) {
        // Switches to the live stream of the current item. This needs itemModel from onPageInit
        // and keeps any playBackId already set. isLiveing is left unchanged.
        if (event != null) {
            tv_programname_str.setText("正在直播："+event.name);
            curPlayTitle = event.name;
            curPlayUrl = itemModel.getVideoUrl();
            if(TextUtils.isEmpty(playBackId)){
                playBackId = event.id;
            }
            playVoice(true, true);
        }
    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent event) {
        Logger.e("=====play",event.backUrl+"---"+event.currentId);

        // Skips an event for the track already playing, so repeated taps on the same program do
        // not restart it.
        if (playBackId.equals(event.currentId)) {
            return;
        }
        // A playback request with no URL falls back to live. Setting the interval to 0 here makes
        // the branch below take the live path.
        if (TextUtils.isEmpty(event.backUrl) && RippleApi.getInstance().getPlayIntervalTime() != 0){
            ToastUtils.show("暂无播放资源,请稍后再试~");
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            event.playTotalTime=0;
            event.nextId="";
        }

        tv_programname_str.setText("正在直播："+event.radioName);
        curPlayTitle = event.radioName;
        playBackId = event.currentId;
        // Example: interval nonzero and backUrl present sets the back id, turns off live mode and
        // plays backUrl; interval 0 clears the back id and plays the item's live URL.
        if (RippleApi.getInstance().getPlayIntervalTime() == 0) {//为0表示直播
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            curPlayUrl = itemModel.getVideoUrl();
        } else {
            RippleApi.getInstance().setBackId(playBackId);
            isLiveing = false;
            curPlayUrl = event.backUrl;
        }
        playVoice(true, true);
    }

    public void setTvRadioPage(TvItemModel datas) {
        // A null item shows the empty state and leaves the pager unbuilt and playback untouched.
        if (datas == null) {
            mStateFrameLayout.showEmptyDataView();
            return;
        }
        mStateFrameLayout.hideStateView();
        itemModel = datas;
        itemId = itemModel.get_id();
        // For type 1, URL and thumbnail keep their earlier values (URL starts empty), so playback
        // waits for an event.
        if (type == 0) {
            curPlayUrl = itemModel.getVideoUrl();
            thumb = itemModel.getThumbUrl();
        }
        ImageBinder.bind(thumbnail_iv, thumb, R.drawable.default_img);
        // Builds the pager and tabs; each call adds one more page-change listener.
        setFragment();
        itemModel.setPlay(true);
        // Starts playback only when a URL is known; the item id becomes the track id if none was
        // set.
        if (!TextUtils.isEmpty(curPlayUrl)) {
            if (TextUtils.isEmpty(playBackId)) {
                playBackId = itemModel.get_id();
            }
            playVoice(true, true);
        }
    }

    private void setFragment() {
        vp_listenprogram.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 (program list) hides the comment bar and page 1 (comments) shows it.
                bottom_layout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_listenprogram.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the program list for this item and company; page 1 is the comment list
                // for the same id.
                if(position == 0){
                    return TvContainerFragment.newInstance(tabName, itemModel.get_id(), companyId);
                }else{
                    Bundle args=new Bundle();
                    args.putString("ID", itemModel.get_id());
                    args.putString("TYPE", "request");
                    args.putBoolean("SELF", false);
                    args.putBoolean("paddingCommentEdit", true);
                    BasePageFragment fragment = CommentFragment.newInstance(itemModel.get_id(), "request", false);
                    // If no comment page is returned, the program list is shown in its place so
                    // the pager never gets null.
                    if(fragment==null){
                        return TvContainerFragment.newInstance(tabName, itemModel.get_id(), companyId);
                    }
                    return fragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position ==0 ? "节目单":"互动";
            }
        });
        // Tab titles come from getPageTitle, so tabs follow the adapter's two pages.
        tl_listenprogram.setupWithViewPager(vp_listenprogram);
    }

    /**
     * MAIN thread delivery because the handler touches views; the other subscribers here use
     * EventBus's default posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        // Type 1 resets bar and times and shows the play icon, type 2 shows playing, type 3 shows
        // paused, and other types are ignored.
        if (event.type == 1) {
            sb_program_detail.setProgress(0);
            tv_audio_currentTime.setText(JZUtils.stringForTime(0L));
            tv_audio_endTime.setText(JZUtils.stringForTime(0L));
            playBtn(false);
        } else if (event.type == 2) {
            playBtn(true);
        } else if (event.type == 3) {
            playBtn(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in initViews, and removing the play
        // listener with the add in playVoice. Clearing the pending hide stops it from touching
        // views after destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(playEventListener != null)
            playService.removeOnPlayEventListener(playEventListener);
        if(runnable != null)
            HandlerUtils.clearRunnable(runnable);
    }
    
    @Override
    public void onClick(View v) {
        // A logged-out user goes to login. A muted user gets a message, and everyone else gets the
        // comment dialog.
        if (IService.getService(IUserData.class).isLogined()) {
            if (noSpeak) {
                ToastUtils.show("您已被禁言");
            } else {
                showCommentDialog();
            }
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }
    private void showCommentDialog() {
        // The bundle is built now, so any reply target in beComment must already be set before
        // this call.
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * After a posted comment, closes the dialog and posts a CommentsUpdateEvent with type 1 so
     * subscribers can reload.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            final CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }
    };

    @Subscribe
    public void replayComment(BeComment comment) {
        beComment = comment;
        // A comment aimed at the current user is refused and the reply target cleared.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            if (comment != null) {
                showCommentDialog();
                // Cleared right after the dialog's bundle is built, so a later comment from the
                // bottom bar goes out as top-level.
                beComment = null;
            }

        }
    }

    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        final String sid = itemId;
        bundle.putString("sid", sid);
        final boolean secondComment;
        final String stype;
        // Top-level comment: pid is the item id, with empty target fields and type "videoLive". A
        // reply carries the parent id and target user, with type "comment".
        if (beComment == null) {
            bundle.putString("pid", sid);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = "videoLive";
            secondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", itemModel.getName());
        // The link is the company's H5 base URL followed by the item id.
        bundle.putString("commentLink", CommonApi.getH5Url(companyId) + itemId);

        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putString("sourceType", "9");
        return bundle;
    }
}
