/*
 * Shows the detail page of one image-text live room: it fetches the room by id, fills the header
 * with the title, a 16:9 thumbnail and a participant count, builds the tab pager from the room's
 * menu, and offers commenting and sharing. The first response (TYPE_MAIN_CHANNEL) also counts a
 * page view and stores liveInfoModel. Later responses come from mStateHandler, which re-queries
 * every 10 seconds while getStatus reports the room as upcoming or live, so the tabs pick up a
 * status change. Reply requests and hot-sell page views arrive over EventBus, which is registered
 * in onCreateView and unregistered in onDestroy along with any pending polls.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstLiveImageDetailFragment extends Fragment implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView backImage;
    private ImageView ivThumb;
    private TextView viewCount;
    private TabLayout tab;
    private ViewPager viewPager;
    private LiveDetailPageAdapter mPageAdapter;

    private TextView tvPingLun;
    private ImageView share_pic;

    private String liveId;

    private StateFrameLayout stateFrameLayout;
    /**
     * Delay between status polls, 10,000 ms. Each message queued with this delay triggers one
     * TYPE_REFRESH query.
     */
    private final int stateHanderTime = 10 * 1000;
    private final int pvHanderTime = 5 * 60 * 1000;

    /**
     * Added to the server's view count only when baseCountOpend equals "yes". Both come from the
     * detail response's viewSet.
     */
    private int baseCount;
    private String baseCountOpend;

    private String desc = "";
    private String thumb;
    private LiveInfoModel liveInfoModel;
    private String companyId;

    private CommentDialog commentDialog;

    private AppBarLayout appBarLayout;
    /**
     * Thumbnail height in pixels, set by setBgHeight. The app bar offset listener compares the
     * scroll against it.
     */
    private int heiht;

    /**
     * Request kinds for queryDetailData. Only TYPE_MAIN_CHANNEL counts a page view and stores
     * liveInfoModel, while TYPE_REFRESH just re-renders header and tabs.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;

    public static FirstLiveImageDetailFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        FirstLiveImageDetailFragment fragment = new FirstLiveImageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_liveimagedetail, container, false);
        // Falls back to an empty id if the fragment was created without newInstance.
        liveId = getArguments().getString("liveId", "");
        initViews(view);
        addListener();
        // The speak permission is only checked for logged-in users. Logged-out users keep the
        // layout's default state, and tapping the box sends them to login instead.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if(canSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    }
                    else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // Called once per view creation as the main-channel load; all later loads are refreshes or
        // error retries.
        queryDetailData(TYPE_MAIN_CHANNEL);
        EventBus.getDefault().register(this);
        return view;
    }

    private void queryDetailData(final int type) {
        String url = Api.getLiveById();
        JSONObject paramsObj = new JSONObject();
        paramsObj.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        paramsObj.put("timeStamp", System.currentTimeMillis());
        paramsObj.put("id", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, paramsObj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The response can land after the view is destroyed, and touching the views then
                // would fail, so the result is dropped.
                if (getView() == null) {
                    return;
                }
                stateFrameLayout.hideStateView();
                LiveDetailResult resultModel = JSON.parseObject(response, LiveDetailResult.class);
                // On a non-zero code nothing is filled and loopLiveState is not called, so polling
                // stops until the user retries.
                if (resultModel != null && resultModel.getCode() == 0) {
                    title = resultModel.getData().getRoomName();
                    tvTitle.setText(title + "");
                    desc = resultModel.getData().getDesc();
                    companyId = resultModel.getData().getCompanyid();
                    // The server may send the company id under either spelling. The lowercase one
                    // wins when it is non-empty, matching getInfo.
                    if(TextUtils.isEmpty(companyId)) {
                        companyId = resultModel.getData().getCompanyId();
                    }
                    startTime = resultModel.getData().getStartTime();
                    endTime = resultModel.getData().getEndTime();
                    //这里拿到直播的状态，预览或者看已经结束
                    initTab(resultModel.getData().getMenu(), resultModel.getData().getCuserId());
                    //加载缩略图
                    thumb = resultModel.getData().getListImg();
                    ImageBinder.bind(ivThumb, thumb, R.drawable.default_img);
                    baseCountOpend = resultModel.getData().getViewSet().getPvShow();
                    // An empty pvBase keeps the previous baseCount, which starts at 0. A
                    // non-numeric one makes Integer.valueOf throw.
                    if(!TextUtils.isEmpty(resultModel.getData().getViewSet().getPvBase())) {
                        baseCount = Integer.valueOf(resultModel.getData().getViewSet().getPvBase());
                    }
                    // Refreshes skip this block so that polling does not add a page view every 10
                    // seconds.
                    if(type == TYPE_MAIN_CHANNEL) {
                        //加载观看人数
                        queryPv();
                        liveInfoModel = resultModel.getData();
                        pvUploadLog();
                    }
                    // Each response schedules at most one follow-up, so there is never more than
                    // one poll chain.
                    loopLiveState(); //开启轮询
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                ex.printStackTrace();
                if (getView() == null) {
                    return;
                }
                stateFrameLayout.hideStateView();
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int num) {
                Log.d("live detail:", "num：" + num);
                // For example, a server count of 120 with pvBase "500" and pvShow "yes" displays
                // 620.
                if("yes".equals(baseCountOpend)) {
                    num = num + baseCount;
                }
                viewCount.setText(num + "人参与");
            }

            @Override
            public void onError(String msg) {
                // When the count request fails, the label still shows the base offset, or 0 if it
                // is disabled.
                int num = 0;
                if("yes".equals(baseCountOpend)) {
                    num = num + baseCount;
                }
                viewCount.setText(num + "人参与");
            }
        });
    }

    private String startTime;
    private String endTime;

    /**
     * Returns 3 when UtilsTools.compareTwoTime(now, startTime) holds, 2 when
     * compareTwoTime(endTime, now) holds, and otherwise 1. The inline comments below treat these
     * as preview, ended and live.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime();
        if(UtilsTools.compareTwoTime(currentTime, startTime)){
            return 3;
        } else if(UtilsTools.compareTwoTime(endTime, currentTime)) {
            return 2;
        }
        return 1;
    }

    private int preState = -1;

    /**
     * Re-polls while in state 3 or 1. In state 2 it polls only once more, when the previous state
     * was 1. Example: 1 → 1 → 2 schedules a refresh each time, and that refresh sees 2 with
     * preState 2 and stops.
     */
    private void loopLiveState() {
        int status = getStatus();
        if(status == 3) { //预览时，状态刷新，直到开播
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
        } else if(status == 2) {  //直播结束时，preStatus为直播开始，则刷新一次流程状态变成结束状态
            if(preState == 1) {
                mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
            }
        } else if(status == 1) {  //直播开始时，刷新一次流程状态变成直播状态，防止页面不刷新
            mStateHandler.sendEmptyMessageDelayed(0, stateHanderTime);
        }
        // Must be stored after the check so the next call compares against this response's state.
        preState = status;
    }

    /**
     * Has no explicit Looper, so it uses the looper of the thread that builds the fragment. Every
     * message, whatever its content, runs one refresh.
     */
    Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH);
        }
    };

    /**
     * Maps each menu key to a tab label and drops keys getTabName does not know, since they map to
     * an empty string. Runs on every refresh, so the adapter also gets the latest status.
     */
    private void initTab(List<String> menu, String uid) {
        List<String> mTab = new ArrayList<>();
        for(int i = 0; i < menu.size(); i++) {
            String tab = getTabName(menu.get(i));
            if(!TextUtils.isEmpty(tab)) {
                mTab.add(tab);
            }
        }
        tab.setBackgroundResource(R.drawable.fehome_tab_select_shape);
        mPageAdapter.setStatus(getStatus());
        // Marks the page as the viewer's own when the logged-in user id equals the room creator's
        // uid.
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(uid));
        mPageAdapter.setmTab(mTab, companyId);
        mPageAdapter.notifyDataSetChanged();
    }

    private String getTabName(String s) {
        String value = "";
        switch (s) {
            case "imgText":
                value = "看现场";
                break;
            case "comment":
                value = "热门评论";
                break;
            case "review":
                value = "精彩回顾";
                break;
            case "hotSell":
                value = "热卖";
                break;
        }
        return value;
    }

    private void addListener() {
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                // A retry after a failed first load is still treated as the main channel, so the
                // page view gets counted once the load succeeds.
                queryDetailData(liveInfoModel == null ? TYPE_MAIN_CHANNEL : TYPE_REFRESH);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset goes negative as the bar collapses. Once it has moved at least
                // the thumbnail height, the count is hidden, using INVISIBLE so the layout keeps
                // its space.
                if (verticalOffset <= -heiht) {//偏移量小于等于布局offset
                    viewCount.setVisibility(View.INVISIBLE);
                }else{
                    viewCount.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    private BeComment beComment;

    /**
     * Receives hot-sell item events from EventBus and logs a commodity page view only when the
     * event asks for one.
     */
    @Subscribe
    public void pvPotSell(HotSellPv pv) {
        if(pv.isAddPv()) {  //加pv
            pvHotSellUploadLog(pv);
        }
    }

    @Subscribe
    public void replayComment(BeComment beCommentInfo) {
        // The reply target must be set before showCommentDialog, because buidlBundle reads it. It
        // is cleared afterwards so the next plain comment is top-level.
        this.beComment = beCommentInfo;
        if(beCommentInfo.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else if(beCommentInfo != null) {
            showCommentDialog();
            this.beComment = null;
        }
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.backImage);
        ivThumb = view.findViewById(R.id.iv_live_top);
        viewCount = view.findViewById(R.id.viewCount);

        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        appBarLayout = view.findViewById(R.id.live_appbar_layout);
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        tvPingLun = view.findViewById(R.id.editview);
        share_pic = view.findViewById(R.id.share_pic);

        stateFrameLayout = view.findViewById(R.id.live_detail_state_layout);
        setBgHeight();
        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }
    };

    private void showCommentDialog() {
        // Comment dialogs need the creator fields in liveInfoModel, so they do nothing until the
        // first main-channel load succeeds.
        if (liveInfoModel == null) {
            return;
        }
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Builds the dialog arguments. With no beComment the comment targets the live itself (pid =
     * liveId, stype "videoLive"). Otherwise it is a second-level reply carrying the target's pid
     * as commentId and their id and name.
     */
    private Bundle buidlBundle() {
        Bundle data = new Bundle();
        data.putString("sid", liveId);
        boolean secondCommnet;
        String stype;
        if (beComment == null) {
            data.putString("pid", liveId);
            data.putString("beCommentedId", "");
            data.putString("beCommentedName", "");
            secondCommnet = false;
            stype = "videoLive";
        } else {
            secondCommnet = true;
            stype = "comment";
            data.putString("commentId", beComment.getPid()); //一段回复的commendId，需要传
            data.putString("beCommentedId", beComment.getBeCommentedId());
            data.putString("beCommentedName", beComment.getBeCommentedName());
        }
        data.putBoolean("secondComment", secondCommnet);
        data.putString("stype", stype);
        data.putString("title", title);
        // The H5 comment link is the company's H5 base URL with the live id appended.
        data.putString("commentLink", CommonApi.getH5Url(companyId) + liveId);
        data.putBoolean("oldInterface", false);
        data.putString("companyId", companyId);

        data.putString("sourceType", "2");

        data.putString("docCompanyId", liveInfoModel.getCompanyId());
        data.putString("docUserId", liveInfoModel.getCuserId());
        data.putString("source", "dazzle");
        data.putString("pageId", "liveDetails");
        data.putString("docType", StatisticsInfo.getDocType(-1));
        data.putString("userName", liveInfoModel.getCuserName());
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v == share_pic) {
            doShare(v);
        } else if (v == backImage) {
            getActivity().finish();
        }
    }

    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = desc;
        // Appends the live id and a download-tips flag to the company's H5 live URL. The same
        // string is captured for the copy action below.
        shareInfo.pathUrl = CommonApi.getH5LiveUrl(companyId) + liveId + "&downloadTips=true";
        String currentUrl = shareInfo.pathUrl;
        //设置分享的监听
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logs the chosen channel when sharing starts, before its outcome is known.
                shareUploadLog(platform);
            }
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
                // Only a successful share increments the server-side share count.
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
        //设置支不支持复制
        shareInfo.copyShow = true;

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                //复制到剪辑版
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // The share call needs an Activity, so this cast assumes the clicked view's context is
        // one.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";         //这个也固定的
        info.countType = "share";         //this is share
        info.sid = "";                    //for comment counnt
        // Sends one "share" increment for this live to the interaction service with no callback.
        // The inline comments mark ACTION 2 as the add action.
        info.ACTION = 2;  //this is add
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears the global share listener and drops queued polls, so no refresh runs against
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        IService.getService(IShare.class).addShareListener(null);
        mStateHandler.removeCallbacksAndMessages(null);
    }

    private void setBgHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
        int widthSize = DPUtils.getScreenWidth(getActivity());
        params.width = widthSize;
        // Fixes the thumbnail at 16:9 of the screen width. For example, 1080 px wide gives 1080 *
        // 9 / 16 = 607 px after integer division.
        params.height = widthSize * 9 / 16;
        ivThumb.setLayoutParams(params);
        heiht = params.height;
    }

    private void pvHotSellUploadLog(HotSellPv pv) {
        if(pv == null) return;
        StatisticsInfo info = new StatisticsInfo();
        info.docId = pv.getId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = pv.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = pv.getName();
        info.type = "commodity";
        info.pageId = "commodityDetails";
        // The document user and name come from the live room's creator, which liveInfoModel
        // supplies.
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }
    private String title;
    private StatisticsInfo getInfo() {
        // Before the first main-channel load succeeds, an empty StatisticsInfo is returned, so
        // logs sent then carry no live fields.
        if(liveInfoModel == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        if(TextUtils.isEmpty(liveInfoModel.getCompanyid())) {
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

        return info;
    }

    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }
}
