/*
 * Shows a paged, pull-to-refresh RecyclerView of dynamics and handles taps on each row: open
 * detail, like, share, play video, open the author page or open the circle. requestData sends a
 * JSON page query through the presenter, which calls back queryDynamicsSuccess or showError;
 * pageNo and isNextPage, inherited from BaseFragment, track paging. A tap on a row stores its
 * position and page 1 in the ViewCountApi and DynamicDeleteUtils singletons, and onResume reads
 * them back to patch like or comment counts, or to remove a deleted item, after the detail screen
 * closes. Likes go through IInteract with one shared callback that finds the liked item again by
 * likeItem. The EventBus registration in initViews is paired with the unregister in onDestroy.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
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
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterDynamicsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleHomeNewDynamicsFragment extends BaseFragment<CircleHomeNewDynamicsPresenterImpl> implements CircleHomeNewDynamicsConstant.CircleHomeNewDynamicView {

    /**
     * Backing list handed to the adapter; it is always changed in place and then notified, so the
     * adapter keeps seeing the same instance.
     */
    private List<DynamicInfo> showModels;
    private MasterDynamicsAdapter dynamicsAdapter;
    /**
     * Read from the arguments in initData and passed to the presenter, where 1 selects the
     * attention/fans feed and any other value selects the company group feed.
     */
    private int index = 0;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private RefreshHomeData mRefreshHomeData;
    /**
     * Page size sent as pageNum; a non-empty page with fewer items than this marks the last page.
     */
    private int pageNum = 10;
    /**
     * Index into showModels, not counting adapter headers, of the row that the next update
     * targets; -1 means no row, and the update methods then do nothing.
     */
    private int currentPosition = -1;
    /**
     * False until the first requestData call ends, so the initial load never calls
     * mRefreshHomeData; later page-1 requests do.
     */
    private boolean isRefreshHome = false;
    /**
     * Item whose like or unlike request was sent last; the like callbacks update this item.
     */
    private DynamicInfo likeItem;

    /**
     * The index goes into the arguments Bundle so that initData can read it back.
     */
    public static CircleHomeNewDynamicsFragment newInstance(int index) {
        CircleHomeNewDynamicsFragment hotFragment = new CircleHomeNewDynamicsFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        hotFragment.setArguments(args);
        return hotFragment;
    }

    @Override
    protected CircleHomeNewDynamicsPresenterImpl createPresenter() {
        return new CircleHomeNewDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        // Uses the adapter built in initViews, so initViews must have run first; the loading view
        // stays until the first response replaces the content or the empty view.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        index = getArguments() != null ? getArguments().getInt("index") : 0;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        baseLikeAnimLayout = (FrameLayout) view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) view.findViewById(R.id.lottieView);
        mRecyclerView = view.findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        showModels = new ArrayList<>();

        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels, 1, true);
        mRecyclerView.setAdapter(dynamicsAdapter);
        dynamicsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers which row was opened and tags it with page 1, which onResume checks
                // before applying changes made in the detail screen.
                ViewCountApi.getInstance().setItemPosition(position);
                DynamicDeleteUtils.getInstance().setPosition(position);
                DynamicDeleteUtils.getInstance().setPage(1);
                DynamicInfo dynamicInfo = showModels.get(position);
                if (dynamicInfo != null) {
                    String circleId = dynamicInfo.getCircleId();
                    if (!TextUtils.isEmpty(circleId)) {
                        // Strips a JSON-array wrapper, so a stored value of ["abc"] becomes abc
                        // before it is passed to the detail screen.
                        circleId = circleId.replace("[\"", "").replace("\"]", "");
                    }
                    DynamicDetailActivity.launch(view.getContext(), dynamicInfo.getDocid(), circleId, dynamicInfo.getUserid());
                }
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DPUtils.dp2px(5);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });

        dynamicsAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Set before the branches; the async like callbacks look up the liked item themselves.
            this.currentPosition = position;
            DynamicInfo dataBean = showModels.get(position);
            int id = view1.getId();
            if (id == R.id.likeLayout) {
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    // Debounce kept in SpManager: with an accepted tap at 5000 ms, a tap at 5600
                    // ms (600 ms later) is dropped, and a tap at 6000 ms is accepted and becomes
                    // the new reference time.
                    long singleClickTime = SpManager.getInstance().get("single_click_time", 0L);
                    if (System.currentTimeMillis() - singleClickTime >= 1000) {
                        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                        switchLike(dataBean);
                    }
                }

            } else if (id == R.id.shareLayout) {
                doShare(dataBean);
            } else if (id == R.id.videoLayout) {
                // Takes the first video whose vurl is non-empty; if none is, vurl keeps the last
                // value checked (empty or null), or "" when there are no videos.
                List<DynamicInfo.VideosBean> videos = dataBean.getVideos();
                String vurl = "";
                if (videos != null && videos.size() > 0) {
                    for (DynamicInfo.VideosBean video : videos) {
                        vurl = video.getVurl();
                        if (!TextUtils.isEmpty(vurl)) {
                            break;
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_URL", vurl);
                Router.launchPlayerStandardActivity(getContext(), bundle);
                pvUploadLog(dataBean);
            } else if (id == R.id.thumbnail) {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", dataBean.getUserid());
                bundle.putString("FANS_ID", dataBean.getUserid());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            } else if (id == R.id.item_master_type) {
                CircleDetailsDynamicsActivity.launch(getActivity(),dataBean.getCircleName(),dataBean.getCircleId(),dataBean.getCompanyid());
            }
        });

        // Only the end event is used: it hides the heart overlay that showLikeAnim made visible.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //爱心动画结束后隐藏
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void switchLike(DynamicInfo dataBean) {
        // Stored before the request so the asynchronous callbacks can find this item again with
        // indexOf, even if rows were added or removed in the meantime.
        likeItem = dataBean;
        if (dataBean.isLiked()) {
            cancelLike(dataBean);
        } else {
            addLike(dataBean);
        }
    }

    /**
     * Sends the item's current support count and its circle id as sid; the callback then reports
     * the new count.
     */
    private void addLike(DynamicInfo dataBean) {
        SupportInfo info = new SupportInfo();
        info.id = dataBean.getDocid();
        info.name = dataBean.getSrcontent();
        info.type = "content";
        info.countType = "support";
        info.sid = dataBean.getCircleId();
        info.countNum = dataBean.getSupport();
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike(DynamicInfo dataBean) {
        SupportInfo info = new SupportInfo();
        info.id = dataBean.getDocid();
        info.name = dataBean.getSrcontent();
        info.type = "content";
        info.countType = "support";
        info.countNum = dataBean.getSupport();
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Writes the new state into the model at currentPosition and refreshes that row; the adapter
     * position adds the header count, because showModels indexes exclude headers.
     */
    private void updateItemLikeStatus(boolean isLike, int likeCount) {
        if (currentPosition > -1) {
            DynamicInfo dataBean = showModels.get(currentPosition);
            dataBean.setLiked(isLike);
            dataBean.setSupport(likeCount);
            showModels.set(currentPosition, dataBean);
            // Payload 1 reaches onBindViewHolder so the adapter can rebind only part of the row
            // instead of all of it.
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(), 1);
        }
    }

    private void updateItemCommentNum(int commentNum) {
        if (currentPosition > -1) {
            DynamicInfo dataBean = showModels.get(currentPosition);
            dataBean.setCommentNum(commentNum);
            showModels.set(currentPosition, dataBean);
            dynamicsAdapter.notifyItemChanged(currentPosition + dynamicsAdapter.getHeaderLayoutCount(), 1);
        }
    }

    private void doShare(DynamicInfo dynamicInfo) {
        // Share link: the H5 detail base URL followed directly by the docid, then download,
        // cache-type and source flags as query parameters.
        String pathUrl = CommonApi.getDynamicDetailH5Url() + dynamicInfo.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";

        List<DynamicInfo.Image> images = dynamicInfo.getImages();
        String imgUrl = "";
        // Uses the first image as the share thumbnail; with no images the thumbnail URL stays
        // empty.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = dynamicInfo.getSrcontent();
        // Uses the author field when the item has no user object, otherwise the user's name.
        if (dynamicInfo.getUser() == null) {
            shareInfo.description = dynamicInfo.getAuthor();
        } else {
            shareInfo.description = dynamicInfo.getUser().getName();
        }
        shareInfo.pathUrl = pathUrl;
        shareInfo.shareAction = true;

        // Share, copy and report listeners are attached to the IShare service on each share tap,
        // before share is called at the end.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                //这里进行分享的log上报
                shareUploadLog(dynamicInfo, platform);
                //进行pv上报
                pvUploadLog(dynamicInfo);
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
        shareInfo.copyShow = true;
        shareInfo.reportShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), pathUrl);
                ToastUtils.show("复制成功");
                // Copying the link is logged as a share on the COPY platform.
                shareUploadLog(dynamicInfo, IShare.Platform.COPY);
            }

        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting needs a login; without one the user is sent to the login screen
                // instead.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getActivity());
                } else {
                    ReportDialog reportDialog = new ReportDialog(getActivity());
                    reportDialog.setContentInfo(dynamicInfo.getCompanyid(), dynamicInfo.getDocid(), ReportInfo.REPORT_ACTIONS, dynamicInfo.getCircleId());
                    reportDialog.show();
                }
            }
        });

        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Body of the page query: currentPage and pageNum for paging, a release and article-type
        // filter, and a sort on pushtime with value -1.
        JSONObject JSONObject = new JSONObject();
        JSONObject.put("currentPage", pageNo);
        JSONObject.put("pageNum", pageNum);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isRelease", "yes");
        conditionParam.put("articleType", 0);
        JSONObject.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("pushtime", -1);
        JSONObject.put("sort", sort);
        mPresenter.getDynamicsByCompanyGroup(JSONObject.toString(), index);
        // Later page-1 requests, such as pull-to-refresh, also ask the host to refresh its own
        // data through mRefreshHomeData.
        if (isRefreshHome) {
            if (mRefreshHomeData != null && pageNo == 1) {
                mRefreshHomeData.refreshData();
            }
        }
        isRefreshHome = true;
    }

    /**
     * Scrolls to the top and starts the refresh layout's refresh animation.
     */
    public void clickTabRefreshData() {
        mRecyclerView.smoothScrollToPosition(0);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> dynamicInfos) {
        if (dynamicInfos != null && dynamicInfos.size() > 0) {
            // With pageNum 10, a page of 7 sets isNextPage to false and a page of 10 sets it to
            // true.
            if (dynamicInfos.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list; later pages append to it.
            if (pageNo == 1) {
                showModels.clear();
            }
            showModels.addAll(dynamicInfos);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);

        } else {
            // An empty first page clears the list and shows notDataView; an empty later page only
            // ends the loading state.
            if (pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // A first-page error replaces the list with errorView; on later pages the loaded rows stay
        // and only a toast is shown.
        if (pageNo == 1) {
            dynamicsAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        // Runs only when this list's item click tagged page 1 and recorded a position, so changes
        // from other screens are not applied here.
        if (1 == (DynamicDeleteUtils.getInstance().getPage()) && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            if (refreshItem) {
                updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
            }
            if (ViewCountApi.getInstance().isComment()) {
                if (ViewCountApi.getInstance().getCommentNum() > -1) {
                    updateItemCommentNum(ViewCountApi.getInstance().getCommentNum());
                }
            }
            // Both singletons are reset so that each change is applied only once.
            ViewCountApi.getInstance().reset();
            DynamicDeleteUtils.getInstance().reset();
        }
        boolean isDelet = DynamicDeleteUtils.getInstance().isDelete();
        // Removes the deleted item by its data index and notifies at that index plus the header
        // count.
        if (1 == (DynamicDeleteUtils.getInstance().getPage()) && isDelet && DynamicDeleteUtils.getInstance().getPosition() > -1) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition() + dynamicsAdapter.getHeaderLayoutCount());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only refresh value 0 reloads; after a one-second delay page 1 is requested again, which
        // also replaces the list.
        if (event != null && event.refresh == 0) {
            if (mRecyclerView != null) {
                //请求接口数据
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Builds the statistics record: the docid and companyid getters are preferred, with the
     * differently cased getters used only when those return empty.
     */
    private StatisticsInfo getInfo(DynamicInfo dataBean) {
        StatisticsInfo info = new StatisticsInfo();
        if (TextUtils.isEmpty(dataBean.getDocid())) {
            info.docId = dataBean.getDocId();
        } else {
            info.docId = dataBean.getDocid();
        }
        if (TextUtils.isEmpty(dataBean.getCompanyid())) {
            info.docCompanyId = dataBean.getCompanyId();
        } else {
            info.docCompanyId = dataBean.getCompanyid();
        }
        info.source = dataBean.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(dataBean.getArticleType());
        info.title = dataBean.getTitle();
        info.type = "mthContent";
        info.pageId = "circleShowList";
        info.docUserId = dataBean.getUserid();
        info.userName = dataBean.getAuthor();
        return info;
    }

    private void shareUploadLog(DynamicInfo dataBean, IShare.Platform platform) {
        StatisticsInfo info = getInfo(dataBean);
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void pvUploadLog(DynamicInfo dataBean) {
        StatisticsInfo info = getInfo(dataBean);
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    private void likeUploadLog(DynamicInfo dataBean) {
        StatisticsInfo info = getInfo(dataBean);
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    /**
     * Hook the host sets through setmRefreshHomeData to refresh its own content on later page-1
     * loads.
     */
    public interface RefreshHomeData{
        void refreshData();
    }

    public void setmRefreshHomeData(RefreshHomeData mRefreshHomeData) {
        this.mRefreshHomeData = mRefreshHomeData;
    }

    /**
     * Shared by addLike and cancelLike. Every update targets the current position of likeItem.
     */
    private SupportCallback supportCallback = new SupportCallback() {

        @Override
        public void supportStatus(boolean isSupport, int supportCount) {
            // The index is looked up again at callback time; if likeItem has left the list,
            // indexOf gives -1 and the update is skipped.
            currentPosition = showModels.indexOf(likeItem);
            updateItemLikeStatus(isSupport, supportCount);
        }

        @Override
        public void addSupportSuccess(int supportCount) {
            currentPosition = showModels.indexOf(likeItem);
            // Animation and logs run only when the liked item is still in the list.
            DynamicInfo item = currentPosition > -1 ? showModels.get(currentPosition) : null;
            if (item != null) {
                updateItemLikeStatus(true, supportCount);
                showLikeAnim();
                pvUploadLog(item);
                likeUploadLog(item);
            }
        }

        @Override
        public void cancelSupportSuccess(int supportCount) {
            currentPosition = showModels.indexOf(likeItem);
            updateItemLikeStatus(false, supportCount);
        }

        @Override
        public void failed(boolean isSupport) {
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscriber registered in initViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
