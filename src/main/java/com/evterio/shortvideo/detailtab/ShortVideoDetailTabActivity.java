/*
 * Hosts a two-page swipeable pager for one short video: page 0 plays it in
 * ShortVideoDetailFragment2 and page 1 is a fragment built through an ARouter route from the
 * publisher ids. Normal launches build both pages at once from the intent extras. Push launches
 * first show a loading view and ask the presenter for the video by doc id, then build the pages
 * from the returned model. EventBus links the pages: page changes post play or pause requests, and
 * incoming events drive back handling, page switching and whether the pager may be swiped.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.BaseSwipeBackActivity;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.ActivityStayUtil;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detail.ShortVideoDetailFragment2;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShortVideoDetailTabActivity extends BaseSwipeBackActivity<ShortVideoDetailTabPresenter> implements ShortVideoDetailTabConstant.ShortVideoDetailTabView {

    public static final String CHANNEL_ITEM_KEY = "channelItem";
    public static final String MY_PAGENO = "my_pageno";
    public static final String MY_MOUDLEID = "myMoudleId";
    public static final String REQUEST_NEXT_PARAMS_KEY = "requestNextParamsKey";
    private SwipeViewPager mViewPager;
    private Fragment[] fragments;
    private StateFrameLayout sfl_video_state_layout;
    private ShortVideoDetailTabPagerAdapter mAdapter;

    /**
     * Passes mediaNumId as both MEDIA_NUM_ID and FANS_ID, and stores bundle under
     * REQUEST_NEXT_PARAMS_KEY, where initView reads it back.
     */
    public static void launch(Context context, String mediaNumId, String typeSrc, Bundle bundle) {
        Intent intent = new Intent(context, ShortVideoDetailTabActivity.class);
        intent.putExtra("MEDIA_NUM_ID", mediaNumId);
        intent.putExtra("FANS_ID", mediaNumId);
        intent.putExtra("TYPE_SRC", typeSrc);
        intent.putExtra(REQUEST_NEXT_PARAMS_KEY, bundle);
        context.startActivity(intent);
    }

    @Override
    protected ShortVideoDetailTabPresenter createPresenter() {
        return new ShortVideoDetailTabPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Subscribes the activity to EventBus; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.sv_activity_shortvideodetailtab_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        sfl_video_state_layout = findViewById(R.id.sfl_video_state_layout);
        mViewPager = findViewById(R.id.mViewPager);

        initListener();
        // launch never sets isJPush, so only intents that add this flag themselves take the push
        // path.
        boolean isJPush = getIntent().getBooleanExtra("isJPush", false);
        typeSrc = getIntent().getStringExtra("TYPE_SRC");

        // The bundle must be present, since it is read directly on both paths; on the push path it
        // also supplies DOC_ID.
        Bundle bundle = getIntent().getBundleExtra(REQUEST_NEXT_PARAMS_KEY);
        ChannelItem channelItem = bundle.getParcelable(CHANNEL_ITEM_KEY);
        String myMoudleId = bundle.getString(MY_MOUDLEID);
        pageNo = bundle.getInt(MY_PAGENO);

        String mediaNumId = getIntent().getStringExtra("MEDIA_NUM_ID");
        String fansId = getIntent().getStringExtra("FANS_ID");
        if(isJPush) {
            String docid = bundle.getString("DOC_ID");
            sfl_video_state_layout.showLoadingDataView();
            // The pages are built later, in queryShortVideoDetailSuccess, once the presenter
            // answers.
            mPresenter.queryShortVideoDetail(docid);
        } else {
            initVideoDetail(channelItem, myMoudleId, mediaNumId, fansId);
        }
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JZVideoPlayer.releaseAllVideos();
                // Swipe-back is enabled only on page 0, so the edge swipe cannot close the
                // activity from page 1.
                getSwipeBackLayout().setEnabled(position == 0);
                PlayOrPauseEvent event = new PlayOrPauseEvent();
                // playState is 1 when page 0 is selected and 2 for any other page.
                event.playState = position == 0 ? 1 : 2;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private String typeSrc;
    private int pageNo;

    @Override
    public void queryShortVideoDetailSuccess(ShortVideoInfoModel shortVideoInfoModel) {
        sfl_video_state_layout.hideStateView();
        if(shortVideoInfoModel != null) {
            // Seeds the shared session with a one-item playlist at position 0, then builds the
            // pages with no channel item, an empty module id and the video's user id for both the
            // media and fans ids.
            List<ShortVideoInfoModel> playList = new ArrayList<>();
            playList.add(shortVideoInfoModel);
            ShortVideoSession.getInstance().setPlayList(playList);
            ShortVideoSession.getInstance().setCurrentPosition(0);
            initVideoDetail(null, "", shortVideoInfoModel.getUserid(), shortVideoInfoModel.getUserid());
        } else {
            sfl_video_state_layout.showEmptyDataView();
        }
    }

    private void initVideoDetail(ChannelItem channelItem, String myMoudleId, String mediaNumId, String fansId) {
        // Index 0 is always the video page and index 1 the publisher page; onPageSelected and
        // onBackPressed rely on that order.
        fragments = new Fragment[2];
        fragments[0] = ShortVideoDetailFragment2.newInstance(typeSrc, channelItem, myMoudleId, pageNo);
        Bundle bundle = new Bundle();
        bundle.putString("MEDIA_NUM_ID", mediaNumId);
        bundle.putString("FANS_ID", fansId);
        bundle.putInt("DEFAULT_TAB", 5);
        Fragment fragment = (Fragment) ARouter.getInstance().build("/medianum/UserMediaNumberDetailFragment").with(bundle).navigation();
        fragments[1] = fragment;
        mAdapter = new ShortVideoDetailTabPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // Turns off SwipeViewPager's page-0 gesture handling so touches go straight to ViewPager;
        // its isScroll switch still applies in the intercept and touch handlers.
        mViewPager.setDispatchFromScrollView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityStayUtil.getInstance().reportActivityTime();
    }

    @Override
    public void onBackPressed() {
        // On page 0 the activity does not finish itself; it posts CloseBackEvent for whoever
        // handles closing. From page 1, back returns to the video.
        if(mViewPager.getCurrentItem() == 0) {
            EventBus.getDefault().post(new CloseBackEvent());
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void backIconClick(BackEvent event) {
        onBackPressed();
    }

    @Subscribe
    public void switchPager(SwitchPageEvent event) {
        // Valid indexes here are 0 and 1.
        mViewPager.setCurrentItem(event.switchPage);
    }

    /**
     * 根据用户事件动态控制此页是否可滑动
     */
    @Subscribe
    public void updatePagerScroll(UserEvent event) {
        if(event != null) {
            // isOfficial true lets the user swipe between pages; false leaves only programmatic
            // changes such as back and SwitchPageEvent.
            mViewPager.setIsScroll(event.isOfficial);
        }
    }
}
