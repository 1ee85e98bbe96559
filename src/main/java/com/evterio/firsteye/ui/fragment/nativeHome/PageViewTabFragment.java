/*
 * Shows the home feed as one scrolling list with an image carousel as its header. Loading starts
 * with a config request whose mainNews, notice, lunbo, special and behaviorNews strings shape one
 * combined home-data request. The response fills per-category lists, and blendData merges them
 * into mNewsList, the list given to the adapter. Pulling the header re-fetches config and restarts
 * paging. Pulling the footer pages through normal news with currentPage, sending the ids already
 * shown as docid. Per-section page numbers (refreshIndexs) and time windows (mUpdateTimeList) are
 * updated after each response and sent with the next request, and an EventBus subscription lets
 * other screens trigger a reload.
 */
package com.evterio.firsteye.ui.fragment.nativeHome;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.NewsInfo;
import com.evterio.firsteye.entity.UpdateInfo;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.adapter.PageViewListAdapter;
import com.evterio.firsteye.ui.fragment.home.ADTabFragment;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.view.PullToRefreshView;
import com.evterio.firsteye.utls.AnalyzeResultTools;
import com.evterio.firsteye.utls.GlideImageLoader;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//首页平铺式样tab界面

public class PageViewTabFragment extends SupportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener {
    private String TAG = "PageViewTabFragment";

    private ListView mListView;
    /**
     * Built when initListView runs for TYPE_INIT or when no adapter exists yet; other loads only
     * notify it.
     */
    private PageViewListAdapter mAdapter;
    private Banner banner;
    private TextView text;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Load kinds passed from getNewsListFromTask to initListView: TYPE_INIT always builds a new
     * adapter, TYPE_REFRESH and TYPE_LOADMORE notify the existing one, and only TYPE_REFRESH shows
     * the item count afterwards.
     */
    private int TYPE_INIT = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;

    /**
     * Cleared and refilled by blendData rather than replaced, and it is the list handed to the
     * adapter.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<NewsInfo>();//即将展示的新闻

    private ArrayList<NewsInfo> mBannerList = new ArrayList<NewsInfo>();//轮播数据
    private ArrayList<NewsInfo> mMainNewsList = new ArrayList<NewsInfo>();//头条主新闻
    private ArrayList<NewsInfo> mNoticeList = new ArrayList<NewsInfo>();//提示条
    private ArrayList<NewsInfo> mBehaviorList = new ArrayList<NewsInfo>();//号召性新闻
    /**
     * Grows by one page per non-empty load-more and is cleared whenever paging restarts: header
     * refresh, config reload or the UPDATEHOMEDATA event.
     */
    private ArrayList<NewsInfo> mNormalNewsList = new ArrayList<NewsInfo>();//普通新闻

    /**
     * One start/end window per main section, 8 entries filled by initUpdateTime, sent with that
     * section's query and merged or replaced by updateRefreshTime after each home-data response.
     */
    private ArrayList<UpdateInfo> mUpdateTimeList = new ArrayList<UpdateInfo>();
    /**
     * Single items from the home-data response that blendHonrizationList inserts at their own
     * positions; blendData calls getOrder on all three, so it relies on a prior home-data response
     * having set them.
     */
    private NewsInfo mLiveTemp;
    private NewsInfo mQuxianTemp;
    private NewsInfo mSpecialTemp;

    private RelativeLayout noDataLayout;
    /**
     * Last config data string applied; a response that differs from it restarts everything as
     * TYPE_INIT, a matching one reloads as TYPE_REFRESH.
     */
    private String tempConfig;
    private TextView updateNotice;
    /**
     * 1-based page for normal news; incremented before each load-more request and rolled back on
     * failure.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Sent as docid with the normal-news request; when it is null, org.json's put removes the key,
     * so no docid is sent.
     */
    private JSONArray jsonTemp;
    private ImageView mTop;

    /**
     * Must hold 9 entries; entries 0-7 are sent as each main section's currentPage, and
     * updateRefreshIndex advances an entry by one after a full page or resets it to 1.
     */
    private int[] refreshIndexs = {1, 1, 1, 1, 1, 1, 1, 1, 1};//0-7主条目，8提示条

    /**
     * Raw JSON strings from the config response, parsed again each time they are used; they stay
     * null until a config response with code "0" is applied.
     */
    private String lunboConfig;
    private String noticeConfig;
    private String behaviorConfig;
    private String specialConfig;
    private String newsConfig;

    public static String NEWSCONFIG = "newsconfig";
    public static String LUNBOCONFIG = "lunboconfig";
    public static String NOTICECONFIG = "noticeconfig";
    public static String BEHAVIORCONFIG = "behaviorconfig";
    public static String SPECIALCONFIG = "specialconfig";


    /**
     * Arguments are an empty bundle; nothing in this class reads them.
     */
    public static PageViewTabFragment newInstance() {
        Bundle args = new Bundle();
        PageViewTabFragment fragment = new PageViewTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pageview_tab, container, false);
        // Cleared so the first config this view receives counts as changed, which runs
        // initUpdateTime before the first home-data request reads mUpdateTimeList.
        tempConfig = "";
        initView(view);

        // Registered here and unregistered in onDestroyView, so updateFrame only receives events
        // while the view exists.
        EventBus.getDefault().register(this);
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.HOME);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the onPageStart call in onCreateView.
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.HOME);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        updateNotice = (TextView) view.findViewById(R.id.update_notice);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        mTop = (ImageView) view.findViewById(R.id.to_top);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_banner, null);
        banner = (Banner) header.findViewById(R.id.banner);

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as 1-based, so 1 is subtracted to index
                // mBannerList, the same list initBannerList built the images from.
                NewsInfo mInfo = mBannerList.get(position - 1);
                // H5 type "1" with a non-empty URL opens the page directly in ADTabFragment;
                // anything else opens the app's detail page.
                if (mInfo.getH5Type().equals("1") && !TextUtils.isEmpty(mInfo.getH5ContentUrl())) {
                    String url = mInfo.getH5ContentUrl();
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, mInfo.getTitle(), mInfo.getPicUrl())));
                } else {
                    String title;
                    try {
                        // The title goes into a query string, so it is URL-encoded; UTF-8 is a
                        // required Java charset, so the raw-title fallback is not expected to run.
                        title = URLEncoder.encode(mInfo.getTitle(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        title = mInfo.getTitle();
                    }
                    // Only the title is encoded; the id, fixed company and product ids, content
                    // type and thumbnail are appended as they are.
                    String url = Consts.PUBLICDETAILURL + "id=" + mInfo.getId() + "&companyId=" + Consts.COMPANYID
                            + "&productId=" + Consts.PRODUCTID + "&classify=" + mInfo.getContextType()
                            + "&thumbnail=" + mInfo.getPicUrl() + "&title=" + title + "&viewType=app";

                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                }
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        noDataLayout.setOnClickListener(this);
        mTop.setOnClickListener(this);

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // The config request is asynchronous, so the header is still added before any data
        // arrives; the adapter is only set later in initListView.
        getConfigFromTask();

        mListView.addHeaderView(header);

    }

    /**
     * 初始化普通新闻区
     */
    private void initListView(int loadType) {
        // Network callbacks can arrive after the fragment is detached; without a context the
        // adapter cannot be built, so nothing is updated.
        if (getContext() == null) {
            return;
        }
        // Empty state only when both the feed and the carousel are empty; if only the carousel has
        // items, visibility and adapter are left as they were.
        if (mNewsList.size() == 0 && mBannerList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else if (mNewsList.size() != 0) {
            noDataLayout.setVisibility(View.GONE);
            // mNewsList was refilled in place by blendData, so notifying is enough here; TYPE_INIT
            // or a missing adapter builds a new one instead.
            if (mAdapter != null && loadType != TYPE_INIT) {
                mAdapter.notifyDataSetChanged();
                int lastPosition = mListView.getLastVisiblePosition();
                // Only when scrolled past position 3, the list glides one row beyond the last
                // visible one, e.g. last visible 12 scrolls to 13.
                if(mListView.getFirstVisiblePosition()>3){
                    mListView.smoothScrollToPosition(lastPosition + 1);
                }
            } else {
                mAdapter = new PageViewListAdapter(getContext(), mNewsList);
                mListView.setAdapter(mAdapter);
                // Only this branch shows the first count notice, which also ends the header
                // refresh.
                showFirstUpdateNotice();
            }
        }

    }

    /**
     * 初始化轮播区
     */
    private void initBannerList() {
        // Picture URLs and titles are built as parallel lists in mBannerList order, the order
        // OnBannerClick indexes into.
        ArrayList<String> mPicList = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            mPicList.add(mBannerList.get(i).getPicUrl());
        }
        ArrayList<String> mTitleList = new ArrayList<>();
        for (int i = 0; i < mBannerList.size(); i++) {
            mTitleList.add(mBannerList.get(i).getTitle());
        }
        // Style 5 and a 5000 ms interval are passed as they are; start is called again on every
        // home-data response with the new images.
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(mPicList);
        banner.setBannerTitles(mTitleList);
        banner.setDelayTime(5000);
        banner.start();
    }

    /**
     * Resets all 8 section windows to the current date string with needCompare false, and all 9
     * page numbers to 1; called only when the config changed, so a plain refresh keeps earlier
     * windows and pages.
     */
    private void initUpdateTime() {
        mUpdateTimeList.clear();
        for (int i = 0; i < 8; i++) {
            UpdateInfo mInfo = new UpdateInfo();
            mInfo.setStartTime(UtilsTools.getStringDate());
            mInfo.setEndTime(UtilsTools.getStringDate());
            mInfo.setNeedCompare(false);
            mUpdateTimeList.add(mInfo);
            refreshIndexs[i] = 1;
        }
        refreshIndexs[8] = 1;
    }

    //获取普通新闻列表
    private void getNormalNewsListFromTask() {
        String url = Consts.GETNORMALNEWSLIST;

        // Fixed category, currentPage, page size 10, sorted by pushtime descending, with jsonTemp
        // as docid; a JSONException is only printed, and fields added before it are still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("cibiao", "头条");
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            JSONObject query = new JSONObject();
            query.put("jibie", "普通");
            jsonObject.put("queryJson", query);
            JSONObject j = new JSONObject();
            j.put("field", "pushtime");
            j.put("sortType", "desc");
            jsonObject.put("sortRule", j);
            jsonObject.put("docid", jsonTemp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d(TAG, "url" + url);
        Log.d(TAG, "其他栏目参数" + param);

        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // A non-empty page first rebuilds docid from the main, notice and banner ids plus
                // this page's ids, then is appended to the normal list.
                ArrayList<NewsInfo> mTempList = AnalyzeResultTools.analyzeNormalNewsList(response.get().toString());
                if (mTempList.size() > 0) {
                    updateLoadMoreId(mTempList);
                    mNormalNewsList.addAll(mTempList);
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    mPullToRefreshView.setLastUpdateNotice("已无更多数据");
                }
                // The whole feed is re-blended so the new page follows main and behavior news,
                // with notices and special items placed again.
                blendData();
                initListView(TYPE_LOADMORE);

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Log.e(TAG, "普通新闻获取失败");
                // Undoes the increment from onFooterRefresh so the same page is requested next
                // time, never going below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    private void getConfigFromTask() {

        String url = Consts.GETCONFIG;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("productId", Consts.PRODUCTID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d(TAG, "地址" + url);
        Log.d(TAG, "参数" + param);
        NetworkService service = new NetworkService();
        // Network first with cache fallback, so the feed can still be built from the last cached
        // config when the request fails.
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "获取配置结果 来源于缓存" + response.isFromCache());
                Log.e(TAG, "配置结果" + response.get().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // Only code "0" is applied; any other code is only logged.
                    if (jsonObject.getString("code").equals("0")) {
                        String result = jsonObject.getString("data");
                        JSONObject json = new JSONObject(result);
                        lunboConfig = json.getString("lunbo");
                        noticeConfig = json.getString("notice");
                        behaviorConfig = json.getString("behaviorNews");
                        specialConfig = json.getString("special");
                        newsConfig = json.getString("mainNews");
                        // listPage is itself a JSON string; its PVDisplay and sourceDisplay flags
                        // set the global Consts switches, with "1" meaning show.
                        JSONObject j = new JSONObject(json.getString("listPage"));
                        String pvShow = j.getString("PVDisplay");
                        String sourceShow = j.getString("sourceDisplay");
                        if (pvShow.equals("1")) {
                            Consts.isShowHotNum = true;
                        } else {
                            Consts.isShowHotNum = false;
                        }
                        if (sourceShow.equals("1")) {
                            Consts.isShowSource = true;
                        } else {
                            Consts.isShowSource = false;
                        }

                        // A changed config resets time windows, page numbers and paging and
                        // reloads as TYPE_INIT; an unchanged one keeps windows and page numbers
                        // and reloads as TYPE_REFRESH.
                        if (!result.equals(tempConfig)) {
                            Log.e(TAG, "配置结果改变--------------------");
                            Log.e(TAG, "配置结果改变--------------------");
                            Log.e(TAG, "配置结果改变--------------------");
                            tempConfig = result;
                            initUpdateTime();
                            resetTempData();
                            getNewsListFromTask(TYPE_INIT);
                        } else {
                            Log.e(TAG, "配置结果不变++++++++++++++++++++");
                            Log.e(TAG, "配置结果不变++++++++++++++++++++");
                            Log.e(TAG, "配置结果不变++++++++++++++++++++");
                            resetTempData();
                            getNewsListFromTask(TYPE_REFRESH);
                        }
                    } else {
                        Log.e(TAG, "获取配置失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error, such as a missing config key, ends the header refresh instead
                    // of loading news.
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Restarts normal-news paging: no docid, page 1 and no normal news, so blendData does not keep
     * pages from before the reload.
     */
    private void resetTempData() {
        jsonTemp = null;
        currentPage = 1;
        mNormalNewsList.clear();
    }


    /**
     * Sends one combined request for the 8 main sections, the notice bar and the carousel; on
     * success it replaces the category lists, re-blends the feed and updates per-section paging
     * state.
     */
    private void getNewsListFromTask(final int lodeType) {
        String url = Consts.GETNEWSLIST;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", "123456");
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("companyId", Consts.COMPANYID);
            jsonObject.put("productId", Consts.PRODUCTID);
            JSONObject mainjson = new JSONObject();
            // newsConfig is a JSON array whose entry i holds key "main"+(i+1) with a JSON string
            // giving jibie and pageCount, e.g. i=0 reads entry 0's "main1"; the array needs at
            // least 8 entries and mUpdateTimeList 8 windows.
            for (int i = 0; i < 8; i++) {
                JSONArray config = new JSONArray(newsConfig);
                JSONObject jconfig = config.getJSONObject(i);
                JSONObject jresult = new JSONObject(jconfig.getString("main" + (i + 1)));
                String jibie = jresult.getString("jibie");
                String pageCount = jresult.getString("pageCount");
                JSONObject mainbody = new JSONObject();
                mainbody.put("companyId", Consts.COMPANYID);
                mainbody.put("jibie", jibie);
                mainbody.put("currentPage", refreshIndexs[i]);
                mainbody.put("pageSize", Integer.parseInt(pageCount));
                JSONObject j = new JSONObject();
                j.put("field", "pushtime");
                j.put("sortType", "desc");
                mainbody.put("sortRule", j);
                mainbody.put("startTime", mUpdateTimeList.get(i).getStartTime());
                mainbody.put("endTime", mUpdateTimeList.get(i).getEndTime());
                JSONArray ja = new JSONArray();
                ja.put("头条");
                mainbody.put("cibiao", ja);
                mainjson.put("main" + (i + 1), mainbody);
            }
            jsonObject.put("mainNews", mainjson);

            // The notice bar always asks for page 1 with noticeConfig's pageSize.
            JSONObject noticebody = new JSONObject();
            JSONObject notice_config = new JSONObject(noticeConfig);
            int noticeSize = Integer.parseInt(notice_config.getString("pageSize"));
            noticebody.put("companyId", Consts.COMPANYID);
            noticebody.put("currentPage", 1);
            noticebody.put("pageSize", noticeSize);
            JSONArray ja = new JSONArray();
            ja.put("提示条");
            noticebody.put("cibiao", ja);
            JSONObject noticeSort = new JSONObject();
            noticeSort.put("field", "pushtime");
            noticeSort.put("sortType", "desc");
            noticebody.put("sortRule", noticeSort);
            jsonObject.put("notice", noticebody);
            // The carousel asks for page 1 with lunboConfig's pageSize, filtered by a fixed jibie
            // value and sorted by pushtime descending.
            JSONObject lunbobody = new JSONObject();
            JSONObject lunbo_config = new JSONObject(lunboConfig);
            lunbobody.put("companyId", Consts.COMPANYID);
            lunbobody.put("currentPage", 1);
            lunbobody.put("pageSize", Integer.parseInt(lunbo_config.getString("pageSize")));
            JSONObject lunboQuery = new JSONObject();
            lunboQuery.put("jibie", "置顶");
            lunbobody.put("queryJson", lunboQuery);
            JSONObject lunboSort = new JSONObject();
            lunboSort.put("field", "pushtime");
            lunboSort.put("sortType", "desc");
            lunbobody.put("sortRule", lunboSort);
            jsonObject.put("lunbo", lunbobody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d(TAG, "地址" + url);
        Log.d(TAG, "参数" + param);
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "获取首页数据 来源于缓存" + response.isFromCache());

                // Every category is parsed from the same response body.
                ArrayList<NewsInfo> mBannerTemp = AnalyzeResultTools.analyzeLunboList(response.get().toString());
                ArrayList<NewsInfo> mBehaviorTemp = AnalyzeResultTools.analyzeHomeBehaviorNewsList(response.get().toString());
                ArrayList<NewsInfo> mMainNewsTemp = AnalyzeResultTools.analyzeHomeMainNewsList(response.get().toString());
                ArrayList<NewsInfo> mNoticeTemp = AnalyzeResultTools.analyzeHomeNoticeNewsList(response.get().toString());
                mLiveTemp = AnalyzeResultTools.analyzeHomeLiveList(response.get().toString());
                mQuxianTemp = AnalyzeResultTools.analyzeHomeQuxianList(response.get().toString());
                mSpecialTemp = AnalyzeResultTools.analyzeHomeSpecialList(response.get().toString());

                // Carousel, behavior and main lists are replaced only when the response has items,
                // so an empty section keeps what was shown before; the notice list is always
                // replaced and may become empty.
                if (mBannerTemp.size() != 0) {
                    mBannerList.clear();
                    mBannerList.addAll(mBannerTemp);
                }
                if (mBehaviorTemp.size() != 0) {
                    mBehaviorList.clear();
                    mBehaviorList.addAll(mBehaviorTemp);
                }
                if (mMainNewsTemp.size() != 0) {
                    mMainNewsList.clear();
                    mMainNewsList.addAll(mMainNewsTemp);
                }
                mNoticeList.clear();
                mNoticeList.addAll(mNoticeTemp);
                // Blended before the banner and list are built, so initListView sees the merged
                // feed.
                blendData();
                initBannerList();
                initListView(lodeType);

                // Paging state is updated after the list is shown: page numbers from whether each
                // section filled its page, time windows from the items' pushtime values, and docid
                // from the main, notice and banner ids.
                updateRefreshIndex(AnalyzeResultTools.analyzeIsEnoughList(response.get().toString(), newsConfig));
                updateRefreshTime(AnalyzeResultTools.analyzeMainNewsUpdateTime(response.get().toString(), "pushtime"));
                updateLoadMoreId(null);
                // Only refreshes show the count here, as the size of the blended feed; TYPE_INIT
                // shows it through showFirstUpdateNotice when the adapter is built.
                if (lodeType == TYPE_REFRESH) {
                    showUpdateNotice(mNewsList.size());//展示更新个数提示
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });

    }


    //数据融合
    private void blendData() {
        // Order before any insertion: main news, then behavior news, then loaded normal news.
        mNewsList.clear();
        mNewsList.addAll(mMainNewsList);
        mNewsList.addAll(mBehaviorList);
        mNewsList.addAll(mNormalNewsList);

        // Notice spacing comes from noticeConfig's strategy; if it is missing or cannot be parsed,
        // 8 is kept.
        int index = 8;
        try {
            JSONObject j = new JSONObject(noticeConfig);
            index = j.getInt("strategy");
        } catch (Exception e) {
        }

        int j = 0;
        int length = mNoticeList.size();
        // A notice goes at 0 and then one every index+1 rows: after inserting at i the loop adds
        // index and then 1, so with index 8 and three notices they land at 0, 9 and 18, each
        // followed by 8 other rows; nothing is inserted when the combined list is empty.
        for (int i = 0; i < mNewsList.size(); i++) {
            if (j < length) {
                mNewsList.add(i, mNoticeList.get(j));
                j++;
                if (j >= length) {
                    break;
                }
            } else {
                break;
            }
            i = i + index;
        }
        // The special row goes in first, then the three response items by their own positions.
        blendSpecialNewsInfo();
        blendHonrizationList(mSpecialTemp, mLiveTemp, mQuxianTemp);
    }

    /**
     * Builds one special-topic row from specialConfig: Consts.IMAGETYPE_BIG is appended to a
     * non-empty zturln, zth5type "1" makes it h5link with zth5url, and a missing ztname or ztid
     * throws, so the row is skipped.
     */
    private void blendSpecialNewsInfo() {
        if (!TextUtils.isEmpty(specialConfig)) {
            try {
                JSONObject j = new JSONObject(specialConfig);
                NewsInfo item = new NewsInfo();
                if (j.has("zturln")) {
                    if (TextUtils.isEmpty(j.getString("zturln"))) {
                        item.setPicUrl("");
                    } else {
                        item.setPicUrl(j.getString("zturln") + Consts.IMAGETYPE_BIG);
                    }
                } else {
                    item.setPicUrl("");
                }
                if (j.has("zth5type")) {
                    if (j.getString("zth5type").equals("1")) {
                        item.setContextType("h5link");
                        item.setNewsUrl(j.getString("zth5url"));
                    } else {
                        item.setContextType("normal");
                    }
                } else {
                    item.setContextType("normal");
                }
                item.setTitle(j.getString("ztname"));
                item.setId(j.getString("ztid"));
                item.setSource("专题");
                item.setNewsType(PageViewListAdapter.SPECIALTYPE);
                // Inserted only when the feed has at least 2 rows; with notices it goes to index
                // 1, right after the notice blendData placed at 0.
                if (mNewsList.size() > 1) {
                    if (mNoticeList.size() > 0) {//有提示条时放在提示条之后
                        mNewsList.add(1, item);
                    } else {//无提示条时放在首位
                        mNewsList.add(0, item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts the three items one by one in descending getOrder, e.g. orders 5, 2 and 9 give
     * third, first, second.
     */
    private void blendHonrizationList(NewsInfo firstInfo, NewsInfo secondInfo, NewsInfo thirdInfo) {
        int order1 = firstInfo.getOrder();
        int order2 = secondInfo.getOrder();
        int order3 = thirdInfo.getOrder();
        if (order1 > order2) {
            if (order2 > order3) {//3,2,1
                blendLiveData(firstInfo);
                blendLiveData(secondInfo);
                blendLiveData(thirdInfo);
            } else if (order3 > order1) {//2,1,3
                blendLiveData(thirdInfo);
                blendLiveData(firstInfo);
                blendLiveData(secondInfo);
            } else {//3,1,2
                blendLiveData(firstInfo);
                blendLiveData(thirdInfo);
                blendLiveData(secondInfo);
            }
        } else {
            if (order2 < order3) {//1,2,3
                blendLiveData(thirdInfo);
                blendLiveData(secondInfo);
                blendLiveData(firstInfo);
            } else {
                if (order3 > order1) {//1,3,2
                    blendLiveData(secondInfo);
                    blendLiveData(thirdInfo);
                    blendLiveData(firstInfo);
                } else {//2,3,1
                    blendLiveData(secondInfo);
                    blendLiveData(firstInfo);
                    blendLiveData(thirdInfo);
                }
            }
        }
    }

    /**
     * position is a 0-based index among rows of type NEWSTYPE, PICNEWSTYPE or BIGPICNEWSTYPE, and
     * the item goes just before that row; e.g. rows [notice, news, news, special, news] with
     * position 2 reach temp 2 at i=4, so it lands at 4.
     */
    private void blendLiveData(NewsInfo info) {
        int position = info.getPosition();
        int index = mNewsList.size();
        int length = index;
        int temp = -1;
        // The range check uses the whole list size; a negative position or one not below the size
        // drops the item.
        if (position >= length || position < 0) {

        } else {
            for (int i = 0; i < length; i++) {
                String type = mNewsList.get(i).getNewsType();
                if (type.equals(PageViewListAdapter.NEWSTYPE) || type.equals(PageViewListAdapter.PICNEWSTYPE) || type.equals(PageViewListAdapter.BIGPICNEWSTYPE)) {
                    temp++;
                    if (temp == position) {
                        index = i;
                        break;
                    }
                }
            }
            // With fewer matching rows than position+1, index keeps the list size and the item is
            // appended at the end.
            mNewsList.add(index, info);
        }
    }

    //更新刷新页码，数据足够时翻页，否则重置为1
    private void updateRefreshIndex(ArrayList<Boolean> mList) {
        // One flag per main section in response order, e.g. [true, false] moves section 0 from
        // page 1 to 2 and puts section 1 back to 1.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i)) {
                refreshIndexs[i] += 1;
            } else {
                refreshIndexs[i] = 1;
            }
        }
        // The notice page in entry 8 follows the same rule, judged by whether the notices received
        // fill noticeConfig's pageSize; a parse failure leaves it unchanged.
        try {
            JSONObject j = new JSONObject(noticeConfig);
            int noticeSize = Integer.parseInt(j.getString("pageSize"));

            if (mNoticeList.size() < noticeSize) {
                refreshIndexs[8] = 1;
            } else {
                refreshIndexs[8] += 1;
            }
        } catch (Exception e) {

        }
    }

    //主条目更新时间
    private void updateRefreshTime(ArrayList<UpdateInfo> tempList) {
        // Entries with needCompare merge old and new windows: the old start is kept only when
        // compare2date(old, new) returns 1 and the old end only when it returns -1, otherwise the
        // new value is taken; other entries copy the new window; indexes assume tempList is no
        // longer than mUpdateTimeList.
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).isNeedCompare()) {
                String oldStart = mUpdateTimeList.get(i).getStartTime();
                String oldEnd = mUpdateTimeList.get(i).getEndTime();
                String newStart = tempList.get(i).getStartTime();
                String newEnd = tempList.get(i).getEndTime();

                String needTime;
                if (UtilsTools.compare2date(oldStart, newStart) == 1) {
                    needTime = oldStart;
                } else {
                    needTime = newStart;
                }
                mUpdateTimeList.get(i).setStartTime(needTime);
                String needTime1;
                if (UtilsTools.compare2date(oldEnd, newEnd) == -1) {
                    needTime1 = oldEnd;
                } else {
                    needTime1 = newEnd;
                }
                Log.e(TAG, "i :" + i + " start " + needTime + " end " + needTime1);
                mUpdateTimeList.get(i).setEndTime(needTime1);

            } else {
                mUpdateTimeList.get(i).setStartTime(tempList.get(i).getStartTime());
                mUpdateTimeList.get(i).setEndTime(tempList.get(i).getEndTime());
            }
        }
    }

    //加载更多docId
    private void updateLoadMoreId(ArrayList<NewsInfo> mTempList) {
        // Rebuilt from scratch on each call from main, notice and banner ids plus the given list's
        // ids; from load-more only the page just received is added, and behavior news ids are not
        // included.
        jsonTemp = null;
        jsonTemp = new JSONArray();
        for (int i = 0; i < mMainNewsList.size(); i++) {
            jsonTemp.put(mMainNewsList.get(i).getId());
        }
        for (int i = 0; i < mNoticeList.size(); i++) {
            jsonTemp.put(mNoticeList.get(i).getId());
        }
        for (int i = 0; i < mBannerList.size(); i++) {
            jsonTemp.put(mBannerList.get(i).getId());
        }
        if (mTempList != null) {
            for (int i = 0; i < mTempList.size(); i++) {
                jsonTemp.put(mTempList.get(i).getId());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_top:
                if (mListView != null) {
                    // The header view counts as position 0, so this scrolls to the carousel.
                    mListView.smoothScrollToPosition(0);
                }
                break;
            case R.id.nodata_layout:
                // Tapping the empty-state view retries the home-data request as TYPE_INIT with the
                // current config.
                getNewsListFromTask(TYPE_INIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request, and the failure callback in
        // getNormalNewsListFromTask rolls it back.
        currentPage++;
        getNormalNewsListFromTask();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging and asks for config again; the config response then picks TYPE_INIT or
        // TYPE_REFRESH.
        jsonTemp = null;
        currentPage = 1;
        mNormalNewsList.clear();
        getConfigFromTask();//更新配置文件

    }

    /**
     * Only status UPDATEHOMEDATA reloads, and only once newsConfig has been set, since the home
     * request is built from it.
     */
    @Subscribe
    public void updateFrame(UpdateFragmentUIEvent event) {
        Log.e(TAG, "updateLanmuById");
        if (event.status.equals("UPDATEHOMEDATA") && newsConfig != null) {
            jsonTemp = null;
            currentPage = 1;
            mNormalNewsList.clear();
            getNewsListFromTask(TYPE_REFRESH);
        }
    }

    /**
     * Polls every 800 ms until HomeNativeFragment.guideFinish is true, then shows feed rows plus
     * carousel items as the count.
     */
    private void showFirstUpdateNotice() {
        if (HomeNativeFragment.guideFinish) {
            showUpdateNotice(mNewsList.size() + mBannerList.size());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFirstUpdateNotice();
                }
            }, 800);
        }
    }

    /**
     * Also ends the header refresh, so every path that shows a count stops it; the notice hides
     * 1000 ms later.
     */
    private void showUpdateNotice(int number) {
        updateNotice.setText("成功为您推荐了" + number + "条内容");
        updateNotice.setVisibility(View.VISIBLE);
        mPullToRefreshView.onHeaderRefreshComplete();
        NoticeScaleAnimatior();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNotice.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void NoticeScaleAnimatior() {
        // Stretches the notice horizontally to 1.3 times and back over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(updateNotice, "scaleX", 1f, 1.3f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling stops; the to-top button shows once the first visible position
        // is past 3, with the header counted as position 0.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mListView.getFirstVisiblePosition() > 3) {
                mTop.setVisibility(View.VISIBLE);
            } else {
                mTop.setVisibility(View.GONE);
            }
            // With the header at position 0, position mNewsList.size() is the last feed row; while
            // it is not visible, any footer refresh is ended.
            if (mListView.getLastVisiblePosition() < mNewsList.size()) {//未滑到底部
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
