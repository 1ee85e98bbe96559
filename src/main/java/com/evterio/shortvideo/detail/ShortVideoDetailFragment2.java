/*
 * Plays a vertical, one-page-per-screen feed of short videos with a single shared VideoView, which
 * startPlay detaches from the old page and inserts into the newly selected page's container. The
 * list and starting index come from ShortVideoSession, and CustomViewPagerLayoutManager2 callbacks
 * drive playback, release, statistics and writing the current index back to the session. Item taps
 * lead to likes through IInteract and supportCallback, follows through the presenter and then
 * attentionSuccess, sharing through IShare, and comments through a bottom-sheet tree list plus a
 * NoPicCommentDialog whose arguments depend on the beComment and lzComment targets. EventBus is
 * registered in getLayoutId and unregistered in onDestroy; it brings in back-press, play-or-pause
 * and follow-state events and sends out user, page-switch and follow events. When the page-number
 * argument is not -1, load-more is enabled and further pages arrive in
 * queryShortVideoSquareListSuccess, which appends them to the list.
 */
package com.evterio.shortvideo.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ActivityStayUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.VideoPlayTimeUtil;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.cache.PreloadManager;
import com.evterio.shortvideo.controller.TikTokController;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;
import com.evterio.shortvideo.render.TikTokRenderViewFactory;
import com.evterio.shortvideo.util.Utils;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/*
 * 小视频详情页
 * */
public class ShortVideoDetailFragment2 extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView {

    public static final String TAG = "ShortVideoDetailFragment";

    /**
     * Single player shared by every page; getVideoPlayer returns it for any position asked for, so
     * pausing, resuming or releasing any page acts on this one instance.
     */
    private VideoView mVideoView;
    private CustomViewPagerLayoutManager2 douYinLayoutManager;
    /**
     * Index of the page now playing, set at the end of startPlay; it stays -1 until the first page
     * has played, and onResume skips statistics while it is -1.
     */
    private int mCurrentPosition = -1;
    /**
     * Last position that onPageRelease released while it was playing; it lets onPageSelected
     * restart a page that was released and then selected again.
     */
    private int mLastStopPosition = -1;
    /**
     * Position captured when a like or unlike request is sent, so supportCallback updates that
     * item even if the user has paged elsewhere before the reply arrives.
     */
    private int mLikePosition = -1;
    private ShortVideoDetailAdapter2 mAdapter;
    private TikTokController mController;
    private int mIndex; //跳转的位置;
    //来源类型，为"1"时按文章列表上报
    private String typeSrc;

    /**
     * Play list taken from ShortVideoSession in initViews and handed to the adapter; paging,
     * likes, comments and sharing all index into it by page position.
     */
    private List<ShortVideoInfoModel> shortVideoInfos;

    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View emptyView;
    private CommentTreeListLayout commentTreeListLayout;

    /**
     * Dialog from the most recent showCommentDialog call; resultListener dismisses this instance
     * once a comment has been posted.
     */
    private NoPicCommentDialog commentDialog;

    /**
     * When null, the next comment goes to the video itself; when set, buidlBundle builds a reply.
     * Both targets are cleared when the sheet is hidden.
     */
    private BeComment beComment;//被评论对象
    /**
     * Set by setLzCommentInfo without opening the dialog; the add-comment button copies it into
     * beComment, and resultListener refreshes in mode 2 instead of 1 while it is set.
     */
    private BeComment lzComment;//被评论楼主对象

    /**
     * Page-size threshold: a reply shorter than this marks the list as having no next page.
     */
    private int pageCount = 10;

    /**
     * Packs the source type, channel, module id and page number into the arguments; initViews and
     * requestData read them back under the same keys, and a page number of -1 turns paging off.
     */
    public static ShortVideoDetailFragment2 newInstance(String type, ChannelItem channelItem, String moudleId, int pageNo) {
        ShortVideoDetailFragment2 fragment = new ShortVideoDetailFragment2();
        Bundle args = new Bundle();
        args.putString("TYPE_SRC", type);
        args.putParcelable("channelItem", channelItem);
        args.putString("myMoudleId", moudleId);
        args.putInt("my_pageno", pageNo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        return new ShortVideoDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Registering here is paired with the unregister call in onDestroy; the @Subscribe methods
        // below receive events between the two.
        EventBus.getDefault().register(this);
        return R.layout.sv_fragment_shortvideodetail_layout;
    }

    @Override
    protected void initViews(View view) {
        // Read first because the refresh-layout setup below branches on it, with -1 meaning a
        // fixed list without paging.
        pageNo = getArguments().getInt("my_pageno");
        RelativeLayout commonTitle = view.findViewById(R.id.commonTitle);
        ImageView leftButton = view.findViewById(R.id.leftButton);
        leftButton.setImageResource(R.drawable.video_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        // The player is built in code with looping and a TikTok render view and controller; it
        // belongs to no page until startPlay inserts it.
        mVideoView = new VideoView(getContext());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);

        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);
        view.findViewById(R.id.addComment).setOnClickListener(v -> {
            showCommentDialog();
        });


        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Vertical pager layout manager; its OnViewPagerListener2 callbacks, set in initListener,
        // are what start and stop playback.
        douYinLayoutManager = new CustomViewPagerLayoutManager2(getActivity(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(douYinLayoutManager);

        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // With a page number, only automatic load-more is on and pull-to-refresh stays off; with
        // -1, every refresh, load-more and overscroll gesture is off, so the list behaves as a
        // fixed pager.
        if (pageNo != -1) {
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);
        } else {
            mSmartRefreshLayout.setEnableAutoLoadMore(false);
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setEnableOverScrollBounce(false);
            mSmartRefreshLayout.setEnableOverScrollDrag(false);
            mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);
        }
        shortVideoInfos = new ArrayList<>();
        // This replaces the empty ArrayList above with the session's play list, which the adapter
        // then receives as its data.
        shortVideoInfos = ShortVideoSession.getInstance().getDetailPlayList();
        mAdapter = new ShortVideoDetailAdapter2(this.getContext(), shortVideoInfos);
        mRecyclerView.setAdapter(mAdapter);
        // Start on the position the session holds; onInitComplete later selects this same index to
        // begin playback.
        mIndex = ShortVideoSession.getInstance().getCurrentPosition();
        douYinLayoutManager.scrollToPosition(mIndex);

        commentTreeListLayout = view.findViewById(R.id.commentTreeListLayout);

        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetView));
        // The comment sheet starts hidden; emptyView serves as the tap-to-close area above it and
        // stays gone until the sheet expands.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        typeSrc = getArguments().getString("TYPE_SRC");

        // The listeners use mAdapter, commentTreeListLayout, bottomSheetBehavior and emptyView, so
        // this call has to come after all of them are set.
        initListener();
    }

    //页面状态滑动监听
    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener2() {
            @Override
            public void onInitComplete() {
                // Runs once the pager has laid out its pages, selects the starting page, and
                // passes isBottom as true when the list holds a single item.
                if (shortVideoInfos != null) {
                    onPageSelected(mIndex, shortVideoInfos.size() == 1);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the playing page releases the player, so releasing an off-screen neighbour
                // does not stop the current video; stay time and play time are reported before the
                // next page begins new tracking.
                if (mCurrentPosition == position) {
                    mLastStopPosition = position;
                    mVideoView.release();
                    Log.d("douYinLayoutManager", "onPageRelease:" + position);
                    ActivityStayUtil.getInstance().reportActivityTime();
                    VideoPlayTimeUtil.getInstance().reportVideoPlayTime();
                }
            }

            /**
             * 页面选择
             * @param position
             * @param isBottom
             */
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Ignores a repeat selection of the playing page. Example: while 3 plays with
                // mLastStopPosition 1, selecting 3 returns; after onPageRelease of 3 sets
                // mLastStopPosition to 3, selecting 3 plays it afresh. Both start at -1, so the
                // first selection always plays.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return;
                }
                Log.d("douYinLayoutManager", "onPageSelected:" + position);
                // startPlay sets mCurrentPosition to position, so the reads of mCurrentPosition
                // below refer to this page; moving this call later would log and announce the
                // previous video.
                startPlay(position);
                ShortVideoInfoModel model = shortVideoInfos.get(position);


                // docid is preferred and docId is the fallback, the same rule used wherever this
                // class needs the doc id.
                String docid = !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId();
                String companyid = model.getCompanyid();

                // Starts stay-time and play-time tracking for the new doc; onPageRelease and
                // onPause report them.
                ActivityStayUtil.getInstance().addActivity(docid, companyid, StatisticsInfo.getDocType(model.getArticleType()));
                VideoPlayTimeUtil.getInstance().addActivity(docid, companyid, StatisticsInfo.getDocType(model.getArticleType()));
                pvUploadLog(shortVideoInfos.get(mCurrentPosition));

                // Writes the position back to the session, the same place mIndex was read from in
                // initViews.
                ShortVideoSession.getInstance().setCurrentPosition(position);

                // 通知当前视频的作者信息
                boolean contentType = "official".equals(shortVideoInfos.get(mCurrentPosition).getContentType());
                // Posts the author's user id and the official flag for other EventBus subscribers.
                UserEvent userEvent = new UserEvent();
                userEvent.fansId = shortVideoInfos.get(mCurrentPosition).getUserid();
                userEvent.isOfficial = contentType;
                EventBus.getDefault().post(userEvent);
            }
        });

        // 评论，点赞，关注等点击事件
        mAdapter.setOnItemChildClickListener((view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.loveView) {
                // Tapping loveView toggles playback: the shared player pauses if it is playing and
                // resumes otherwise.
                playOrPauseVideo(getVideoPlayer(mCurrentPosition).isPlaying());
            } else if (viewId == R.id.userHeaderImage) {
                // A tap on the header image does not open a profile here; it posts a
                // SwitchPageEvent with switchPage 1 instead.
                SwitchPageEvent switchPageEvent = new SwitchPageEvent();
                switchPageEvent.switchPage = 1;
                EventBus.getDefault().post(switchPageEvent);
            } else if (viewId == R.id.unLikeView) {
                addLike();
            } else if (viewId == R.id.addLikeView) {
                cancelLike();
            }else if (viewId == R.id.addComment){
                showCommentDialog();
            }else if (viewId == R.id.commentsIV || viewId == R.id.commentsCount) {
                // Loads the current video's comment tree into the sheet, expands the sheet, shows
                // the close area, refreshes in mode 1 and seeds the total from the model.
                ShortVideoInfoModel model = shortVideoInfos.get(mCurrentPosition);
                commentTreeListLayout.setFirstDocData(!TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId(), model.getUserid(), true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                emptyView.setVisibility(View.VISIBLE);
                commentTreeListLayout.startRefesh(1);
                commentTreeListLayout.setCommentsTotal(model.getCommentNum());
            } else if (viewId == R.id.shareIV || viewId == R.id.shareTV) {
                //分享
                doShare();
            } else if (viewId == R.id.focusButton) {
                //关注
                addFocus();
            }
        });

        //双击点赞
        mAdapter.setOnDoubleClickListener(model -> {
            // A double tap only ever adds a like; on an already liked video, where isPushUp is not
            // "no", it does nothing.
            if ("no".equals(model.getIsPushUp())) {
                addLike();
            }
        });

        emptyView.setOnClickListener(v -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet drops both reply targets, so the next comment goes to the video
                // itself.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The close area hides while the sheet is being dragged and reappears when the
                // sheet settles in the expanded state.
                emptyView.setVisibility(View.GONE);
            }
        });

        commentTreeListLayout.setCloseListener(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        // Once the list clears the floor target, the bottom add button comments on the video
        // again.
        commentTreeListLayout.setResetBeComment(() -> lzComment = null);
        commentTreeListLayout.setBottomAddCommentLayoutVisibility(true);
        commentTreeListLayout.setAddCommentOrRecallListener(() -> {
            // The bottom add button replies to the floor's author when one is set; a reply to
            // one's own comment is refused with a toast instead of opening the dialog.
            beComment = lzComment;
            if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                ToastUtils.show("不能回复自己~");
            } else {
                showCommentDialog();
            }

        });

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // A reply inside the tree sets the target and opens the dialog at once, so
                // buidlBundle builds a second-level comment.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                // Only remembers the floor comment; the dialog opens later through the add-comment
                // button.
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
            }

            @Override
            public void updateCommentList(int commentCount, int refreshMode, String setAdopted) {
                // Keeps the count shown on the current page in step with the list's total.
                updateCommentSize(commentCount);
            }
        });

    }

    private String videoUrl = null;

    /**
     * 更新评论数量
     * @param count 数量
     */
    private void updateCommentSize(int count) {
        // Returns early when the current page's holder is not laid out, which leaves the model's
        // count unchanged as well as the label.
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        if (null == viewHolder) {
            return;
        }
        shortVideoInfos.get(mCurrentPosition).setCommentNum(count);
        ((TextView)viewHolder.getView(R.id.commentsCount)).setText(count + "");
    }

    private void doShare() {
        ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if (null == dynamicInfo) return;

        // getCompanyId is preferred and getCompanyid is the fallback. The link is that company's
        // H5 base plus the doc id and fixed query flags.
        String temCompanyId = dynamicInfo.getCompanyId();
        String companyId = !TextUtils.isEmpty(temCompanyId) ? temCompanyId : dynamicInfo.getCompanyid();
        String currentUrl = CommonApi.getSmallVideoDetailsH5Url(companyId);

        // Example: with base URL U and doc id d the link is U + d +
        // "&isNew=yes&downloadTips=true"; the panel shares this string and the copy action copies
        // it.
        final String finalCurrentUrl = currentUrl + (!TextUtils.isEmpty(dynamicInfo.getDocid()) ? dynamicInfo.getDocid() : dynamicInfo.getDocId()) + "&isNew=yes&downloadTips=true";
        ShareInfo shareInfo = new ShareInfo();
        List<ShortVideoInfoModel.VideosBean> videosBean = dynamicInfo.getVideos();
        String thumbImg = null;
        // Takes the first non-empty video thumbnail, and the last item's value remains if none is
        // non-empty; a non-empty model thumbnail below overrides the result.
        if (videosBean != null && videosBean.size() > 0) {
            for (ShortVideoInfoModel.VideosBean item : videosBean) {
                thumbImg = item.getVthumburl();
                if (!TextUtils.isEmpty(thumbImg)) {
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(dynamicInfo.getThumbnail())) {
            thumbImg = dynamicInfo.getThumbnail();
        }

        shareInfo.imgUrl = thumbImg;
        // An empty title, or the placeholder title, falls back to a sentence built from the author
        // name.
        if (!TextUtils.isEmpty(dynamicInfo.getTitle()) && !"暂无标题".equals(dynamicInfo.getTitle())) {
            shareInfo.title = dynamicInfo.getTitle();
        } else {
            shareInfo.title = dynamicInfo.getAuthor() + "发布了一个小视频，快来围观吧～";
        }
        shareInfo.description = "";
        // Hides the report action and shows the copy action in the share panel; the action
        // listener below handles copy.
        shareInfo.reportShow = false;

        shareInfo.copyShow = true;
        shareInfo.pathUrl = finalCurrentUrl;

        // Each call adds a fresh share listener and action listener before opening the panel;
        // start logs the share with the platform the user picked.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(dynamicInfo, platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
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

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copy counts as a share: the link goes to the clipboard and a share log with
                // platform COPY is sent.
                CopyUtils.copy(RippleApi.getInstance().getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    /**
     * 加关注
     */
    private void addFocus() {
        // When not logged in, this opens login and sends nothing.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // The attention log is sent when the request goes out, not when it succeeds;
        // attentionSuccess updates the UI later.
        attentionUploadLog(shortVideoInfos.get(mCurrentPosition));
        JSONObject jsonObject = new JSONObject();
        // Request body: the current user as fan, the app's fixed company id, and the video author
        // as the user being followed.
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        ShortVideoInfoModel model = shortVideoInfos.get(mCurrentPosition);

        jsonObject.put("attentionFansId", model != null ? model.getUserid() : "");
        mPresenter.attention(jsonObject.toString());
    }

    /**
     * Shared by addLike and cancelLike; both success callbacks ignore count and change the local
     * model by one at mLikePosition.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupported, int count) {
        }

        @Override
        public void failed(boolean isAdd) { }

        @Override
        public void addSupportSuccess(int count) {
            // Adds one to the local like count and marks the item liked; the views change only if
            // that item's holder is still laid out, but the like log is always sent.
            ShortVideoInfoModel model = shortVideoInfos.get(mLikePosition);
            model.setLikeNum(model.getLikeNum() + 1);
            shortVideoInfos.set(mLikePosition, model);

            model.setIsPushUp("yes");
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mLikePosition);
            if (viewHolder != null) {
                TextView likeCount = viewHolder.getView(R.id.likeCount);
                likeCount.setText(model.getLikeNum() + "");
                ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.GONE);
                addLikeView.setVisibility(View.VISIBLE);
                addLikeView.start();
            }

            likeUploadLog(shortVideoInfos.get(mLikePosition));
        }

        @Override
        public void cancelSupportSuccess(int count) {
            // Subtracts one and clamps at zero, so a stored 0 becomes -1 and is written back as 0,
            // then marks the item unliked.
            ShortVideoInfoModel model = shortVideoInfos.get(mLikePosition);
            int likeNum = model.getLikeNum();
            likeNum = likeNum - 1;
            shortVideoInfos.set(mLikePosition, model);
            model.setLikeNum(likeNum < 0 ? 0 : likeNum);

            model.setIsPushUp("no");
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mLikePosition);
            if (viewHolder != null) {
                TextView likeCount = viewHolder.getView(R.id.likeCount);
                likeCount.setText(model.getLikeNum() + "");
                ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.VISIBLE);
                addLikeView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * 加点赞
     */
    private void addLike() {
        // Debounce through a persisted timestamp: any attempt within 1000 ms of the previous one
        // is dropped but still refreshes the stamp. Example: with an old stamp, taps at 0, 600 and
        // 1300 ms send only the first, since 1300 - 600 = 700 is still under 1000.
        long lastSingleClickTime  = SpManager.getInstance().get("single_click_time",0L);
        if(System.currentTimeMillis() - lastSingleClickTime < 1000){
            SpManager.getInstance().set("single_click_time",System.currentTimeMillis());
            return;
        }else{
            SpManager.getInstance().set("single_click_time",System.currentTimeMillis());
        }
        // Login is checked after the stamp is written, so a tap that opens login also counts
        // toward the debounce.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }

        ShortVideoInfoModel model = shortVideoInfos.get(mCurrentPosition);
        // Captured before the asynchronous call; supportCallback uses this value, not
        // mCurrentPosition.
        mLikePosition = mCurrentPosition;
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId();
        supportInfo.name = model.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // sid carries the author's user id for the add request.
        supportInfo.sid = model.getUserid();
        IService.getService(IInteract.class).addSupport(supportInfo, supportCallback);
    }

    private void cancelLike() {
        // Unliking has neither a debounce nor a login check, and it sends the same fields without
        // sid.
        ShortVideoInfoModel model = shortVideoInfos.get(mCurrentPosition);
        mLikePosition = mCurrentPosition;
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId();
        supportInfo.name = model.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupport(supportInfo, supportCallback);
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog(){
        // Arguments are built when this is called, from the current beComment, so the target must
        // be set first; the result listener is attached after show.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // Refreshes in mode 2 while a floor target is set and in mode 1 otherwise.
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefesh(2);
            } else {
                commentTreeListLayout.startRefesh(1);
            }
        }
    };

    /**
     * 获取到参数
     * @return
     */
    private Bundle buidlBundle() {
        ShortVideoInfoModel model = shortVideoInfos.get(mCurrentPosition);
        if (null == model) {
            return null;
        }
        Bundle bundle = new Bundle();
        // sid is always the doc. With no target, pid is also the doc and both names are empty;
        // with a target, commentId carries the parent comment and secondComment is true.
        bundle.putString("sid", !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId());
        boolean isSecondComment = false;

        if (beComment == null) {
            bundle.putString("pid", !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            isSecondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            isSecondComment = true;
        }
        bundle.putBoolean("secondComment", isSecondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", model.getTitle());
        // Here companyid is preferred and companyId is the fallback, the reverse of doShare; the
        // link is the company's H5 base plus the doc id.
        bundle.putString("commentLink", CommonApi.getH5Url(!TextUtils.isEmpty(model.getCompanyid()) ? model.getCompanyid() : model.getCompanyId()) +
                (!TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId()));
        bundle.putBoolean("oldInterface", false);
        bundle.putString("docCompanyId", !TextUtils.isEmpty(model.getCompanyid()) ? model.getCompanyid() : model.getCompanyId());
        bundle.putString("docUserId", model.getUserid());
        bundle.putString("source", model.getContentType());
        // A typeSrc of "1" reports as the article list with doc type 1; any other value, null
        // included, reports as this detail page with doc type 0.
        if ("1".equals(typeSrc)) {
            bundle.putString("pageId", "articleList");
            bundle.putString("docType", StatisticsInfo.getDocType(1));
        } else {
            bundle.putString("pageId", "shortVideoDetial");
            bundle.putString("docType", StatisticsInfo.getDocType(0));
        }
        bundle.putString("userName", model.getAuthor());
        return bundle;
    }

    @Override
    public void requestData() {
        ChannelItem channelItem = getArguments().getParcelable("channelItem");

        // Without a channel, nothing is requested.
        if (null == channelItem) {
            return;
        }

        String myMoudleId = getArguments().getString("myMoudleId");

        StringBuffer stringBuffer = new StringBuffer();
        // modules joins the module id, page number and the fixed size 10 (equal to pageCount) with
        // underscores; for example, module m on page 2 gives "m_2_10".
        stringBuffer.append(myMoudleId + "_").append(pageNo + "_").append("10"); // 模块id _ 页码 _ 每页数量
        String modules = stringBuffer.toString();
        Map<String, String> params = new HashMap<>();
        params.put("modules", modules);
        String pageId = channelItem.getPageId();
        // pageId falls back to the channel's _id when it is empty.
        params.put("pageId", !TextUtils.isEmpty(pageId) ? pageId : channelItem.get_id());


        /**获取小视频列表数据*/
        mPresenter.queryShortVideoSquareList(params, channelItem, myMoudleId);
    }

    /**
     * true pauses and false resumes; callers pass whether the video is playing now.
     */
    private void playOrPauseVideo(boolean playOrPause) {
        VideoView player = getVideoPlayer(mCurrentPosition);
        if (playOrPause) {
            player.pause();
        } else {
            player.resume();
        }
    }


    /**
     * 释放播放器
     */
    private void releaseVideo(int index) {
        // getVideoPlayer ignores index, so this always releases the shared player.
        VideoView player = getVideoPlayer(index);
        if (null != player) {
            player.release();
        }
    }

    /**
     * 播放位于position的视频
     */
    private void startPlay(int position) {
        // The holder is read from the tag of the RecyclerView's first attached child, not looked
        // up by position.
        View itemView = mRecyclerView.getChildAt(0);
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = (ShortVideoDetailAdapter2.MyBaseViewHolder) itemView.getTag();
        // The shared view is released and removed from its old page first, because a View can have
        // only one parent and the addView call below would fail otherwise.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);

        List<ShortVideoInfoModel.VideosBean> videosBean = shortVideoInfos.get(position).getVideos();
        String vh5Url = null;

        // Uses the first non-empty vh5url; when none is non-empty the last item's value is used,
        // and with no videos null is passed on.
        if (videosBean != null && videosBean.size() > 0) {
            for (ShortVideoInfoModel.VideosBean item : videosBean) {
                vh5Url = item.getVh5url();
                if (!TextUtils.isEmpty(vh5Url)) {
                    break;
                }
            }
        }

        // The source URL goes through PreloadManager.getPlayUrl, and the player plays the URL that
        // call returns.
        String playUrl = PreloadManager.getInstance(getContext())
                .getPlayUrl(vh5Url);

        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
        mVideoView.setUrl(playUrl);

        // Attaches the page's TikTok view to the controller, then inserts the player at child
        // index 0 so that the page's other views draw on top of it.
        mController.addControlComponent(viewHolder.mTikTokView, true);

        viewHolder.listItemContainer.addView(mVideoView, 0);
        mVideoView.start();
        VideoPlayTimeUtil.getInstance().setVideoView(mVideoView);
        // Set last, after playback has started, so onPageSelected reads the new index only once
        // startPlay has finished.
        mCurrentPosition = position;
    }

    private ShortVideoDetailAdapter2.MyBaseViewHolder getViewHolder(int position) {

        // Negative positions, including -1 before anything has played, return null, and
        // findViewHolderForLayoutPosition also gives null for holders that are not laid out.
        if (position < 0 || position > shortVideoInfos.size()) {
            return null;
        }
        ShortVideoDetailAdapter2.MyBaseViewHolder holder = (ShortVideoDetailAdapter2.MyBaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        }
        return holder;
    }

    /**
     * 获取指定位置的VideoView
     * 使用的是单例的ViewPlayer
     *
     * @param position
     * @return
     */
    private VideoView getVideoPlayer(int position) {
        // In this single-player design the position is ignored.
        return mVideoView;
    }

    /**
     * 调用VideoView的pause()方法指定位置的视频暂停播放。
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player and reports play time whenever the fragment leaves the
        // foreground.
        VideoView videoView = getVideoPlayer(mCurrentPosition);
        if (videoView != null) {
            videoView.pause();
        }
        VideoPlayTimeUtil.getInstance().reportVideoPlayTime();
    }

    /**
     * 调用VideoView的resume()方法指定位置的视频重新播放。
     */
    @Override
    public void onResume() {
        super.onResume();
        VideoView videoView = getVideoPlayer(mCurrentPosition);
        if (videoView != null) {
            videoView.resume();
            // -1 means nothing has played yet, so play-time tracking is restored only after a page
            // has been selected.
            if (mCurrentPosition != -1) {
                VideoPlayTimeUtil.getInstance().setVideoView(mVideoView);
                ShortVideoInfoModel infoModel = shortVideoInfos.get(mCurrentPosition);

                VideoPlayTimeUtil.getInstance().addActivity(!TextUtils.isEmpty(infoModel.getDocid()) ? infoModel.getDocid() : infoModel.getDocId(), infoModel.getCompanyid(), StatisticsInfo.getDocType(infoModel.getArticleType()));

            }
        }
    }

    /**
     * 调用VideoView的release()方法释放指定位置的视频。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player, then any GSY players, then stops receiving events.
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    /*
     * 接收事件
     * */
    @Subscribe
    public void onBackPressed(CloseBackEvent closeBackEvent) {
        // Back first closes an open comment sheet; the activity finishes only when the sheet is
        // not expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent playOrPauseEvent) {
        // A playState of 2 pauses; any other value resumes.
        playOrPauseVideo(playOrPauseEvent.playState == 2);
    }

    @Override
    public void attentionSuccess() {
        ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        // Spins the follow button once around its centre for 300 ms, shows the followed icon, then
        // clears the image 300 ms after that.
        final ImageView focusButton = viewHolder.getView(R.id.focusButton);
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF,
                0.5F
        );
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(300L);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_focused_icon);
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        focusButton.startAnimation(rotateAnimation);


        // Every loaded item by the followed author is marked as followed, and the whole list is rebound.
        String followedUserId = shortVideoInfos.get(mCurrentPosition).getUserid();
        for (ShortVideoInfoModel item : mAdapter.getData()) {
            if (TextUtils.equals(followedUserId, item.getUserid())) {
                item.setIsFollow("yes");
            }
        }
        mAdapter.notifyDataSetChanged();

        // The event is tagged PAGE_VIDEO_DETAIL, so this fragment's own handler, which reacts only
        // to PAGE_FGANSPROFILE_DETAIL, ignores it.
        ShortVideoFocusFansEvent event = new ShortVideoFocusFansEvent();
        event.isFocused = true;
        event.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(event);
    }

    // 分页加载
    @Override
    public void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> shortVideoInfoModels) {
        notDataView.setVisibility(View.GONE);

        // An empty page 1 clears the list and shows the no-data view; an empty later page only
        // ends loading.
        if (shortVideoInfoModels == null || shortVideoInfoModels.size() == 0) {
            if (pageNo == 1) {
                showFinish(false);
                shortVideoInfos.clear();
                mAdapter.notifyDataSetChanged();
                notDataView.setVisibility(View.VISIBLE);
            } else {
                // 没有更多数据了
                showFinish(false);
            }
        } else {
            // A page shorter than pageCount means no next page; 7 items with pageCount 10 sets
            // isNextPage to false, while exactly 10 keeps it true.
            if (shortVideoInfoModels.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // Page 1 replaces the list, and later pages append to it.
            if (pageNo == 1) {
                this.shortVideoInfos.clear();
            }
            this.shortVideoInfos.addAll(shortVideoInfoModels);
            if (this.mAdapter.getData().size() >= 1) {
                if (shortVideoInfoModels.size() != 0) {
                    // The inserted range starts at the adapter size minus the new count; 20 items
                    // with 10 new ones gives start 10 and count 10.
                    mAdapter.notifyItemRangeInserted(mAdapter.getData().size() - shortVideoInfoModels.size(), shortVideoInfoModels.size());
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
            showFinish(true);
        }
    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Builds the shared statistics record for the pv, share, attention and like logs; type is
     * mthContent for official content and content otherwise, and pageId follows typeSrc as in
     * buidlBundle.
     */
    private StatisticsInfo getInfo(ShortVideoInfoModel model) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = !TextUtils.isEmpty(model.getDocid()) ? model.getDocid() : model.getDocId();
        statisticsInfo.source = model.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();

        statisticsInfo.docCompanyId = !TextUtils.isEmpty(model.getCompanyid()) ? model.getCompanyid() : model.getCompanyId();
        statisticsInfo.docType = StatisticsInfo.getDocType(model.getArticleType());
        statisticsInfo.title = model.getTitle();
        statisticsInfo.type = "official".equals(model.getContentType()) ? "mthContent" : "content";
        if ("1".equals(typeSrc)) {
            statisticsInfo.pageId = "articleList";
        } else {
            statisticsInfo.pageId = "shortVideoDetial";
        }
        statisticsInfo.docUserId = model.getUserid();
        statisticsInfo.userName = model.getAuthor();
        return statisticsInfo;
    }

    /*
     * 分享上报
     * */
    private void shareUploadLog(ShortVideoInfoModel model, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(model);
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);

        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(ShortVideoInfoModel model) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(model));
    }

    private void attentionUploadLog(ShortVideoInfoModel model) {
        IService.getService(ILog.class).addActionLogByAttention(getInfo(model));
    }

    private void likeUploadLog(ShortVideoInfoModel model) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(model));
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        // Only follow changes made on the fan profile page are applied here; events this fragment
        // posts itself carry PAGE_VIDEO_DETAIL and are skipped.
        if (event.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {
            ShortVideoDetailAdapter2.MyBaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            final ImageView focusButton = viewHolder.getView(R.id.focusButton);
            // Followed there: the follow button's image is cleared after 300 ms. Unfollowed: the
            // add-follow icon is shown again.
            if (event.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            } else {
                ((ImageView)viewHolder.getView(R.id.focusButton)).setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }
        }
    }
}
