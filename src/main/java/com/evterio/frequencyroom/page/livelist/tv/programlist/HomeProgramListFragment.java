/*
 * Shows a 16:9 video player above a horizontal list of TV or radio programs for one tab and
 * company, loaded once through the presenter when the view exists and the fragment is visible. The
 * first program is played and given a child TvContainerFragment. Clicking another program swaps
 * that child fragment, moves the play flag and restarts the player. EventBus events switch between
 * the live stream and an on-demand URL (PlayBackEvent) and pause or resume playback
 * (PlayStatusEvent). The fields itemId, playBackId, nextId and isLiveing, plus the interval time
 * and playback date held by RippleApi, are shared by these paths.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackSuccessEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayItemEvent;
import com.evterio.frequencyroom.page.livelist.tv.PlayStatusEvent;
import com.evterio.frequencyroom.page.livelist.tv.container.TvContainerFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
@Route(path = "/tv/programlist/HomeProgramListFragment")
public class HomeProgramListFragment extends BaseFragment<TvRadioPagePresenter> implements TvRadioPageContract.TvRadioPageView {

    /**
     * Bundle keys written by newInstance and read back in initViews.
     */
    private static final String TAB_NAME = "tab_name";
    private static final String COMPANY_ID = "companyId";

    private static final String IS_FROM_ACTIVITY = "is_from_activity";
    /**
     * When true, the left button is shown and finishes the host activity on click.
     */
    private boolean isFromActivity;          //是否是从二级列表进入

    private static final String IS_HOME = "isHome";
    /**
     * When true, the common title bar is hidden; newInstance never puts IS_HOME, so fragments
     * built through it read false.
     */
    private boolean isHome;          //是否是主tab进入

    private String tabName;
    private String companyId;
    private RecyclerView mRecyclerView;
    private VideoPlayerStandard playerView;
    private TvContainerFragment  tvContainerFragment;
    private StateFrameLayout mStateFrameLayout;
    private String videoUrl;
    private String videoIntro;
    private String videoName;
    /**
     * 0 for the "tv" and "tease" tabs, which play videoUrl with introduce and name; 1 for any
     * other tab, which plays radioUrl with the name as title.
     */
    private int type;
    private TvRadioPageAdapter mAdapter;
    private List<TvItemModel> itemModelList;
    /**
     * Starts empty rather than null so the click handler's equals calls are valid before the first
     * load.
     */
    private String itemId = "";  //当前播放的itemId

    /**
     * Non-empty only while an on-demand segment plays; it is cleared on item click and on player
     * error so later PlayBackEvents are not mistaken for duplicates.
     */
    private String playBackId = ""; //记录当前点播地址的的ID
    private String nextId = "";
    /**
     * Resume paths restart a live source through switchVideo but only resume a paused on-demand
     * source.
     */
    private boolean isLiveing = true;
    private String thumb;

    private TvItemModel itemModel;

    /**
     * Set by onPlay; onResume does nothing until playback has started at least once.
     */
    private boolean isPlay;
    /**
     * Public and static, so it is shared by every instance: true after onPause or when a
     * PlayStatusEvent hides the page.
     */
    public static boolean isBack;

    /**
     * Driven only by PlayStatusEvent, true when playStatus is 2.
     */
    private boolean isVisibleUser = true;//页面是否可见

    public static HomeProgramListFragment newInstance(String tabName, String companyId, boolean isFromActivity) {
        HomeProgramListFragment fragment = new HomeProgramListFragment();
        Bundle args = new Bundle();
        args.putString(TAB_NAME, tabName);
        args.putString(COMPANY_ID, companyId);
        args.putBoolean(IS_FROM_ACTIVITY, isFromActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TvRadioPagePresenter createPresenter() {
        return new TvRadioPagePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // isInit is set before the posted canLoadData runs, so its guard passes once the view is
        // ready.
        super.onViewCreated(view, savedInstanceState);
        isInit = true;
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
        // Resetting both lets a recreated view load the list again; a stale true isLoad would
        // block the request.
        isInit = false;
        isLoad = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists; canLoadData then returns and the post in
        // onViewCreated covers the load.
        canLoadData();
    }

    /**
     * 判断是否可以加载数据
     */
    private void canLoadData() {
        if (!isInit) {
            return;
        }
        // isLoad is set after the request, so each view loads at most once through this path.
        if (getUserVisibleHint() && !isLoad) {
            onPageInit();
            isLoad = true;
        }
    }

    private void onPageInit() {
        Map<String, String> map = new HashMap<>();
        // Asks for page 1 with 100 items in a single request.
        map.put("currentPage", "1");
        map.put("pageNum", "100");
        mPresenter.queryTvRadioPrograms(map, tabName, companyId);
    }

    @Override
    protected void initData() {
        // Reloads only after a first load; before that canLoadData is the only route.
        if (isLoad) {
            onPageInit();
        }
    }

    protected boolean isInit = false;
    protected boolean isLoad = false;

    @Override
    protected void initViews(View view) {
        // The check prevents a second registration when initViews runs for a new view;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivLeft = view.findViewById(R.id.leftButton);
        tvTitle = view.findViewById(R.id.title);
        playerView = view.findViewById(R.id.jz_video);
        mRecyclerView = view.findViewById(R.id.tv_recycler_hor);
        mStateFrameLayout = view.findViewById(R.id.tv_fragment_state_layout);
        setHeight();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        itemModelList = new ArrayList<>();
        mAdapter = new TvRadioPageAdapter(R.layout.item_tv_radio_program, itemModelList);

        mRecyclerView.setAdapter(mAdapter);
        // Each read guards against missing arguments; tabName and companyId fall back to "".
        isFromActivity = getArguments() != null && getArguments().getBoolean(IS_FROM_ACTIVITY);
        isHome=getArguments() != null && getArguments().getBoolean(IS_HOME);
        tabName = getArguments() != null ? getArguments().getString(TAB_NAME) : "";
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        ivLeft.setVisibility(isFromActivity ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.commonTitle).setVisibility(isHome ? View.GONE : View.VISIBLE);
        // For example, tabName "tease" gives type 0 and tease mode on the player, while "radio"
        // gives type 1.
        if ("tv".equals(tabName)) {
            type = 0;
            tvTitle.setText("电视");
        } else if("tease".equals(tabName)){
            playerView.setTease(true);
            type = 0;
            tvTitle.setText("听广播");
        }else {
            tvTitle.setText("听广播");
            type = 1;
        }
        setPlayView();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Resets the RippleApi interval and date to live mode and posts a PlayItemEvent
                // with an empty playBackId before anything else, even if the same item is clicked
                // again.
                playBackId = "";
                RippleApi.getInstance().setPlayIntervalTime(0);
                RippleApi.getInstance().setPlayBackDate("dataProgramme");
                PlayItemEvent event = new PlayItemEvent();
                event.nextItem = true;
                event.playBackId = "";
                EventBus.getDefault().post(event);
                itemModel = itemModelList.get(position);
                // Clicking the item that is already playing stops after the reset above.
                if (!itemId.equals(itemModel.get_id())) {
                    // Clears the play flag on the previously playing item, found by id; the loop
                    // stops at the first match.
                    for (int i = 0; i < itemModelList.size(); i++) {
                        if (itemId.equals(itemModelList.get(i).get_id())) {
                            itemModelList.get(i).setPlay(false);
                            break;
                        }
                    }
                    // The old container is removed before setFragment adds the new one, so
                    // R.id.container holds one child at a time.
                    getChildFragmentManager().beginTransaction()
                            .remove(tvContainerFragment)
                            .commitAllowingStateLoss();
                    itemId = itemModel.get_id();
                    setFragment(itemId);
                    itemModel.setPlay(true);
                    mAdapter.notifyDataSetChanged();
                    // updatePlaySource reads itemModel and type, so itemModel must already point
                    // at the clicked item.
                    updatePlaySource();
                    EventBus.getDefault().post(itemModel);
                }


            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        // Keeps 16:9, using integer division: a 1080-pixel width gives 9720 / 16 = 607.
        layoutParams.height = (layoutParams.width * 9) / 16;
        playerView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_live_fragment;
    }

    private void setPlayView() {
        playerView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        playerView.topContainer.setVisibility(View.GONE);

        playerView.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void startWindowFullscreen() {

            }

            @Override
            public void onPlay() {
                isPlay = true;
                // Both ids are set only when a PlayBackEvent started an on-demand segment, so live
                // playback posts no success event.
                if (!TextUtils.isEmpty(playBackId) && !TextUtils.isEmpty(nextId)) {
                    PlayBackSuccessEvent playBackSuccessEvent = new PlayBackSuccessEvent();
                    playBackSuccessEvent.isPlay = true;
                    playBackSuccessEvent.currentId = playBackId;
                    EventBus.getDefault().post(playBackSuccessEvent);
                }
            }

            @Override
            public void onError() {
                ToastUtils.show("暂无播放资源,请稍后再试~");
                // On an on-demand error, it drops back to live settings and posts an empty
                // PlayBackEvent. This fragment's own updatePlayBack sees the empty currentId equal
                // to the now-empty playBackId and returns, so only other subscribers act on it.
                if (!TextUtils.isEmpty(playBackId)) {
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

            @Override
            public void addPvCount() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onProgress(int progress, long position, long duration) {

            }
        });

    }

    //调用此方法就播放
    private void switchVideo(String url) {
        // setUp uses videoIntro as title when non-empty, else videoName; the thumb click performed
        // 1000 ms later is what starts playback.
        Logger.e("=====videoUrl", url);
        playerView.setLiving(isLiveing);
        playerView.setIvThumb(thumb);
        playerView.setUp(url
                , 0, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                playerView.thumbImageView.performClick();
            }
        }, 1000);

    }


    /**
     * Copies source fields from itemModel by type. For type 1 videoName keeps its earlier value,
     * but videoIntro holds the name, so the title still comes from it.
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
            videoIntro = itemModel.getName();
        }
        switchVideo(videoUrl);

    }


    @Override
    public void showToast(String message) {

    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent event) {
        Logger.e("=====play", event.backUrl + "---" + event.currentId);
        // An event for the segment already playing is ignored.
        if (playBackId.equals(event.currentId)) {
            return;
        }
        // 如果点播地址为空就播放直播流
        if (TextUtils.isEmpty(event.backUrl) && RippleApi.getInstance().getPlayIntervalTime() != 0) {
            ToastUtils.show("暂无播放资源,请稍后再试~");
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            event.playTotalTime = 0;
            event.nextId = "";
        }
        // playBackId is recorded even when falling back to live, so a repeat of this event is
        // dropped.
        playBackId = event.currentId;
        nextId = event.nextId;

        playerView.setIvThumb(thumb);
        // The RippleApi interval chooses the source. Zero clears backId and plays the live
        // videoUrl; any other value stores playBackId as backId and plays event.backUrl.
        if (RippleApi.getInstance().getPlayIntervalTime() == 0) {
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            switchVideo(videoUrl);
        } else {
            RippleApi.getInstance().setBackId(playBackId);
            isLiveing = false;
            switchVideo(event.backUrl);
        }
    }


    @Override
    public void queryTvRadioPageSuccess(List<TvItemModel> list) {
        // An empty result shows the empty view and leaves the player untouched.
        if (list.size() == 0) {
            mStateFrameLayout.showEmptyDataView();
        } else {
            mStateFrameLayout.hideStateView();
            // Selects and plays the first program and stores its id, so a later click on it is
            // treated as a reselect.
            itemModel = list.get(0);
            itemId = itemModel.get_id();
            if (type == 0) {
                videoUrl = itemModel.getVideoUrl();
                videoIntro = itemModel.getIntroduce();
                videoName = itemModel.getName();
                thumb = itemModel.getThumbUrl();
            } else {
                thumb = itemModel.getThumbUrl();
                videoUrl = itemModel.getRadioUrl();
                videoIntro = itemModel.getName();
            }
            Logger.e("=====videoUrl", videoUrl + "---" + type);
            switchVideo(videoUrl);
            setFragment(list.get(0).get_id());
            list.get(0).setPlay(true);
            // The play flag is set on the first item before it is appended to the adapter's list.
            itemModelList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

    }


    private void setFragment(String id) {
        // Only replaces the reference; callers that already have a child must remove it first, as
        // the click handler does.
        tvContainerFragment =TvContainerFragment.newInstance(tabName, id, companyId);
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, tvContainerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void queryTvRadioPageFail() {
        mStateFrameLayout.showErrorDataView();
    }

    @Subscribe
    public void updatePlayStatus(PlayStatusEvent event) {
        // Any playStatus other than 2 counts as hidden and pauses playback.
        isVisibleUser = event.playStatus == 2;
        isBack = !isVisibleUser;
        // No URL means no list has loaded yet, so there is nothing to pause or resume.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (isVisibleUser) {
            if (isLiveing) {
                switchVideo(videoUrl);
            } else {
                JZVideoPlayer.goOnPlayOnResume();
            }
        } else {
            JZVideoPlayer.goOnPlayOnPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Resumes only when the last status event showed the page, playback has started once, and
        // the fragment is the visible page.
        if (!isVisibleUser || !isPlay || !getUserVisibleHint()) {
            return;
        }
        isBack = false;
        if (isLiveing) {
            switchVideo(videoUrl);
        } else {
            // Resumes only while the player manager still holds a data source.
            if (JZMediaManager.getCurrentDataSource() != null) {
                JZVideoPlayer.goOnPlayOnResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isBack = true;
        FragmentActivity activity = getActivity();
        // Pausing here applies only inside TvRadioListActivity; in other hosts, pausing is left to
        // PlayStatusEvent.
        if (activity != null && activity instanceof TvRadioListActivity) {
            if (JZMediaManager.getCurrentDataSource() != null) {
                JZVideoPlayer.goOnPlayOnPause();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews for the whole fragment lifetime, across view
        // recreation.
        EventBus.getDefault().unregister(this);


    }
}
