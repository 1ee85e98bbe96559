/*
 * Shows one circle's feed in a RecyclerView and passes the circle's details, members and the
 * user's standing on to an optional host callback. initData starts four presenter requests at
 * once. Each answer comes back through a MasterDynamicView method, and feed answers either replace
 * or extend showModels depending on pageNo. Row taps open the detail page, a profile, a video or
 * the share panel. A like tap stores the item in likeItem so that the shared supportCallback can
 * find its row again when the answer arrives. The host starts join and exit through
 * clickApplyCicle, and their answers refresh the membership state.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsAdapter;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed of one circle (argument CIRCLE_ID), newest first with pinned posts on top. Hosted by
 * CircleDetailsDynamicsActivity, which gets the membership, speak status, members and company id
 * through {@link ShowUploadCallBack}, and as a home tab (no callback).
 */
@Route(path = "/seedingmaster/CircleDynamicsFragment")
public class CircleDynamicsFragment extends BaseFragment<CircleDynamicsPresenterImpl> implements MasterDynamicsConstant.MasterDynamicView {
    /**
     * Read from the CIRCLE_ID argument in initViews and sent with every presenter request; it
     * stays null when the fragment has no arguments.
     */
    private String circleId;
    /**
     * Final, and only cleared and refilled in place after being handed to the adapter; the click
     * listeners index it with the position the adapter reports.
     */
    private final List<DynamicInfo> showModels = new ArrayList<>();
    private MasterDynamicsAdapter dynamicsAdapter;
    /**
     * Overlay holding the Lottie heart: shown when a like succeeds and hidden again by the
     * animator listener set in initViews.
     */
    private FrameLayout baseLikeAnimLayout;
    private LottieAnimationView lottieView;
    /**
     * Null when the fragment runs as a plain tab, so every use of it below is null-checked.
     */
    private ShowUploadCallBack showUploadCallBack;
    /** The row whose like was tapped last. */
    private int currentPosition = -1;
    /** The item whose like or unlike request was sent last; the like callbacks update it. */
    private DynamicInfo likeItem;

    /**
     * Stores the id under CIRCLE_ID, the key initViews reads back.
     */
    public static CircleDynamicsFragment newInstance(String circleId) {
        CircleDynamicsFragment fragment = new CircleDynamicsFragment();
        Bundle args = new Bundle();
        args.putString("CIRCLE_ID", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * showUploadBtn: whether the user may publish, with status 0 muted / 1 not; setApplyStatus:
     * hide the join button, and whether the user is out of the circle; setHeadViewData: the
     * members; getCompayId: the circle's company.
     */
    public interface ShowUploadCallBack {
        void showUploadBtn(boolean isVisable, int status);

        void setApplyStatus(boolean gone, boolean isExit);

        void setHeadViewData(List<MemberModel> list);

        void getCompayId(String compayId);
    }

    /**
     * Answers that arrive before this is set are dropped by the null checks, so the host must set
     * it before the requests answer.
     */
    public void setShowUploadCallBack(ShowUploadCallBack showUploadCallBack) {
        this.showUploadCallBack = showUploadCallBack;
    }

    @Override
    protected CircleDynamicsPresenterImpl createPresenter() {
        return new CircleDynamicsPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    protected void initViews(View view) {
        // getArguments is null when the fragment was not built through newInstance; circleId then
        // stays null and is sent as null.
        circleId = getArguments() == null ? null : getArguments().getString("CIRCLE_ID");
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The heart is hidden again once its animation has ended.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }
        });
        // Inherited list fields, assigned from this layout before initData uses mRecyclerView.
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 2, true);
        mRecyclerView.setAdapter(dynamicsAdapter);
        // position indexes showModels; the detail page gets the doc, circle and author ids.
        dynamicsAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            DynamicInfo info = showModels.get(position);
            DynamicDetailActivity.launch(itemView.getContext(), info.getDocid(), circleId, info.getUserid());
        });
        // currentPosition is set on every child tap, but updateLike recomputes it from likeItem,
        // because the list may be reloaded before a like answer arrives.
        dynamicsAdapter.setOnItemChildClickListener((adapter, child, position) -> {
            currentPosition = position;
            DynamicInfo info = showModels.get(position);
            int id = child.getId();
            if (id == R.id.likeLayout) {
                // A guest is sent to the login screen, and no like request goes out.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    switchLike(info);
                }
            } else if (id == R.id.shareLayout) {
                doShare(info);
            } else if (id == R.id.thumbnail) {
                // The author's user id goes in as both the media-number id and the fans id of the
                // profile page.
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", info.getUserid());
                bundle.putString("FANS_ID", info.getUserid());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            } else if (id == R.id.videoLayout && info.getVideos() != null && info.getVideos().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_URL", info.getVideos().get(0).getVurl());
                Router.launchPlayerStandardActivity(getContext(), bundle);
            }
        });
    }

    @Override
    protected void initData() {
        // The loading view fills the list until the first page answers; then queryDynamicsSuccess
        // swaps in notDataView for an empty feed, or showError swaps in errorView.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // These three side requests run alongside the feed request, may answer in any order, and
        // only reach the host callback.
        mPresenter.getCircleDetails(circleId);
        mPresenter.listCircleMember(circleId);
        mPresenter.querySpeakStatus(circleId);
        // pageNo is reset before requestData so that the first answer clears showModels.
        pageNo = 1;
        requestData();
    }

    /**
     * Copies the inherited pageNo into the presenter, which sends it as currentPage; pageNo must
     * be set before this call.
     */
    @Override
    public void requestData() {
        mPresenter.currentPage = pageNo;
        mPresenter.getDynamicsOfCircleByOrder(circleId);
    }

    /**
     * join true applies to join the circle, false leaves it; a guest goes to the login screen.
     */
    public void clickApplyCicle(boolean join) {
        // A guest goes to the login screen, and no request is sent.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
        } else if (join) {
            mPresenter.applyCircleMember(circleId);
        } else {
            mPresenter.exitCircleMember(circleId);
        }
    }

    /**
     * Chooses cancel or add from the item's liked flag; the item is only updated when
     * supportCallback answers, so this flag is the last confirmed state.
     */
    private void switchLike(DynamicInfo info) {
        likeItem = info;
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = info.getDocid();
        supportInfo.name = info.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = circleId;
        // countNum carries the count as shown before the request.
        supportInfo.countNum = info.getSupport();
        if (info.isLiked()) {
            IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
        } else {
            IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
        }
    }

    /**
     * The share panel of a row, as the circle home feed opens it: the dynamic's H5 page, copy
     * link, and report (a guest goes to the login screen).
     */
    private void doShare(DynamicInfo info) {
        // The doc id is appended straight to the H5 url, followed by fixed query parameters; the
        // same string is both shared and copied by the copy action.
        String pathUrl = CommonApi.getDynamicDetailH5Url() + info.getDocid() + "&downloadTips=true&isCache="
                + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        ShareInfo shareInfo = new ShareInfo();
        // The first image is used, or an empty url when there is none; the description prefers the
        // user's name over the author field.
        shareInfo.imgUrl = info.getImages() != null && info.getImages().size() > 0 ? info.getImages().get(0).getIurl() : "";
        shareInfo.title = info.getSrcontent();
        shareInfo.description = info.getUser() == null ? info.getAuthor() : info.getUser().getName();
        shareInfo.pathUrl = pathUrl;
        shareInfo.shareAction = true;
        shareInfo.copyShow = true;
        shareInfo.reportShow = true;
        IShare share = IService.getService(IShare.class);
        // Every listener captures this row's info and pathUrl, so logs, copies and reports refer
        // to the row that opened the panel.
        share.addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareLog(info, platform);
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
        // The copy action logs its share with the COPY platform.
        share.addActionListener(() -> {
            CopyUtils.copy(RippleApi.getInstance().getContext(), pathUrl);
            ToastUtils.show("复制成功");
            shareLog(info, IShare.Platform.COPY);
        });
        // Reporting needs a login; the dialog gets the dynamic's company id, doc id and this
        // circle.
        share.addReportListener(() -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                ReportDialog reportDialog = new ReportDialog(getActivity());
                reportDialog.setContentInfo(info.getCompanyid(), info.getDocid(), ReportInfo.REPORT_ACTIONS, circleId);
                reportDialog.show();
            }
        });
        share.share(getActivity(), shareInfo);
    }

    /**
     * Builds the share statistics for one dynamic and platform under the fixed page id
     * circleShowList; both the share start and the copy action log through here.
     */
    private void shareLog(DynamicInfo info, IShare.Platform platform) {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = info.getDocid();
        statisticsInfo.docCompanyId = info.getCompanyid();
        statisticsInfo.source = info.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docType = StatisticsInfo.getDocType(info.getArticleType());
        statisticsInfo.title = info.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "circleShowList";
        statisticsInfo.docUserId = info.getUserid();
        statisticsInfo.userName = info.getAuthor();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    /**
     * Finds the row with indexOf(likeItem) rather than the tapped position, so a later tap or a
     * reload still updates the right item; if no match is found, nothing changes. Adapter rows
     * count header views first, so with one header, list index 3 is adapter row 4.
     */
    private void updateLike(boolean liked, int count) {
        currentPosition = showModels.indexOf(likeItem);
        if (currentPosition > -1 && currentPosition < showModels.size()) {
            DynamicInfo info = showModels.get(currentPosition);
            info.setLiked(liked);
            info.setSupport(count);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount());
        }
    }

    /**
     * One instance serves every like request, and each answer goes through updateLike to likeItem.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int supportCount) {
            updateLike(isSupport, supportCount);
        }

        @Override
        public void addSupportSuccess(int supportCount) {
            updateLike(true, supportCount);
            // The heart plays only for a new like, not for an unlike or a status answer.
            baseLikeAnimLayout.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }

        @Override
        public void cancelSupportSuccess(int supportCount) {
            updateLike(false, supportCount);
        }

        @Override
        public void failed(boolean isSupport) {
            // isSupport true means the failed request was a like; false means it was an unlike.
            ToastUtils.show(isSupport ? "点赞失败" : "取消点赞失败");
        }
    };

    @Override
    public void queryCircleDetailsSuccess(CircleListInfo circleInfo) {
        // The circle details are used only to pass the company id on to the host.
        if (showUploadCallBack != null) {
            showUploadCallBack.getCompayId(circleInfo.getCompanyId());
        }
    }

    @Override
    public void queryMastersSuccess(List<MemberModel> list) {
        if (showUploadCallBack != null) {
            showUploadCallBack.setHeadViewData(list);
        }
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> circleDynamicList) {
        // A full page of PAGE_NUM (10) items means more may follow: 10 items keep paging open,
        // while 9 or 0 items end it.
        isNextPage = circleDynamicList.size() >= CircleDynamicsPresenterImpl.PAGE_NUM;
        // Page 1 replaces the list, which covers both the first load and a refresh; later pages
        // append.
        if (pageNo == 1) {
            showModels.clear();
        }
        showModels.addAll(circleDynamicList);
        dynamicsAdapter.notifyDataSetChanged();
        // The no-data view is set only when the merged list is empty, so an empty later page keeps
        // the rows already loaded.
        if (showModels.isEmpty()) {
            dynamicsAdapter.setEmptyView(notDataView);
        }
        showFinish(true);
    }

    @Override
    public void querySpeakStatusSuccess(boolean success, boolean talkSuccess, int pageStatus) {
        if (showUploadCallBack != null) {
            // isExit is the inverse of membership, and gone is always false here, so the join
            // button stays visible. A guest arrives as a non-member with status 1.
            showUploadCallBack.setApplyStatus(false, !success);
            showUploadCallBack.showUploadBtn(success, pageStatus);
        }
    }

    @Override
    public void exitCircleMemberSuccess(int type) {
        // Code 0 means the exit worked. The upload button is hidden with status 1, and the member
        // row is reloaded.
        if (type == 0) {
            ToastUtils.show("已退出名堂");
            if (showUploadCallBack != null) {
                showUploadCallBack.setApplyStatus(false, true);
                showUploadCallBack.showUploadBtn(false, 1);
            }
            mPresenter.listCircleMember(circleId);
        } else {
            ToastUtils.show("退出名堂失败");
        }
    }

    @Override
    public void queryApplyCircleMemberSuccess(int code) {
        if (code == 0) {
            ToastUtils.show("加入名堂成功");
            // After joining, the speak status is fetched again so that the upload button and join
            // state follow the new membership.
            mPresenter.querySpeakStatus(circleId);
            mPresenter.listCircleMember(circleId);
        } else {
            ToastUtils.show("加入名堂失败");
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * method: the url that failed. Only a failed feed page changes the list.
     */
    @Override
    public void showError(String method) {
        // Failures of the side requests are dropped silently; only the feed url reaches the base
        // class.
        if (!TextUtils.equals(method, Api.getDynamicsOfCircleByOrder())) {
            return;
        }
        super.showError(method);
        // A first-page failure shows errorView; a failed later page keeps the loaded rows and only
        // shows a toast.
        if (pageNo == 1) {
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
