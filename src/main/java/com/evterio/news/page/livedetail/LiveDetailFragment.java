/*
 * Shows one live broadcast. onCreateView reads the broadcast id and channel index, binds the views
 * and sends the main detail query. Each successful query runs loopLiveState, which checks the time
 * window, picks the stream or replay URL and plays it in the video player or, for audio channels,
 * through the shared play service behind a radio frame. While the broadcast is upcoming or live,
 * loopLiveState posts a ten-second message to mStateHandler that re-runs the query. Channel taps
 * and bus events rewrite the position, isAudio, thumb and playPath fields; onDestroy cancels polls
 * and releases players.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.showback.LiveVideoModel;
import com.evterio.news.widget.RadioFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Create through newInstance: onCreateView reads the liveId and index arguments without a null
 * check, and getArguments() is null for an instance created without them.
 */
public class LiveDetailFragment extends Fragment implements View.OnClickListener {
    private TextView tv_title;
    /**
     * Used for video channels and replays, and hidden whenever an audio channel is shown, with
     * radioFrameLayout in its place.
     */
    private PlayerStandardShowBack jz_video; // 视频播放器
    /**
     * Audio counterpart of jz_video; also shown as a cover over the player area when the video
     * player reports an error.
     */
    private RadioFrameLayout radioFrameLayout;
    private RecyclerView recyclerView;
    private TextView open_room;
    private ImageView save_pic;
    private ImageView share_pic;
    private TextView livestate;
    private TextView viewCount;
    private ViewPager viewPager;
    private TabLayout tab;
    /**
     * Sent with every detail, focus, comment, share and log request. It must be set before
     * initViews because the page adapter is built with it.
     */
    private String liveId;

    private LiveDetailPageAdapter mPageAdapter;
    /**
     * Last successful detail payload. It is null until the first query succeeds, and while it is
     * null getInfo returns an empty StatisticsInfo.
     */
    private LiveInfoModel liveInfoModel;
    private String liveImgBg;
    /**
     * Broadcast window from the detail payload, rewritten on every successful query and compared
     * with the current time in getStatus.
     */
    private String startTime;
    private String endTime;
    /**
     * Poll delay in milliseconds: 1000 * 10 = 10000, so an upcoming or live page re-queries the
     * detail every ten seconds.
     */
    private final int stateHanderTime = 1000 * 10;
    /**
     * Whether the channel list is expanded; only open_room clicks flip it.
     */
    private boolean isOpen = false;

    /**
     * True only when the selected channel's liveType is exactly "audio". setPlayerUI and
     * loopLiveState use it to choose between the radio frame and the video player.
     */
    private boolean isAudio = false;
    private String thumb;         //图片
    private String title;        //标题
    private RelativeLayout rl_livedetail_top;
    private RelativeLayout rl_player_video;
    /**
     * Channel list from the main-channel query, indexed by position. Every read is guarded by a
     * size check, so a missing or short list leaves the previous title, thumb or playPath in
     * place.
     */
    private List<LiveInfoModel.LivesBean> list_lives;

    /**
     * Whether the broadcast is collected; set only from server answers, and read by the save_pic
     * click to choose add or cancel.
     */
    private boolean isFocus = false;
    private LivesAdapter livesAdapter;
    private RelativeLayout rl_bottom_commit;
    /**
     * Selected channel index, taken from the index argument, saved state or a channel tap;
     * defaults to 0.
     */
    private int position = 0;
    /**
     * Non-null only while replayComment builds a reply dialog; buidlBundle switches to reply mode
     * when it is set.
     */
    private BeComment beComment;
    /**
     * Set from the speak-status query; when true, the comment bar shows a muted notice instead of
     * the dialog.
     */
    private boolean noSpeak = false;
    private String companyId;
    /**
     * Query modes for queryDetailData. Only onCreateView uses TYPE_MAIN_CHANNEL; channel taps and
     * mStateHandler polls always use TYPE_REFRESH.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;
    /**
     * URL chosen by loopLiveState, either replay or stream. showNotify plays this field, not the
     * argument passed to setPlayerUI.
     */
    private String playPath;
    private TextView tv_pv_num;

    /**
     * Name of the selected channel once the detail has loaded, or the saved title after
     * recreation; null before either.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Binds views and wires the channel list and tab pager. It must run before addListener, which
     * uses livesAdapter and the views bound here.
     */
    private void initViews(@NonNull View view) {
        View view_line =  view.findViewById(R.id.view_line);
        view_line.setVisibility(View.VISIBLE);
        jz_video = view.findViewById(R.id.jz_video);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The call is static, so the display type applies to the player class as a whole, not only
        // to jz_video.
        PlayerStandardShowBack.setVideoImageDisplayType(1);
        jz_video.setScreenOrientation(true);
        radioFrameLayout = view.findViewById(R.id.iv_thumb);
        livestate = view.findViewById(R.id.livestate);
        open_room = view.findViewById(R.id.open_room);
        viewCount = view.findViewById(R.id.viewCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to four pages on each side of the current one alive. With the five tab types
        // getTabName knows, each listed once, no tab page is destroyed on swipe.
        viewPager.setOffscreenPageLimit(4);
        tab.setupWithViewPager(viewPager);
        save_pic = view.findViewById(R.id.save_pic);
        share_pic = view.findViewById(R.id.share_pic);
        rl_livedetail_top = view.findViewById(R.id.rl_livedetail_top);
        rl_player_video = view.findViewById(R.id.rl_player_video);
        rl_bottom_commit = view.findViewById(R.id.rl_bottom_commit);
        rl_bottom_commit.setOnClickListener(this);
        tv_pv_num = view.findViewById(R.id.tv_pv_num);
        tv_title = view.findViewById(R.id.tv_title);
        // The title bar acts as a back control and finishes the whole host activity.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        /**
         * 多路直播列表
         * */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        // Adds a 10dp gap before every channel item, the first one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });
        // Hides the player's own back button, title and top bar; the page shows the title in
        // tv_title instead.
        jz_video.back.setVisibility(View.GONE);
        jz_video.tvTitle.setVisibility(View.GONE);
        jz_video.setTopViewGone(true);
        setBgHeight();
        MainColorUtils.setToolbarColor(rl_livedetail_top);
        // The radio frame's play/pause toggles the shared play service and ignores the isPlay
        // flag. Nothing happens until loopLiveState has fetched playService for an audio channel.
        radioFrameLayout.setPlayBack(new RadioFrameLayout.ClickPlayBack() {
            @Override
            public void playOrPause(boolean isPlay) {
                if (playService != null) {
                    playService.playPause();
                }
            }
        });
    }

    /**
     * Sizes the player area at 16:9 of the screen width. For example, a 1080px screen gives 1080 *
     * 9 / 16 = 607 after integer division. The cast requires rl_player_video to sit inside a
     * LinearLayout.
     */
    private void setBgHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_player_video.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        layoutParams.height = layoutParams.width * 9 / 16;
        rl_player_video.setLayoutParams(layoutParams);
    }

    /**
     * Wires the click targets and the channel and player-error callbacks. It runs after initViews,
     * which creates livesAdapter and jz_video.
     */
    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int pos, LiveInfoModel.LivesBean data) {
                // A tapped channel becomes the new position for every later list read, including
                // the next refresh and the saved state.
                position = pos;
                /**
                 * 先把其他设置为false状态
                 * */
                resetRecycler();
                // Marks only the tapped channel, after resetRecycler has cleared all the others.
                data.setSelected(true);
                livesAdapter.getLives().set(pos, data);
                livesAdapter.notifyItemChanged(pos);
                isAudio = "audio".equals(data.getLiveType());
                thumb = data.getThumbnail();
                // loopLiveState picks the URL for the new position and may start playback. After
                // it returns, preState holds the status of the last pass that did start playback.
                loopLiveState();
                // preState is only ever -1, 1 or 2, because status 3 returns before it is written.
                // With -1 neither branch runs.
                if (preState == 2) {
                    //回看
                    setPlayerUI(thumb, data.getBackUrl());
                } else if (preState == 1) {
                    setPlayerUI(thumb, data.getStream());
                    //直播
                }
                //刷新数据
                queryDetailData(TYPE_REFRESH);
            }
        });
        // On a player error, the radio frame with the thumbnail covers the player area; the state
        // flag is not read.
        jz_video.setOnStateError(new PlayerStandardShowBack.OnStateError() {
            @Override
            public void onStateError(boolean state) {
                radioFrameLayout.setVisibility(View.VISIBLE);
                radioFrameLayout.setData(thumb);
            }
        });
    }

    /**
     * Marks every channel unselected and redraws the whole list. changePlayPath also calls it, so
     * no channel looks selected while an event-supplied video plays.
     */
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> lives = livesAdapter.getLives();
        if (lives.size() > 0) {
            for (LiveInfoModel.LivesBean live : lives) {
                live.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the viewSet pvShow value; the pv display is on only when it equals "yes".
     */
    private String baseCountOpend;

    @Override
    public void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();//继续播放
    }

    @Override
    public void onPause() {
        super.onPause();
        // doShare sets isShare just before opening the share UI, so the pause that UI causes
        // leaves the video playing. The flag is cleared so that the next pause stops playback as
        // usual.
        if (isShare) {
            isShare = false;
            return;
        }
        JZVideoPlayer.goOnPlayOnPause();//暂停播放
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so that no detail query fires after the page is gone.
        mStateHandler.removeCallbacksAndMessages(null);
        mStateHandler.removeMessages(TYPE_REFRESH);
        JZVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        // Clears the listener doShare installed; as an anonymous inner class it holds a reference
        // to this fragment.
        IService.getService(IShare.class).addShareListener(null);
    }

    /**
     * Shows the audio frame or the video player according to isAudio. The audio branch ignores
     * both arguments: it uses the thumb field for the cover and showNotify, which plays the
     * playPath field. The video branch binds playImg as the cover and starts playPath at once.
     */
    private void setPlayerUI(String playImg, String playPath) {

        if (isAudio) {
            radioFrameLayout.setVisibility(View.VISIBLE);
            jz_video.setVisibility(View.GONE);
            radioFrameLayout.setData(thumb);
            showNotify();
        } else {
            radioFrameLayout.setVisibility(View.GONE);
            jz_video.setVisibility(View.VISIBLE);
            ImageBinder.bind(jz_video.thumbImageView, playImg, R.drawable.default_img);
            jz_video.setUp(playPath, JZVideoPlayer.SCREEN_WINDOW_LIST, title);
            jz_video.startVideo();
        }
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // Mirrors audio events on the radio frame. Type 1 also stops any playing track and cancels
        // the notification, type 2 shows playing, type 3 shows stopped, and any other type changes
        // nothing.
        if (event.type == 1) {
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            radioFrameLayout.setPlayStatus(false);
        } else if (event.type == 2) {
            radioFrameLayout.setPlayStatus(true);
        } else if (event.type == 3) {
            radioFrameLayout.setPlayStatus(false);
        }
    }
    @Subscribe
    public void changePlayPath(VideoPlayEvent event) {
        if (mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
        }
        if (event != null) {
            isAudio = false;
            // Playback started here is never flagged as live, whatever the broadcast status is.
            RippleApi.getInstance().setLive(false);
            setPlayerUI(event.imgUrl, event.videoPath);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    @Subscribe
    public void livebackstart(LiveVideoModel liveVideoModel) {
        if (mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
        }
        if (liveVideoModel != null) {
            ImageBinder.bind(jz_video.thumbImageView, liveImgBg, R.drawable.default_img);
            jz_video.setUp(liveVideoModel.getLiveReviewUrl(), JZVideoPlayer.SCREEN_WINDOW_LIST, title);
            jz_video.startVideo();
        }
        livestate.setVisibility(View.GONE);
    }

    /**
     * Status of the last loopLiveState pass that started playback, or -1 before any. A live pass
     * returns early once this is set, so the ten-second polls do not restart a stream that is
     * already playing.
     */
    private int preState = -1;

    /**
     * Hands the current audio channel to the shared play service, reusing the track it reports as
     * playing when there is one. It does nothing for video, or before loopLiveState has set
     * playService.
     */
    private void showNotify() {
        if (playService != null) {
            if (isAudio) {
                Music playingMusic = playService.getPlayingMusic();
                if (playingMusic == null) {
                    playingMusic = new Music();
                }
                playingMusic.setType(Music.Type.NEWS);
                playingMusic.setId(liveId);
                playingMusic.setCoverPath(thumb);
                playingMusic.setTitle(title);

                playingMusic.setPath(playPath);
                playService.play(playingMusic);
            }
        }
    }

    /**
     * Turns server menu keys into tab titles and drops unknown keys. For example, the menu
     * [imgText, foo, comment] gives two tabs, for imgText and comment. It runs on every successful
     * query, so the tabs are rebuilt on each ten-second poll.
     */
    private void initTab(List<String> menus) {
        int count = menus.size();
        List<String> mType = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            String type = menus.get(j);
            String tabName = getTabName(type);
            if (TextUtils.isEmpty(tabName)) {
                continue;
            } else {
                mType.add(tabName);
            }
        }
        tab.setBackgroundResource(R.drawable.fehome_tab_select_shape);

        mPageAdapter.setmTab(mType, companyId);
        mPageAdapter.setTitleName(title);
        mPageAdapter.notifyDataSetChanged();
    }

    //图文直播-互动专区-节目回看-精彩回顾-热卖
    private String getTabName(String type) {
        // Unknown keys fall through to the empty default, which initTab skips. A null key would
        // throw NullPointerException in the string switch.
        String typeName = "";
        switch (type) {
            case "imgText":
                typeName = "图文直播";
                break;
            case "comment":
                typeName = "互动专区";
                break;
            case "liveReview":
                typeName = "节目回看";
                break;
            case "review":
                typeName = "精彩回顾";
                break;
            case "hotSell":
                typeName = "热卖";
                break;
        }
        return typeName;
    }

    /**
     * Only this method sets the liveId and index arguments; onCreateView reads them under the same
     * keys.
     */
    public static LiveDetailFragment newInstance(String id, int position) {
        Bundle arguments = new Bundle();
        arguments.putString("liveId", id);
        arguments.putInt("index", position);
        LiveDetailFragment fragment = new LiveDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_livedetail, container, false);
        // The arguments give the starting id and channel. Saved state, when present, overrides
        // them with the values onSaveInstanceState wrote.
        liveId = getArguments().getString("liveId", "");
        position = getArguments().getInt("index", 0);
        if (savedInstanceState != null) {
            liveId = savedInstanceState.getString("liveId");
            thumb = savedInstanceState.getString("thumb");
            title = savedInstanceState.getString("title");
            position = savedInstanceState.getInt("position");
        }

        // initViews must run before addListener and before the query, whose callbacks touch the
        // views it binds.
        initViews(view);
        addListener();
        // Speak status is fetched only for logged-in users. Otherwise noSpeak stays false, and the
        // comment bar never reads it for them because it sends them to login first.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isCanSpeak) {
                    if (isCanSpeak) {
                        noSpeak = false;
                    } else {
                        noSpeak = true;
                    }
                }
            });
        }
        // Starts the main-channel load. Its success path runs loopLiveState, which begins the poll
        // cycle.
        queryDetailData(TYPE_MAIN_CHANNEL);
        // The subscribers below drive the player from events posted elsewhere; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);
        checkIsFocused();
        return view;
    }

    /**
     * Asks the server whether this broadcast is already collected. When the code is 0, it sets
     * isFocus and the save icon from data.checkFlag; on a network error or any other code, the
     * default icon stays.
     */
    private void checkIsFocused() {
        String focusUrl = CommonApi.isFocus();
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, focusUrl, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    isFocus = data.getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.news_icon_save);
                    }
                }
            }
        });

    }

    /**
     * Fetches the broadcast detail for liveId and applies it. Network errors are ignored, a
     * non-zero code shows the server message, and a response that parses to null shows a failure
     * toast.
     */
    private void queryDetailData(final int type) {
        String queryUrl = Api.getLiveDetailById();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        requestMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        requestMap.put("id", liveId);
        Log.d("queryDetailData", "queryDetailData:===param ==" + liveId);
        Log.d("queryDetailData", "queryDetailData: ====url====" + queryUrl);
        DefaultHttpManager.getInstance().callForStringData(1, queryUrl, requestMap, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
            }

            @Override
            public void handleResponse(String response) {
                Log.d("queryDetailData", "queryDetailData: ====Response====" + response);
                LiveDetailResult liveDetailResult = JSON.parseObject(response, LiveDetailResult.class);
                if (liveDetailResult != null) {
                    if (liveDetailResult.getCode() == 0) {
                        // Both query types share this path. Only TYPE_MAIN_CHANNEL reloads the
                        // channel list, title, thumbnail and pv counters. A refresh only updates
                        // the time window and tabs and then, while the page is open, re-runs
                        // loopLiveState().
                        liveInfoModel = liveDetailResult.getData();
                        if (liveInfoModel == null) {
                            return;
                        }
                        liveImgBg = liveInfoModel.getListImg();
                        startTime = liveInfoModel.getStartTime();
                        endTime = liveInfoModel.getEndTime();

                        // Takes the title from the previous query's channel list, if there is one.
                        // On the first main-channel load list_lives is still null, so the saved
                        // title is kept.
                        if (list_lives != null && list_lives.size() > position)
                            title = list_lives.get(position).getName();
                        if (title != null) {
                            tv_title.setText(title);
                        }
                        // The payload may carry the company id under either spelling; the
                        // lowercase one wins when it is non-empty. getInfo applies the same rule.
                        companyId = liveDetailResult.getData().getCompanyid();
                        if (TextUtils.isEmpty(companyId)) {
                            companyId = liveDetailResult.getData().getCompanyId();
                        }
                        initTab(liveInfoModel.getMenu());
                        if (type == TYPE_MAIN_CHANNEL) {
                            list_lives = liveInfoModel.getLives();
                            if (list_lives != null && list_lives.size() > position) {
                                isAudio = "audio".equals(list_lives.get(position).getLiveType());
                                title = list_lives.get(position).getName();
                                if (!TextUtils.isEmpty(title)) {
                                    tv_title.setText(title != null ? title : "");
                                }

                                thumb = list_lives.get(position).getThumbnail();
                            }

                            ImageBinder.bind(jz_video.thumbImageView, thumb, R.drawable.default_img);
                            LiveInfoModel.ViewSetBean viewSet = liveInfoModel.getViewSet();
                            if (viewSet != null) {
                                baseCountOpend = viewSet.getPvShow();
                                // pvBase must be a decimal integer string. Anything else, null
                                // included, throws NumberFormatException out of this callback.
                                baseCount = Integer.valueOf(viewSet.getPvBase());
                                if ("yes".equals(viewSet.getPvShow())) {
                                    tv_pv_num.setVisibility(View.VISIBLE);
                                    viewCount.setText(liveInfoModel.getFinalPv());
                                    tv_pv_num.setText(liveInfoModel.getFinalPv());
                                } else {
                                    viewCount.setVisibility(View.GONE);
                                    tv_pv_num.setVisibility(View.GONE);
                                }
                            }
                            // Reports one page view per main-channel load, using the payload just
                            // stored.
                            pvUploadLog();
                        }
                        // A page closed while the query was in flight starts no player and
                        // schedules no poll; onDestroy() has already stopped both.
                        if (isAdded()) {
                            loopLiveState();
                        }
                    } else {
                        ToastUtils.show(liveDetailResult.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }
            }
        });
    }


    private void queryPv() {
        String countUrl = Api.addPv();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("beCountId", liveId);
        try {
            paramsMap.put("beCountName", URLEncoder.encode(title, "UTF-8"));
            paramsMap.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            paramsMap.put("beCountName", "");
        }
        paramsMap.put("fingerprint", ApplicationUtils.getImei(getActivity()));
        paramsMap.put("type", "videoLivePv");
        paramsMap.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, countUrl, paramsMap, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int pv = data.getInteger("num");
                    if ("yes".equals(baseCountOpend)) {
                        pv = pv + baseCount;
                    }
                    viewCount.setText("" + pv);
                    tv_pv_num.setText("" + pv);
                    tv_pv_num.setVisibility("yes".equals(baseCountOpend) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Poll driver: any message it receives re-runs the detail query in refresh mode, whose success
     * path calls loopLiveState, which posts the next message. For example, a page opened ten
     * seconds before the start shows status 3, and the first poll finds status 1 and starts the
     * stream. The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH);
        }
    };

    /**
     * pvBase from viewSet. When pvShow is "yes", queryPv adds it to the server count; for example,
     * a count of 120 with a base of 1000 shows 1120.
     */
    private int baseCount;

    /**
     * Checks the start before the end, so a time that passes the start check returns 3 without
     * looking at the end. Otherwise it returns 2 when the end check holds and 1 when neither does.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime();
        boolean isBefore = UtilsTools.compareTwoTime(currentTime, startTime);//是否还在直播之前
        if (isBefore) {
            //展示即将开始
            return 3;
        }
        boolean isAfter = UtilsTools.compareTwoTime(endTime, currentTime);//是否已过结束时间
        if (isAfter) {
            //直播结束，回看
            return 2;
        } else {
            //正在直播
            return 1;
        }
    }


    /**
     * 1 正在直播，2，直播结束 回看开始，3 即将开始
     */
    private void loopLiveState() {
        // Status codes come from getStatus(): 1 means live now, 2 means ended with replay, 3 means
        // not started yet. Every refresh of an open page reaches here, so this method drives the
        // whole live-state cycle together with mStateHandler. A pending poll is dropped first, so
        // each pass keeps at most one poll queued however often it runs (a channel tap runs it
        // twice).
        mStateHandler.removeMessages(0);
        if (isAudio) {
            radioFrameLayout.setVisibility(View.VISIBLE);
            jz_video.setVisibility(View.GONE);
            radioFrameLayout.setData(thumb);
            if (playService == null) {
                playService = RippleApi.getInstance().getPlayService();
            }
        } else {
            jz_video.setVisibility(View.VISIBLE);
            radioFrameLayout.setVisibility(View.GONE);
        }
        int mStatus = getStatus();
        // Cleared on every pass and set again only in the live branch, so the flag never outlives
        // a live status.
        RippleApi.getInstance().setLive(false);
        // Not started yet: cover taps are disabled and the start button is hidden, then the next
        // poll is scheduled and the player is left untouched.
        if (mStatus == 3) {
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            return;
        } else if (mStatus == 2) {
            // If the list is missing or shorter than position, playPath keeps whatever URL an
            // earlier pass chose.
            if (list_lives != null && list_lives.size() > position) {
                playPath = list_lives.get(position).getBackUrl();
            }
            // No replay URL: the ended notice shows, and the code below releases players and
            // disables the start button. A status 2 pass schedules no poll, so nothing refreshes
            // until a tap or an event.
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            }
        } else if (mStatus == 1) {
            //正在直播
            RippleApi.getInstance().setLive(true);
            livestate.setVisibility(View.GONE);

            if (list_lives != null && list_lives.size() > position) {
                playPath = list_lives.get(position).getStream();
            }
            // The poll is scheduled before the early return below, so a live page keeps refreshing
            // even when playback is left alone.
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            // preState 1 or 2 means a stream or replay was already started. Returning here keeps
            // each poll from releasing and restarting it.
            if (preState != -1 && preState != 3) {
                return;
            }
            livestate.setVisibility(View.GONE);
        }
        // Releases every player before new playback starts, so only one source runs.
        JZVideoPlayer.releaseAllVideos();
        // Without a URL, the cover and start button stay inert. With one, clicks are routed to
        // onClick, playback starts, and preState records this status.
        if (TextUtils.isEmpty(playPath)) {
            if (jz_video.startButton.getVisibility() == View.VISIBLE) {
                jz_video.thumbImageView.setOnClickListener(null);
                jz_video.startButton.setVisibility(View.INVISIBLE);
            }
        } else {
            jz_video.thumbImageView.setOnClickListener(this);
            jz_video.setOnClickListener(this);
            setPlayerUI(thumb, playPath);
            preState = mStatus;
        }
    }

    /**
     * Shared play service, fetched lazily in loopLiveState the first time an audio channel is
     * shown. While it is null, showNotify and the radio play toggle do nothing.
     */
    private PlayService playService;

    @Override
    public void onClick(View view) {
        if (view == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (view == share_pic) {
            doShare(view);
        } else if (view == save_pic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                return;
            }
            // Toggles against the last known server state; isFocus changes only after the server
            // confirms.
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (view == rl_bottom_commit) {
            if (IService.getService(IUserData.class).isLogined()) {
                if (noSpeak) {
                    ToastUtils.show("您已被禁言");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }

        }
    }

    private CommentDialog commentDialog;

    /**
     * Builds the arguments from the current beComment before showing the dialog. replayComment
     * therefore sets beComment before calling this and clears it afterwards.
     */
    private void showCommentDialog() {
        Bundle bundle = buidlBundle();
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * When a comment is posted, closes the dialog and posts a CommentsUpdateEvent of type 1 on the
     * bus.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }

    };


    /**
     * Builds a top-level comment when beComment is null, with the broadcast id as pid and stype
     * videoLive. Otherwise builds a reply carrying the target comment's pid and author, with stype
     * comment. Both share the title, the company and a link made of the company's H5 base URL
     * followed by liveId.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        String stype;
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            bundle.putBoolean("secondComment", false);
            stype = "videoLive";
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putBoolean("secondComment", true);
            stype = "comment";
        }

        bundle.putString("stype", stype);
        bundle.putString("title", title);
        String commentLink = CommonApi.getH5Url(companyId) + liveId;
        bundle.putString("commentLink", commentLink);
        bundle.putBoolean("oldInterface", false); //标识CommentDialog使用新接口
        bundle.putString("companyId",companyId);
        bundle.putString("sourceType","2");
        return bundle;
    }

    /**
     * Collects the broadcast with its title and thumbnail. isFocus and the icon change only when
     * the server answers code 0; any other answer, or a network error, shows a failure toast.
     */
    private void addFocus() {
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis() + "");
        json.put("beFollowedId", liveId);
        json.put("beFollowedName", title);
        json.put("beFollowedType", "collection");
        JSONObject object = new JSONObject();
        object.put("thumbnail", thumb);
        object.put("url", "");
        object.put("type", "LIVETYPE");
        json.put("others", object);
        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("收藏失败");
            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }
        });
    }

    /**
     * Reverse of addFocus with the same confirmation rule; only the token, timestamp and id are
     * sent.
     */
    private void cancelFocus() {
        String focusUrl = CommonApi.cancelFocus();
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, focusUrl, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code").intValue() == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.news_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("liveId", liveId);
            outState.putString("thumb", thumb);
            outState.putString("title", title);
            outState.putInt("position", position);
        }
    }

    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            if (beComment != null) {
                showCommentDialog();
                this.beComment = null;
            }
        }
    }

    /**
     * Set by doShare and consumed by the next onPause.
     */
    private boolean isShare = false;

    /**
     * Shares the broadcast's H5 page with the current title and thumbnail. The start callback logs
     * the share, success also adds one to the share count, and the copy action puts the same URL
     * on the clipboard. The listener stays installed until onDestroy clears it.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = "";
        String currentUrl = CommonApi.getH5LiveUrl(companyId) + liveId + "&downloadTips=true";
        shareInfo.pathUrl = currentUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform tag) {
                shareUploadLog();
            }

            @Override
            public void onSuccess(IShare.Platform tag, ShareInfo data) {
                ToastUtils.show("分享成功！");
                addShareCount();
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
            }
        });
        // Set right before sharing, so the onPause that the share UI causes skips pausing the
        // video.
        isShare = true;
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Adds one share to the broadcast's interaction count. No callback is passed, so the result is
     * not checked.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = liveId;
        supportInfo.name = title;
        supportInfo.type = "" + "videoLive";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    private void shareUploadLog() {
        IService.getService(ILog.class).addActionLogByShare(getInfo());
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Builds the statistics record used by both the share log and the page-view log. Before any
     * detail has loaded it returns an empty record. Otherwise the ids, owner and room name come
     * from liveInfoModel, with the same company id precedence as queryDetailData.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = null;
        if (liveInfoModel == null)
            info = new StatisticsInfo();
        else {
            info = new StatisticsInfo();
            info.docId = liveId;
            if (TextUtils.isEmpty(liveInfoModel.getCompanyid())) {
                info.docCompanyId = liveInfoModel.getCompanyId();
            } else {
                info.docCompanyId = liveInfoModel.getCompanyid();
            }
            info.source = "dazzle";
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docType = StatisticsInfo.getDocType(-1);
            info.title = liveInfoModel.getRoomName();
            info.type = "videoLive";
            info.pageId = "liveDetails";
            info.docUserId = liveInfoModel.getCuserId();
            info.userName = liveInfoModel.getCuserName();
            info.watchSource = "0";
        }

        return info;
    }

}
