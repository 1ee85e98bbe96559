/*
 * Shows a vertical, full-screen pager of short videos taken from the ShortVideoSession play list,
 * and plays the selected video in one player instance that a GSYVideoHelper moves into whichever
 * page is current. Paging callbacks from the custom layout manager pause the player, start
 * playback on the newly selected page, record a page-view log and post the author's id on the
 * EventBus. Row clicks drive liking, following, sharing and commenting. A bottom sheet hosts the
 * comment tree, and the fields beComment and lzComment carry the reply target into the comment
 * dialog's arguments. Results return through the support callback, the presenter's view methods
 * and EventBus subscriptions, which update the shared model list in place and refresh the visible
 * row.
 */
package com.evterio.shortvideo.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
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
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.event.SwitchPageEvent;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as an EventBus subscriber. Every position field below indexes
 * into shortVideoInfos.
 */
public class ShortVideoDetailFragment extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView {

    /**
     * Also used as the play tag passed to the video helper, so addVideoPlayer can tell whether a
     * row is the one that currently owns the player.
     */
    public static final String TAG = "ShortVideoDetailFragment";
    private CustomViewPagerLayoutManager douYinLayoutManager;
    /**
     * Index of the selected page. It stays -1 until initViews copies the session's position into
     * it.
     */
    private int mCurrentPosition = -1;
    /**
     * Position captured when a like or unlike request is sent, so supportCallback updates that row
     * even if the user has swiped to another page since.
     */
    private int mLikePosition = -1;

    /**
     * The adapter is built on this same reference, so model edits made here (likes, comment
     * counts, follow flags) reach the adapter's data.
     */
    private List<ShortVideoInfoModel> shortVideoInfos;

    private ShortVideoDetailAdapter mAdapter;

    /**
     * Last page reported as released. It lets onPageSelected replay a page whose index equals
     * mCurrentPosition when that page was released in between.
     */
    private int mLastStopPosition = -1;

    private NoPicCommentDialog commentDialog;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private CommentTreeListLayout commentTreeListLayout;
    private View emptyView;

    /**
     * Reply target for the next comment dialog. Null means a top-level comment on the video
     * itself.
     */
    private BeComment beComment;
    /**
     * Reply target remembered from the comment layout. The bottom add-comment action copies it
     * into beComment, and hiding the sheet clears it.
     */
    private BeComment lzComment;
    /**
     * A value of "1" selects the articleList page id and doc type 1 in logs and comment arguments.
     * Any other value, including null, selects shortVideoDetial and doc type 0.
     */
    private String typeSrc;

    /**
     * The value is stored under "TYPE_SRC" and read back in initViews.
     */
    public static ShortVideoDetailFragment newInstance(String typeSrc) {
        ShortVideoDetailFragment fragment = new ShortVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_SRC", typeSrc);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        return new ShortVideoDetailPresenter();
    }

    /**
     * Registers with the EventBus as a side effect of supplying the layout. onDestroy is the only
     * place that unregisters.
     */
    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);

        return R.layout.sv_fragment_shortvideodetail_layout;
    }

    /**
     * Order matters here. The player and helper must exist before the adapter receives them, and
     * initListener runs last because it wires mAdapter, emptyView and the bottom sheet, which are
     * all assigned above it.
     */
    @Override
    protected void initViews(View view) {

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.commonTitle);
        ImageView leftButton = (ImageView) view.findViewById(R.id.leftButton);
        leftButton.setImageResource(R.drawable.video_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView lineView = (TextView)view.findViewById(R.id.line);
        lineView.setVisibility(View.GONE);

        //status bar
        StatusBarUtil.immersive(getActivity());
        // Pads the title bar down by the status bar height once the screen is made immersive, so
        // the back button stays below the status bar.
        StatusBarUtil.setPaddingSmart(getActivity(), relativeLayout);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // This layout manager shows one item per page. Its listener, set in initListener, drives
        // all playback.
        douYinLayoutManager = new CustomViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(douYinLayoutManager);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Refresh, load-more and overscroll are all turned off, so the refresh layout only hosts
        // the list and never intercepts drags.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);

        // This empty list is replaced on the next line by the session's play list.
        shortVideoInfos = new ArrayList<>();
        shortVideoInfos = ShortVideoSession.getInstance().getPlayList();
        //构建播放器
        initSmallGSYVideoPlayer();
        mCurrentPosition = ShortVideoSession.getInstance().getCurrentPosition();
        mAdapter = new ShortVideoDetailAdapter(getContext(), R.layout.sv_item_view_pager_layout, shortVideoInfos);
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        mRecyclerView.setAdapter(mAdapter);
        // Jumps straight to the session's position without animation. Playback does not start here
        // but when the layout manager reports onInitComplete.
        douYinLayoutManager.scrollToPosition(ShortVideoSession.getInstance().getCurrentPosition());

        commentTreeListLayout = (CommentTreeListLayout)view.findViewById(R.id.commentTreeListLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottomSheetView));
        // The comment sheet starts hidden and is expanded only from the comment icon or count on a
        // row.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Overlay shown while the sheet is expanded. Tapping it hides the sheet.
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        typeSrc = getArguments().getString("TYPE_SRC");

        initListener();
    }

    /**
     * These three fields form a single player shared by every row. The helper moves the player
     * into the row that is playing.
     */
    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    NormalGSYVideoPlayer mNormalGSYVideoPlayer;
    private void initSmallGSYVideoPlayer() {
        //创建小窗口的helper
        mNormalGSYVideoPlayer = new NormalGSYVideoPlayer(getContext()) {
            @Override
            protected void setStateAndUi(int state) {
                super.setStateAndUi(state);
                mNormalGSYVideoPlayer.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                mNormalGSYVideoPlayer.findViewById(R.id.layout_top).setVisibility(View.GONE);
                mNormalGSYVideoPlayer.findViewById(R.id.start).setVisibility(View.GONE);
            }
        };

        smallVideoHelper = new GSYVideoHelper(getContext(), mNormalGSYVideoPlayer) {
            @Override
            public void addVideoPlayer(int position, View videoLayout, String TAG, ViewGroup gsyVideoPlayerLayout, View imageView) {
                boolean isListVideo = smallVideoHelper.getPlayTAG().equals(TAG)
                        && smallVideoHelper.getPlayPosition() == position;
                if (!isListVideo) {
                    ViewGroup parent = (ViewGroup) videoLayout.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                }
                super.addVideoPlayer(position, videoLayout, TAG, gsyVideoPlayerLayout, imageView);
                imageView.setVisibility(View.GONE);
                mNormalGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            }
        };
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        // The options hide the action and status bars in full screen, lock full screen, cache
        // while playing, go full screen based on video size, skip the full-screen animation and
        // lock landscape.
        gsySmallVideoHelperBuilder
                .setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setLockLand(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        mNormalGSYVideoPlayer.onVideoPause();
                    }
                });
        // The helper keeps this builder object. playVideo later sets each URL on this same builder
        // before calling startPlay.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
    }

    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                onPageSelected(mCurrentPosition, false, true);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("管理器监听：", "onPageRelease 释放位置:" + (position) + " 下一页:" + isNext);
                mLastStopPosition = position;
                releaseVideo(position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, boolean forceSelect) {
                Log.e("管理器监听：", "onPageSelected 选择位置:" + position + " 到底部:" + isBottom);
                // Example: with current 3 and last stop 2, selecting 3 again returns early. If
                // page 3 was released (last stop 3), or the call is forced, the page is played
                // again.
                if (mCurrentPosition == position) {
                    if (mLastStopPosition != position && !forceSelect) {
                        return;
                    }
                }
                playVideo(position);
                mCurrentPosition = position;

                // A page-view log is sent each time a page is actually played, including replays
                // that pass the check above.
                pvUploadLog(shortVideoInfos.get(mCurrentPosition));

                ShortVideoSession.getInstance().setCurrentPosition(position);

                // Posts the author's id and whether the content type is "official", so other
                // subscribers can track the author now on screen.
                boolean isOfficialAccount = "official".equals(shortVideoInfos.get(mCurrentPosition).getContentType());
                UserEvent focusChangeEvent = new UserEvent();
                focusChangeEvent.fansId = shortVideoInfos.get(mCurrentPosition).getUserid();
                focusChangeEvent.isOfficial = isOfficialAccount;
                EventBus.getDefault().post(focusChangeEvent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The current player state decides the action: a playing video is paused, and any
                // other state resumes.
                if (view.getId() == R.id.loveView) {
                    NormalGSYVideoPlayer gsyVideoPlayer = getVideoPlayer(mCurrentPosition);
                    playOrPauseVideo(gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
                }
                else if (view.getId() == R.id.userHeaderImage) {
                    // Posts a SwitchPageEvent with switchPage 1 for a subscriber elsewhere to
                    // handle.
                    SwitchPageEvent switchPageEvent = new SwitchPageEvent();
                    switchPageEvent.switchPage = 1;
                    EventBus.getDefault().post(switchPageEvent);
                }
                else if (view.getId() == R.id.unLikeView) {
                    addLike();
                }
                else if (view.getId() == R.id.addLikeView) {
                    cancelLike();
                }
                else if (view.getId() == R.id.addComment) {
                    showCommentDialog();
                }
                else if (view.getId() == R.id.commentsIV || view.getId() == R.id.commentsCount) {
                    ShortVideoInfoModel shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
                    // Doc ids come from getDocid when it is non-empty, otherwise from getDocId.
                    // The same fallback is repeated throughout this class.
                    String pid = TextUtils.isEmpty(shortVideoInfo.getDocid()) ? shortVideoInfo.getDocId() : shortVideoInfo.getDocid();
                    // Loads this video's comment tree, expands the sheet with its overlay,
                    // refreshes in mode 1 and seeds the total from the model's comment count.
                    commentTreeListLayout.setFirstDocData(pid, shortVideoInfo.getUserid(), true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    emptyView.setVisibility(View.VISIBLE);
                    commentTreeListLayout.startRefesh(1);
                    commentTreeListLayout.setCommentsTotal(shortVideoInfo.getCommentNum());
                }
                else if (view.getId() == R.id.shareIV || view.getId() == R.id.shareTV) {
                    doShare();
                }
                else if (view.getId() == R.id.focusButton) {
                    addFocus();
                }
            }
        });
        mAdapter.setOnDoubleClickListener(new ShortVideoDetailAdapter.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(ShortVideoInfoModel model) {
                // A double tap only adds a like, and only when isPushUp is "no". Double-tapping a
                // video that is already liked does nothing.
                if ("no".equals(model.getIsPushUp())) {
                    addLike();
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // Hiding the sheet clears both reply targets, so the next dialog opened from a row
            // posts a top-level comment.
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                }
                else if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                emptyView.setVisibility(View.GONE);
            }
        });
        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        commentTreeListLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                // Clears only lzComment. A beComment that was already set stays until the sheet
                // hides.
                lzComment = null;
            }
        });
        commentTreeListLayout.setBottomAddCommentLayoutVisibility(true);
        commentTreeListLayout.setAddCommentOrRecallListener(new CommentTreeListLayout.AddCommentOrRecallListener() {
            @Override
            public void onAdd() {
                beComment = lzComment;
                if (beComment != null) {
                    String userId = IService.getService(IUserData.class).getUserId();
                    if (userId.equals(beComment.getBeCommentedId())) {
                        ToastUtils.show("不能回复自己~");
                        return;
                    }
                }
                showCommentDialog();
            }
        });

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo info) {
                lzComment = new BeComment();
                lzComment.setPid(info.getCommentId());
                lzComment.setBeCommentedId(info.getDoCommentId());
                lzComment.setBeCommentedName(info.getDoCommentName());
            }

            @Override
            public void updateCommentList(int commentCount, int refreshMode, String setAdopted) {
                updateCommentSize(commentCount);
            }
        });
    }

    /**
     * Writes the new count into the model and the row's text. Both writes are skipped when the
     * current row has no laid-out holder.
     */
    private void updateCommentSize(int count) {
        BaseViewHolder baseViewHolder = getViewHolder(mCurrentPosition);
        if (baseViewHolder == null) {
            return;
        }
        ShortVideoInfoModel content = shortVideoInfos.get(mCurrentPosition);
        content.setCommentNum(count);
        TextView commentTV = baseViewHolder.getView(R.id.commentsCount);
        commentTV.setText("" + count);
    }

    private void doShare() {
        final ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if (dynamicInfo == null) {
            return;
        }

        // The share link is built here.
        final String companyId = dynamicInfo.getCompanyId();
        // Share link = H5 base for the company (getCompanyId preferred, then getCompanyid) + doc id
        // + fixed query flags. The copy action reuses the same string.
        final String finalCurrentUrl = CommonApi.getSmallVideoDetailsH5Url(TextUtils.isEmpty(companyId) ? dynamicInfo.getCompanyid() :companyId) + (TextUtils.isEmpty(dynamicInfo.getDocid()) ? dynamicInfo.getDocId() : dynamicInfo.getDocid()) + "&isNew=yes&downloadTips=true";

        ShareInfo shareInfo = new ShareInfo();
        // The image is the first non-empty vthumburl among the videos, and a non-empty thumbnail
        // overrides it. Example: with videos ["", "a.jpg"] and thumbnail "t.jpg", "t.jpg" is used.
        // With an empty thumbnail, "a.jpg" is used.
        String shareImg = null;
        List<ShortVideoInfoModel.VideosBean> listVideoList = dynamicInfo.getVideos();
        if (listVideoList != null && listVideoList.size() > 0) {
            for (ShortVideoInfoModel.VideosBean bean : listVideoList) {
                shareImg = bean.getVthumburl();
                if (!TextUtils.isEmpty(shareImg)) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(dynamicInfo.getThumbnail())) {
            shareImg = dynamicInfo.getThumbnail();
        }
        shareInfo.imgUrl = shareImg;
        // The video title is used unless it is empty or equals the fixed placeholder title. In
        // those cases the author's name is joined to a fixed invitation text.
        shareInfo.title = !TextUtils.isEmpty(dynamicInfo.getTitle()) && !"暂无标题".equals(dynamicInfo.getTitle()) ? dynamicInfo.getTitle() : dynamicInfo.getAuthor() + "发布了一个小视频，快来围观吧～";
        shareInfo.description = "";
        shareInfo.pathUrl = finalCurrentUrl;

        IShare shareService = IService.getService(IShare.class);
        // start logs a share with the chosen platform before the outcome is known. The outcome
        // callbacks only show toasts.
        shareService.addShareListener(new IShare.IShareListener() {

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
        // Shows the copy-link action and hides the report action in the share panel.
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        shareService.addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), finalCurrentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }
        });
        shareService.share(getActivity(), shareInfo);
    }

    /**
     * Requires login: a logged-out user is sent to the login screen and no request is made.
     * Otherwise an attention log is sent first, then the follow request goes to the presenter,
     * whose success comes back through attentionSuccess.
     */
    private void addFocus() {
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        attentionUploadLog(shortVideoInfos.get(mCurrentPosition));
        JSONObject jsonObject = new JSONObject();
        // fansId is the logged-in user, companyId is a fixed constant, and attentionFansId is the
        // video's author. attentionFansId falls back to an empty string when the model is null.
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        ShortVideoInfoModel shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
        jsonObject.put("attentionFansId", shortVideoInfo != null ? shortVideoInfo.getUserid() : "");
        mPresenter.attention(jsonObject.toString());
    }

    private void addLike() {
        // Debounce across all likes, stored through SpManager. Every click restamps the time,
        // including rejected ones. Example: clicks at 10,000, 10,600 and 11,400 ms are accepted,
        // rejected and rejected, because each gap is under 1,000 ms from the previous stamp.
        long lastClickTime = SpManager.getInstance().get("single_click_time", 0L);
        long time = System.currentTimeMillis() - lastClickTime;
        if (time < 1000) {
            SpManager.getInstance().set("single_click_time",System.currentTimeMillis());
            return;
        }
        SpManager.getInstance().set("single_click_time",System.currentTimeMillis());

        // The login check runs after the debounce, so a logged-out click still restamps the time.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        ShortVideoInfoModel shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
        // Captured for supportCallback, which may run after the user has moved to another page.
        mLikePosition = mCurrentPosition;
        SupportInfo supportInfo = new SupportInfo();
        // Identifies the video by doc id, as content with a support count. The author's id goes in
        // sid.
        supportInfo.id = TextUtils.isEmpty(shortVideoInfo.getDocid()) ? shortVideoInfo.getDocId() : shortVideoInfo.getDocid();
        supportInfo.name = shortVideoInfo.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = shortVideoInfo.getUserid();
        IInteract iInteract = IService.getService(IInteract.class);

        iInteract.addSupportNew(supportInfo, supportCallback);
    }

    private void cancelLike() {
        // Sends the same id, name and type fields as addLike, without sid, through the same
        // callback.
        ShortVideoInfoModel shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
        mLikePosition = mCurrentPosition;
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = TextUtils.isEmpty(shortVideoInfo.getDocid()) ? shortVideoInfo.getDocId() : shortVideoInfo.getDocid();
        supportInfo.name = shortVideoInfo.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IInteract iInteract = IService.getService(IInteract.class);
        iInteract.cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * Shared by like and unlike. Each branch updates the model at mLikePosition, and refreshes
     * that row only if its holder is currently laid out.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int likeNum) {
            ShortVideoInfoModel content = shortVideoInfos.get(mLikePosition);
            // The count is incremented locally by one. The likeNum argument is not read.
            content.setLikeNum(content.getLikeNum() + 1);
            shortVideoInfos.set(mLikePosition, content);
            content.setIsPushUp("yes");
            BaseViewHolder baseViewHolder = getViewHolder(mLikePosition);
            if (baseViewHolder != null) {
                TextView likeTV = baseViewHolder.getView(R.id.likeCount);
                likeTV.setText("" + content.getLikeNum());
                ImageView unLikeView = baseViewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = baseViewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.GONE);
                addLikeView.setVisibility(View.VISIBLE);
                addLikeView.start();
            }

            ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mLikePosition);
            likeUploadLog(dynamicInfo);
        }

        @Override
        public void cancelSupportSuccess(int count) {
            ShortVideoInfoModel content = shortVideoInfos.get(mLikePosition);
            int likeNum = content.getLikeNum();
            // The decrement is clamped at zero. Example: a stored count of 0 becomes -1 here, and
            // 0 is stored.
            likeNum--;
            shortVideoInfos.set(mLikePosition, content);
            content.setLikeNum(likeNum < 0 ? 0 : likeNum);
            content.setIsPushUp("no");
            BaseViewHolder baseViewHolder = getViewHolder(mLikePosition);
            if (baseViewHolder != null) {
                TextView likeTV = baseViewHolder.getView(R.id.likeCount);
                likeTV.setText("" + content.getLikeNum());
                ImageView unLikeView = baseViewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = baseViewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.VISIBLE);
                addLikeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void failed(boolean isAdd) {

        }

        @Override
        public void supportStatus(boolean isSupport, int count) {

        }
    };

    /**
     * A new dialog is built each time from the current beComment, so the reply target must be set
     * before this call. The result listener is attached right after show.
     */
    private void showCommentDialog() {
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());

        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Returns null if the current model is null. sid is always the video's doc id.
     */
    private Bundle buidlBundle() {
        ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(mCurrentPosition);
        if (dynamicInfo == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", TextUtils.isEmpty(dynamicInfo.getDocid()) ? dynamicInfo.getDocId() : dynamicInfo.getDocid());
        boolean isSecondComment;
        // For a top-level comment, pid is the video's doc id and the target fields are empty. For
        // a reply, the parent comment id goes under commentId instead, and secondComment is set to
        // true.
        if (beComment == null) {
            String pid = TextUtils.isEmpty(dynamicInfo.getDocid()) ? dynamicInfo.getDocId() : dynamicInfo.getDocid();
            bundle.putString("pid", pid);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            isSecondComment = false;
        }
        else {
            bundle.putString("commentId", beComment.getPid());// 二级评论的父评论id，供二级评论接口使用
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            isSecondComment = true;
        }
        bundle.putBoolean("secondComment", isSecondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", dynamicInfo.getTitle());

        String commentLink = null;
        // Unlike doShare, this prefers getCompanyid and falls back to getCompanyId. getInfo uses
        // the same order.
        String companyId = TextUtils.isEmpty(dynamicInfo.getCompanyid()) ? dynamicInfo.getCompanyId() : dynamicInfo.getCompanyid();
        String docId = TextUtils.isEmpty(dynamicInfo.getDocid()) ? dynamicInfo.getDocId() : dynamicInfo.getDocid();
        // The comment link is the company's H5 base URL followed directly by the doc id.
        commentLink = CommonApi.getH5Url(companyId);
        commentLink += docId;
        bundle.putString("commentLink", commentLink);
        bundle.putBoolean("oldInterface", false);
        String docCompanyId = TextUtils.isEmpty(dynamicInfo.getCompanyid()) ? dynamicInfo.getCompanyId() : dynamicInfo.getCompanyid();
        bundle.putString("docCompanyId", docCompanyId);
        bundle.putString("docUserId", dynamicInfo.getUserid());
        bundle.putString("source", dynamicInfo.getContentType());
        if ("1".equals(typeSrc)) {
            bundle.putString("pageId", "articleList");
            bundle.putString("docType", StatisticsInfo.getDocType(1));
        }
        else {
            bundle.putString("pageId", "shortVideoDetial");
            bundle.putString("docType", StatisticsInfo.getDocType(0));
        }
        bundle.putString("userName", dynamicInfo.getAuthor());
        return bundle;
    }

    /**
     * After a successful post, the dialog closes and the comment tree refreshes. The mode is 2
     * when a remembered reply target exists, otherwise 1.
     */
    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefesh(2);
            }
            else {
                commentTreeListLayout.startRefesh(1);
            }
        }
    };

    /**
     * The flag is the current state, not the desired one: true (playing) pauses, and false
     * resumes.
     */
    private void playOrPauseVideo(boolean isPlay) {
        NormalGSYVideoPlayer normalGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (isPlay) {
            normalGSYVideoPlayer.onVideoPause();
        }
        else {
            normalGSYVideoPlayer.onVideoResume();
        }
    }

    /**
     * The index is ignored by getVideoPlayer, so any call, including releaseVideo(-1) in
     * playVideo, pauses the one shared player.
     */
    private void releaseVideo(int index) {
        NormalGSYVideoPlayer normalGSYVideoPlayer = getVideoPlayer(index);
        if (normalGSYVideoPlayer != null) {
            normalGSYVideoPlayer.onVideoPause();
        }
    }

    private String videoUrl = null;

    /**
     * Picks the first non-empty vh5url among the video entries and stores it in videoUrl, which
     * the posted runnable reads when it runs.
     */
    private void playVideo(final int position) {
        ShortVideoInfoModel dynamicInfo = shortVideoInfos.get(position);
        List<ShortVideoInfoModel.VideosBean> listVideoList = dynamicInfo.getVideos();
        if (listVideoList != null && listVideoList.size() > 0) {
            for (ShortVideoInfoModel.VideosBean bean : listVideoList) {
                videoUrl = bean.getVh5url();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }

        releaseVideo(-1);
        // Posted to the RecyclerView so the work runs after the current paging callback returns.
        // The play tag and position are set before notifyItemChanged, so when the row is rebound,
        // addVideoPlayer treats it as the playing row. The URL is set on the shared builder before
        // startPlay.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                smallVideoHelper.setPlayPositionAndTag(position, TAG);

                mAdapter.notifyItemChanged(position);
                gsySmallVideoHelperBuilder.setUrl(videoUrl);
                smallVideoHelper.startPlay();
                // The title is shown again after play starts, while addVideoPlayer hides it each
                // time the player is attached.
                smallVideoHelper.getGsyVideoPlayer().getTitleTextView().setVisibility(View.VISIBLE);
                smallVideoHelper.getGsyVideoPlayer();
            }
        });
    }

    /**
     * Returns null for a negative position, for one past the list size, or when the row is not
     * currently laid out.
     */
    private BaseViewHolder getViewHolder(int position) {
        if (position < 0 || position > shortVideoInfos.size()) {
            return null;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder;
    }

    /**
     * Every position maps to the same shared player instance.
     */
    private NormalGSYVideoPlayer getVideoPlayer(int position) {
        return mNormalGSYVideoPlayer;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void requestData() {

    }

    /**
     * Pauses on pause and resumes on resume, keeping playback tied to the fragment's visibility.
     */
    @Override
    public void onPause() {
        super.onPause();
        NormalGSYVideoPlayer normalGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (normalGSYVideoPlayer != null) {
            normalGSYVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NormalGSYVideoPlayer normalGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (normalGSYVideoPlayer != null) {
            normalGSYVideoPlayer.onVideoResume();
        }
    }

    /**
     * Pauses the player, releases every GSY player, then unregisters the EventBus subscription
     * made in getLayoutId.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Back closes an expanded comment sheet first. Only when the sheet is not expanded does it
     * finish the activity.
     */
    @Subscribe
    public void onBackPressed(CloseBackEvent closeBackEvent) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        else {
            getActivity().finish();
        }
    }

    /**
     * Toggles playback the same way as a tap on loveView.
     */
    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent playOrPauseEvent) {
        NormalGSYVideoPlayer normalGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        playOrPauseVideo(normalGSYVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Override
    public void queryShortVideoSquareListSuccess(List<ShortVideoInfoModel> shortVideoInfoModels) {

    }

    /**
     * Spins the follow button 360 degrees around its center over 300 ms. When the spin ends, the
     * button shows the followed icon, and the icon is cleared 300 ms later.
     */
    @Override
    public void attentionSuccess() {
        BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        final ImageView focusButton = (ImageView) viewHolder.getView(R.id.focusButton);

        RotateAnimation mAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mAnim.setInterpolator(lin);
        mAnim.setDuration(300);
        mAnim.setRepeatCount(0);
        mAnim.setFillAfter(true);
        mAnim.setAnimationListener(new Animation.AnimationListener(){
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

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        focusButton.startAnimation(mAnim);
        // Marks every item by the same author as followed, not just the current one. Example: if
        // the author owns items 2 and 5, both become "yes" before the adapter redraws.
        List<ShortVideoInfoModel> list =  mAdapter.getData();
        String followedUserId = shortVideoInfos.get(mCurrentPosition).getUserid();
        for (ShortVideoInfoModel item : list) {
            if (TextUtils.equals(followedUserId, item.getUserid())) {
                item.setIsFollow("yes");
            }
        }
        mAdapter.notifyDataSetChanged();

        // Tagged PAGE_VIDEO_DETAIL. onFocusFansStateChange ignores that page value, so this
        // fragment does not react to its own post.
        ShortVideoFocusFansEvent shortVideoFocusFansEvent = new ShortVideoFocusFansEvent();
        shortVideoFocusFansEvent.isFocused = true;
        shortVideoFocusFansEvent.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(shortVideoFocusFansEvent);
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Builds the shared statistics payload. type is "mthContent" for official content and
     * "content" otherwise, and the page id follows typeSrc as in buidlBundle.
     */
    private StatisticsInfo getInfo(ShortVideoInfoModel info) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = TextUtils.isEmpty(info.getDocid()) ? info.getDocId() : info.getDocid();
        statisticsInfo.source = info.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = TextUtils.isEmpty(info.getCompanyid()) ? info.getCompanyId() : info.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(info.getArticleType());
        statisticsInfo.title = info.getTitle();
        statisticsInfo.type = "official".equals(info.getContentType()) ? "mthContent" : "content";
        if ("1".equals(typeSrc)) {
            statisticsInfo.pageId = "articleList";
        }
        else {
            statisticsInfo.pageId = "shortVideoDetial";
        }
        statisticsInfo.docUserId = info.getUserid();
        statisticsInfo.userName = info.getAuthor();
        return statisticsInfo;
    }

    /**
     * Same payload as the other logs, plus the share channel derived from the platform.
     */
    private void shareUploadLog(ShortVideoInfoModel info, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(info);
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private void pvUploadLog(ShortVideoInfoModel info) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(info));
    }

    private void attentionUploadLog(ShortVideoInfoModel info) {
        IService.getService(ILog.class).addActionLogByAttention(getInfo(info));
    }

    private void likeUploadLog(ShortVideoInfoModel info) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(info));
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        if (event.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            final ImageView focusButton = (ImageView) viewHolder.getView(R.id.focusButton);
            if (event.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }
            else {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }
        }
    }
}
