/*
 * Shows one bottom-menu entry as a tab strip over a ViewPager of channels, with the behaviour
 * chosen by the entry's display name. loadDataList fills the pager from TabTeaseConfig for "广播" or
 * from TabMenuConfig keyed by menuId for every other name, and the shared channelItems field and
 * focusAdapter list are later replaced wholesale by EventBus channel events. Each time a channel
 * becomes visible, through a page swipe, a load or onPageShow, a tab-change log is sent through
 * UseAppReport. Only the "首页" entry also gets the rotating hot-search bar and the floating hover
 * window, whose config comes from SpManager.
 */
package com.evterio.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.UseAppReport;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.MenuChangeBean;
import com.evterio.base.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.TypefaceUtil;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.event.ChannelEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.configmodel.HoverWindowBean;
import com.evterio.news.network.Api;
import com.evterio.news.page.channel.ChannelControlNewActivity;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseTabFragment {
    private String menuId;
    private String name;

    private int position = 0;

    /**
     * Packs the three values into the arguments Bundle, which the framework keeps across
     * re-creation; onCreate reads them back under the same keys, so any key change has to be made
     * in both places.
     */
    public static HomeFragment newInstance(String menuId, String name, int position) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        bundle.putString("name", name);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields fall back to "" and 0, and an empty menuId makes
        // requestMuneTab show the empty state.
        menuId = getArguments() != null ? getArguments().getString("menuId") : "";
        name = getArguments() != null ? getArguments().getString("name") : "";
        position = getArguments() != null ? getArguments().getInt("position") : 0;
        // Registration here is paired with the unregister call in onDestroy, so the @Subscribe
        // handlers below stay live for the whole fragment lifetime, including while the tab is
        // hidden.
        EventBus.getDefault().register(this);
        ScanUtils.getInstance().init();
    }

    private HomePagerAdapter focusAdapter;
    private List<ChannelItem> channelItems;

    /**
     * Sets up the pager listener and the click handlers on the views inherited from
     * BaseTabFragment, then starts the first channel load. For "首页" it also fills the scrolling
     * search hint with hot words from RippleApi.
     */
    @Override
    protected void onPageInit() {
        super.onPageInit();
        if ("首页".equals(name)) {
            hotSearchList = RippleApi.getInstance().getHotSearchList();
            // Null and empty lists both end with a single placeholder word and an interval of
            // Integer.MAX_VALUE, so the hint effectively never rotates. A non-empty list rotates
            // every 5000 ms.
            if (hotSearchList == null) {
                hotSearchList = new ArrayList<>();
                hotSearchList.add("搜索");
                searchTv.setInterval(Integer.MAX_VALUE);
            } else {
                if (hotSearchList.isEmpty()) {
                    hotSearchList.add("搜索");
                    searchTv.setInterval(Integer.MAX_VALUE);
                } else {
                    searchTv.setInterval(5000);
                }
            }
            // Clears pending rotation messages before init, so a second onPageInit does not leave
            // two rotation cycles running.
            searchTv.removeAllMessage();
            // The lambda's position is the index of the hint being bound and shadows the
            // fragment's position field. The click therefore searches for exactly the word that
            // was showing.
            searchTv.init(hotSearchList, (view, position) -> {
                view.setMaxLines(1);
                view.setTypeface(TypefaceUtil.createTypeface(RippleApi.getInstance().getContext(), "fonts/AlibabaPuHuiTi-2-55-Regular.ttf"));
                view.setTextColor(Color.parseColor("#A2A2A5"));
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setPadding(0, DensityUtil.dp2px(2), 0, 0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchActivity.launch(getActivity(), hotSearchList.get(position));
                    }
                });
            });
        }
        loadDataList();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                JZVideoPlayer.releaseAllVideos();
                RippleApi.getInstance().setTabPosition(i);
                List<ChannelItem> items = focusAdapter.getChannelItems();
                if (items != null && !items.isEmpty()) {
                    // i indexes the adapter's own list, which each reload or event handler
                    // replaces together with channelItems, so the two lists normally hold the same
                    // items.
                    ChannelItem channelItem = items.get(i);
                    if (channelItem != null) {
                        String docId = "";
                        // Broadcast channels are identified by get_id and all others by getPageId.
                        // A missing id is logged as "".
                        if ("广播".equals(name)) {
                            if (channelItem.get_id() != null) {
                                docId = channelItem.get_id();
                            }
                        } else {
                            if (channelItem.getPageId() != null) {
                                docId = channelItem.getPageId();
                            }
                        }
                        UseAppReport.getInstance().reportTabChangeLog(channelItem.getCompanyId(),
                                menuId, name, docId, channelItem.getName());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button so repeated taps are ignored until onResume enables it
                // again.
                tvAdd.setEnabled(false);
            }
        });
        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the view's name, this click opens the search screen.
                SearchActivity.launch(v.getContext());
            }
        });
        changeChannelFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current channel list and this fragment's menu position. The channel
                // screen's reply comes back as a ChannelChangeEvent or ChannelEvent, handled
                // below.
                ChannelControlNewActivity.launch(getActivity(), channelItems, position);
            }
        });
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // The retry button hides the error view and repeats the whole load, including the
                // loading indicator.
                stateFrameLayout.hideStateView();
                loadDataList();
            }
        });
        tvUgc.setOnClickListener(view -> {
            String tag = SpManager.getInstance().get("app_home_ugc_work_mark");
            // The UGC screen opens only when a work mark is stored, and the stored source value is
            // passed along with it.
            if (tag != null && !TextUtils.isEmpty(tag)) {
                Bundle bundle = new Bundle();
                bundle.putString("WORD_TYPE", tag);
                bundle.putString("SRC", SpManager.getInstance().get("app_home_ugc_src"));
                bundle.putString("title", "大家拍");
                Router.launchCommonUgcActivity(getActivity(), bundle);
            }
        });
        // Lets the hover window be dragged to the very top and stops it 5 dp from the bottom.
        floatingMagnetView.setScrollTopMargin(0);
        floatingMagnetView.setScrollBottomMargin(DPUtils.dp2px(5));

        floatingMagnetView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMagnetView.setVisibility(View.GONE);
            }
        });
        floatingMagnetView.findViewById(R.id.close_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMagnetView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens whatever the hover window points to. The src code selects an external link, an
     * article, a live room or a topic, and any other code, or a missing config, does nothing.
     */
    private void JumpActivity() {
        if (hoverWindowBean == null) {
            return;
        }
        String src = hoverWindowBean.getSrc();
        if ("0".equals(src)) {//外链
            String jumpLink = hoverWindowBean.getJumpLink();
            SkipData data = new SkipData();
            data.srcLink = jumpLink;
            JumpUtils.jumpFormModel(getContext(), data, false);
        } else if ("1".equals(src)) {//稿件
            JumpUtils.jumpDetailNew(getContext(), hoverWindowBean.getDocid());
        } else if ("2".equals(src)) {//直播
            getLiveById(getActivity(), hoverWindowBean.getDocid());
        } else if ("3".equals(src)) {//专题
            Bundle bundle = new Bundle();
            bundle.putString("TOPIC_ID", hoverWindowBean.getDocid());
            bundle.putBoolean("IS_TOPIC", true);
            Router.launchTopicDetailsActivity(getActivity(), bundle, true);
        }
    }

    /**
     * Fetches a live room by id and opens the screen that matches its type. The request carries
     * the access token and a millisecond timestamp.
     */
    private void getLiveById(Context context, String id) {
        String url = Api.getLiveById();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("id", id);
        // A failed request shows a generic message and opens nothing.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
                if (result != null) {
                    // Only code 0 counts as success. Any other code shows the server's own
                    // message.
                    if (result.getCode() == 0) {
                        LiveInfoModel data = result.getData();
                        if (data != null) {
                            String type = data.getType();
                            // "stream" and "imgText" open native screens by LIVE_ID, and "H5"
                            // opens the room's web URL titled with the room name. Other types, or
                            // a null data object, open nothing.
                            if ("stream".equals(type)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("LIVE_ID", data.get_id());
                                Router.launchLiveDetailActivity(context, bundle, true);
                            } else if ("H5".equals(type)) {
                                SkipData skipData = new SkipData();
                                skipData.srcLink = data.getH5url();
                                skipData.title = data.getRoomName();
                                JumpUtils.jumpFormModel(context, skipData, true);
                            } else if ("imgText".equals(type)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("LIVE_ID", data.get_id());
                                Router.launchLiveImageDetailActivity(context, bundle, true);
                            }
                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("打开失败！");
            }
        });
    }

    //导航统计上报
    private void navReport(int position) {
        // The index must be inside the list: with 3 channels, position 2 passes (2 >= 2) and
        // position 3 does not. The running channel report is stopped before a new one starts, so
        // only one report is open at a time.
        if (channelItems != null && channelItems.size() - 1 >= position) {
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(position);
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            if ("wordMark".equals(channelItem.getType())) {
            }
            // Each visible channel is reported as a navigation-list entry with doc type -6, using
            // its page id, company and creator.
            statisticsInfo.docId = channelItem.getPageId();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = channelItem.getCompanyId();
            statisticsInfo.docType = StatisticsInfo.getDocType(-6);
            statisticsInfo.title = channelItem.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(-6);
            statisticsInfo.pageId = "NavList";
            statisticsInfo.docUserId = channelItem.getCuserId();
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the global new-page flag each time this fragment resumes. It also undoes the
        // tvAdd disable from the click handler.
        Router.NEW_TIMES_PAGE = false;
        if (tvAdd != null) {
            tvAdd.setEnabled(true);
        }
    }

    //请求频道列表
    private void loadDataList() {
        // Shows the loading view first. The matching success or fail callback then replaces it
        // with the content, empty or error state.
        stateFrameLayout.showLoadingDataView();
        if ("广播".equals(name)) {
            requestTab();
        } else {
            requestMuneTab();
        }
    }

    /**
     * Loads the channels configured for menuId. The fragment's position is passed along with it.
     */
    private void requestMuneTab() {
        if (TextUtils.isEmpty(menuId)) {
            stateFrameLayout.showEmptyDataView();
            return;
        }
        TabMenuConfig tabMenuConfig = new TabMenuConfig();
        tabMenuConfig.requestTabs(position, menuId, new TabMenuConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> items) {
                // channelItems must be set before any later navReport, onPageShow or
                // channel-screen launch reads it.
                channelItems = items;
                if (items.size() == 0) {
                    stateFrameLayout.showEmptyDataView();
                } else {
                    stateFrameLayout.hideStateView();
                }
                // The list is first emptied and the pager notified, and only then refilled and
                // notified again. This makes the pager rebuild every page instead of reusing pages
                // for the old list.
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();
                int index = 0;
                // The first channel marked isDefault "1" becomes the start page, and it falls back
                // to 0 when none is marked. For example, flags "0","1","1" give index 1.
                for (int i = 0; i < items.size(); i++) {
                    String isDefault = items.get(i).getIsDefault();
                    if ("1".equals(isDefault)) {
                        index = i;
                        break;
                    }
                }
                // Stored so the mini-program event can return to this page later.
                defaultIndex = index;
                focusAdapter.setChannelItems(items);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                pager.setCurrentItem(index);
                // ViewPager raises onPageSelected only when the current item changes, so page 0 is
                // logged here directly. A non-zero index is logged by the listener when the pager
                // moves.
                if (index == 0 && !items.isEmpty()) {
                    ChannelItem channelItem = items.get(index);
                    if (channelItem != null) {
                        UseAppReport.getInstance().reportTabChangeLog(channelItem.getCompanyId(), menuId, name
                                , channelItem.getPageId() == null ? "" : channelItem.getPageId()
                                , channelItem.getName());
                    }
                }
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });

    }

    private void requestTab() {
        // Loads the broadcast channels by menu name rather than by menuId. This path always starts
        // on page 0 and leaves defaultIndex untouched.
        TabTeaseConfig tabConfig = new TabTeaseConfig();
        tabConfig.requestTabs(name, new TabTeaseConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> items) {
                channelItems = items;
                if (items == null || items.size() == 0) {
                    stateFrameLayout.showEmptyDataView();
                } else {
                    stateFrameLayout.hideStateView();
                }
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();
                focusAdapter.setChannelItems(items);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
                // With a null or empty list the adapter has already been cleared, so the pager is
                // left empty and nothing is reported.
                if (items == null || items.isEmpty()) {
                    return;
                }
                ChannelItem channelItem = items.get(0);
                if (channelItem != null) {
                    // Like the pager listener, broadcast channels report get_id as the doc id.
                    UseAppReport.getInstance().reportTabChangeLog(channelItem.getCompanyId(), menuId, name
                            , channelItem.get_id() == null ? "" : channelItem.get_id()
                            , channelItem.getName());
                }
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Keeps the adapter in focusAdapter so the loaders and event handlers can swap its channel
        // list later.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases video players that may still be playing inside this fragment's channel pages.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public int getChennelControlVisible() {
        if ("直播".equals(name)) {
            return View.GONE;
        } else if ("电视".equals(name)) {
            return View.GONE;
        } else if ("首页".equals(name)) {
            return View.GONE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public int getChannelControlVisible() {
        // Only "首页" forces the channel control visible, and other names defer to the base class.
        if ("首页".equals(name)) {
            return View.VISIBLE;
        } else {
            return super.getChannelControlVisible();
        }
    }

    @Subscribe
    public void channelChannel(ChannelChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!name.equals(event.companyName)) {
            return;
        }
        if (event.changed == false && event.position != -1) {

            pager.setCurrentItem(event.position);

        } else if (event.changed) {
            // A change flagged without a usable list reloads from the server instead. Unchanged
            // with position -1 does nothing.
            if (event.channelItemList != null && event.channelItemList.size() > 0) {
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();
                channelItems = event.channelItemList;
                focusAdapter.setChannelItems(channelItems);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                pager.setCurrentItem(event.position);
            } else {

                loadDataList();
            }

        }
    }

    /**
     * Set only by requestMuneTab, so it stays 0 for the broadcast tab.
     */
    private int defaultIndex = 0;
    /**
     * Filled in onPageInit for "首页" only. The search hint's click handler reads it by index.
     */
    List<String> hotSearchList = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTabPositionForMiniProgram(String type) {
        // Reacts to a plain String event, and only to the value "miniProgramChange". It then jumps
        // without animation to the configured default channel.
        if ("miniProgramChange".equals(type) && pager != null) {
            pager.setCurrentItem(defaultIndex, false);
        }
    }
    /**
     * 首页tab切换
     */
    @Subscribe
    public void locationChange(MenuChangeBean event) {
        // A menu change applies only to the fragment whose name and position both match the event.
        // That fragment then takes the new menuId and reloads its channels.
        if (event == null) {
            return;
        }
        if (!name.equals(event.getName())) {
            return;
        }
        if (position == event.getPosition() && pager != null) {
            menuId = event.getMenuId();
            loadDataList();
        }
    }

    /**
     * 首页tab频道移动事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderChannelEvent(ChannelEvent channelEvent) {
        // Only the "首页" fragment handles channel moves. Type "0" just selects event.position, and
        // any other type replaces the list when it is non-empty and isRefresh is set, then returns
        // to page 0.
        if ("首页".equals(name)) {
            if (channelEvent.type.equals("0")) {
                pager.setCurrentItem(channelEvent.position, false);
            } else if (channelEvent.changeItemList != null && !channelEvent.changeItemList.isEmpty()  && channelEvent.isRefresh) {
                focusAdapter.getChannelItems().clear();
                focusAdapter.setDestroy(true);
                focusAdapter.notifyDataSetChanged();
                channelItems = channelEvent.changeItemList;
                focusAdapter.setChannelItems(channelItems);
                focusAdapter.setDestroy(false);
                focusAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0, false);
            }
        }
    }

    //比较频道位置是否变换
    private boolean compareListOrder(List<ChannelItem> newItems) {
        // Returns true when the lists differ in length or any index holds a different pageId, and
        // false only for the same pageIds in the same order. For example, [a,b] vs [b,a] gives
        // true, and [a,b] vs [a,b] gives false. channelItems and its pageIds must be non-null.
        boolean isChange = true;
        int size = channelItems.size();
        int size2 = newItems.size();
        if (size == size2) {
            for (int i = 0; i < newItems.size(); i++) {
                String pageId = channelItems.get(i).getPageId();
                String pageId2 = newItems.get(i).getPageId();
                if (!pageId.equals(pageId2)) {
                    return isChange;
                }
            }
            return false;
        }
        return isChange;
    }

    private ImageView mCenterIv;
    private HoverWindowBean hoverWindowBean;

    @Override
    public void handleTabLocation() {
        if ("首页".equals(name)) {
            appSearchBar.setVisibility(View.VISIBLE);
            mCenterIv = floatingMagnetView.findViewById(R.id.center_iv);
            String appHoverWindow = SpManager.getInstance().get("app_hover_window", null);
            if (appHoverWindow != null && !TextUtils.isEmpty(appHoverWindow)) {
                // The hover window config is stored as a JSON string. The window is shown only
                // when isOpen is set, while the image is bound whenever present.
                hoverWindowBean = JSON.parseObject(appHoverWindow, HoverWindowBean.class);
                if (hoverWindowBean != null) {
                    if (hoverWindowBean.isOpen()) {
                        floatingMagnetView.setVisibility(View.VISIBLE);
                    }
                    String img = hoverWindowBean.getImg();
                    if (img != null && !TextUtils.isEmpty(img)) {
                        ImageBinder.bindCircleImage(mCenterIv, img, R.drawable.default_img);
                    }
                }
            }
            // The click listener is set even when no config is stored. JumpActivity then returns
            // at once because hoverWindowBean is null.
            mCenterIv.setOnClickListener(view -> JumpActivity());
        } else {
            appSearchBar.setVisibility(View.GONE);
            floatingMagnetView.setVisibility(View.GONE);
        }
        String navigation = SpManager.getInstance().get("app_navigation_bar_default_color", null);
        String app_navigation_bar_select_color = SpManager.getInstance().get("app_navigation_bar_select_color", null);
        // Custom tab colours are used only when both stored values exist and pass checkColor.
        // Otherwise it falls back to white and the mc_color_d22329 resource.
        if (navigation != null && app_navigation_bar_select_color != null) {
            if (MainColorUtils.checkColor(navigation) && MainColorUtils.checkColor(app_navigation_bar_select_color)) {
                changeTabStyle(Color.parseColor(navigation), Color.parseColor(app_navigation_bar_select_color));
            } else {
                changeTabStyle(Color.parseColor("#ffffff"), getActivity().getResources().getColor(R.color.mc_color_d22329));
            }
        } else {
            changeTabStyle(Color.parseColor("#ffffff"), getActivity().getResources().getColor(R.color.mc_color_d22329));

        }
        ivImage.setVisibility(View.GONE);
        tvAdd.setVisibility(View.GONE);
        // Only the "直播" and "电视" tabs centre their tab items.
        tab.setTabGravityCenter("直播".equals(name) || "电视".equals(name) ? true : false);
        viewLine.setVisibility(View.GONE);
        setIsHome(false);
        tab.setIsIndPatch(false);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (pager != null) {
            int position = pager.getCurrentItem();
            navReport(position);
            // Copies the field into a local so the checks and get(position) below read the same
            // list.
            List<ChannelItem> channelItems = this.channelItems;
            if (channelItems != null && !channelItems.isEmpty()) {
                ChannelItem channelItem = channelItems.get(position);
                if (channelItem != null) {
                    String docId = "";
                    if ("广播".equals(name)) {
                        if (channelItem.get_id() != null) {
                            docId = channelItem.get_id();
                        }
                    } else {
                        if (channelItem.getPageId() != null) {
                            docId = channelItem.getPageId();
                        }
                    }
                    UseAppReport.getInstance().reportTabChangeLog(channelItem.getCompanyId(),
                            menuId, name, docId, channelItem.getName());
                }
            }
            Log.d("HomeFragment", "onPageShow===menuId=" + menuId + "\nname=" + name + "\n");
        }
    }
}
