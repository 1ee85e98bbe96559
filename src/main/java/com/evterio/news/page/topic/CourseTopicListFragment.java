/*
 * Shows a paged list of course articles for a topic or release channel, with an introduction
 * header row built from the arguments. newInstance packs the arguments and getDataFromBundle reads
 * them into fields, registers for EventBus and builds the header row. requestData reads those
 * fields and chooses an endpoint, keeps only type 3 articles, and passes the rows to loadSuccess
 * or loadFailed, which fill the adapter made in getAdapter. onResume applies font-size changes and
 * like changes recorded elsewhere. The EventBus subscribers update follow status and play the like
 * animation.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.CourseSpecialIntroductionBean;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 栏目 
 */
public class CourseTopicListFragment extends BaseRecyclerViewFragment {

    /**
     * Argument keys; each is written in newInstance and read back in getDataFromBundle under the
     * same constant.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private static final String TAB_POSITION = "tab_position";
    private String topicId;
    private boolean isTotal, isTopic;
    private String companyId;
    /**
     * Tab index of this fragment, compared in onResume with the stored tab position so only the
     * matching tab applies a returning like change.
     */
    private int position;
    private CommonListAdapter mAdapter;
    /**
     * Rows parsed from the latest response; it is cleared at the start of each response and on a
     * first-page failure, so pages never pile up in it.
     */
    private List<Model> itemDatas;
    private String productId;
    private int currentPosition = -1;
    private static final String IS_TOTAL = "IS_TOTAL";
    private static final String IS_TOPIC = "IS_TOPIC";
    private static final String INTRODUCTION_NAME = "introductionName";
    private static final String COURSE_DESCRIPTION = "courseDescription";
    private static final String LIST_NAME = "listName";
    private String mCourseTitle;
    private String mCourseDescription;
    private String mCourseListName;
    /**
     * Header row built once from the arguments and put first on every first-page load, whether it
     * succeeds, is empty or fails, so the introduction shows even with no articles.
     */
    private Model model;

    public static CourseTopicListFragment newInstance(String topicId, String companyId, boolean isTotal, boolean isTopic, int position,
                                                      String course_title, String courseListName, String courseDescription) {
        CourseTopicListFragment fragment = new CourseTopicListFragment();
        Bundle args = new Bundle();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_COMPNYID, companyId);
        args.putBoolean(IS_TOTAL, isTotal);
        args.putBoolean(IS_TOPIC, isTopic);
        args.putInt(TAB_POSITION, position);
        args.putString(COURSE_DESCRIPTION, courseDescription);
        args.putString(INTRODUCTION_NAME, course_title);
        args.putString(LIST_NAME, courseListName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the fields requestData depends on and builds the header row. The isRegistered check
     * keeps repeat calls from subscribing twice, and onDestroy undoes the registration.
     */
    @Override
    public void getDataFromBundle() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        topicId = bundle.getString(TOPIC_ID);
        companyId = bundle.getString(TOPIC_COMPNYID);
        isTotal = bundle.getBoolean(IS_TOTAL, false);
        // A bundle without this flag defaults to true and takes the special-list endpoints.
        isTopic = bundle.getBoolean(IS_TOPIC, true);
        position = bundle.getInt(TAB_POSITION);
        productId = OnAirConsts.getProductId(companyId);

        mCourseTitle = bundle.getString(INTRODUCTION_NAME);
        mCourseDescription = bundle.getString(COURSE_DESCRIPTION);
        mCourseListName = bundle.getString(LIST_NAME);
        itemDatas = new ArrayList<>();
        model = new Model();
        CourseSpecialIntroductionBean courseSpecialIntroductionBean = new CourseSpecialIntroductionBean();
        courseSpecialIntroductionBean.setCourseDescription(mCourseDescription);
        courseSpecialIntroductionBean.setCourseListName(mCourseListName);
        courseSpecialIntroductionBean.setCourseTitle(mCourseTitle);
        model.setType(22);
        model.setCourseSpecialIntroductionBean(courseSpecialIntroductionBean);

    }

    /**
     * isTopic with isTotal queries the full special list, and isTopic alone the sub list, both
     * keyed by id; otherwise release content is keyed by cbid. Pages are requested ten at a time.
     */
    @Override
    public void requestData(int page_no) {
        String url;
        Map<String, String> params = new HashMap<>();
        if (isTopic) {
            if (isTotal) {
                url = Api.querySpecialDocList(companyId, productId);
            } else {
                url = Api.querySubSpecialDocList(companyId, productId);
            }
            params.put("id", topicId);
        } else {
            url = Api.queryReleaseContent(companyId, productId);
            params.put("cbid", topicId);
        }
        params.put("currentPage", String.valueOf(page_no));
        params.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                TopicItemResult topicItemResult = JSON.parseObject(response, TopicItemResult.class);
                // A null parse result or any non-zero code goes to loadFailed, while an empty
                // result list still counts as success.
                if (topicItemResult != null && topicItemResult.getCode() == 0) {
                    ArticlesListModel data = topicItemResult.getData();
                    List<ArticlesListInfo> list = data.getResults();
                    itemDatas.clear();
                    if (list != null && list.size() > 0) {
                        for (ArticlesListInfo info : list) {
                            // only articles of type 3 are listed
                            if (3 == info.getArticleType()) {
                                Model model = new Model();
                                model.setType(23);
                                model.setArticlesListInfo(info);
                                itemDatas.add(model);
                            }
                        }
                    }
                    // Example: a page of 10 articles where 7 have type 3 hands 7 rows here.
                    loadSuccess(page_no, itemDatas);
                } else {
                    loadFailed(page_no);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                loadFailed(page_no);
            }
        });
    }

    /**
     * On page 1 the header is prepended and the adapter emptied first, so a refresh replaces
     * rather than appends; hasMoreData then counts the header, so 10 articles there report 11. The
     * notified insert range is the growth of the adapter's model count across setModels, e.g. 5
     * rows before and 8 after inserts 3 rows at 5.
     */
    private void loadSuccess(int page_no, List<Model> items) {
        if (items != null && items.size() > 0) {
            if (page_no == 1) {
                requestComplete();
                items.add(0, model);
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
            }
            hasMoreData(items.size(), page_no);
            int curSize = 0;
            if (mAdapter.getModels().size() > 0) {
                curSize = mAdapter.getModels().size();
            }
            mAdapter.setModels(items);
            int total = 0;
            if (mAdapter.getModels().size() > 0) {
                total = mAdapter.getModels().size();
            }
            if (total > 0) {
                mAdapter.notifyItemRangeInserted(curSize, total - curSize);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            //加载第一页时如果还没数据
            if (page_no == 1) {
                // An empty first page shows the header alone, while an empty later page only
                // reports that no more data follows.
                mAdapter.getModels().clear();
                List<Model> list = new ArrayList<>();
                list.add(0,model);

                mAdapter.setModels(list);
                mAdapter.notifyDataSetChanged();
                requestComplete();
            } else {
                hasMoreData(0, page_no);
            }
        }
    }

    /**
     * A first-page failure shows just the header, like the empty case; a later-page failure
     * reports no more data and keeps the rows already shown.
     */
    private void loadFailed(int page_no) {
        if (page_no == 1) {
            mAdapter.getModels().clear();
            itemDatas.clear();
            itemDatas.add(0,model);
            mAdapter.setModels(itemDatas);
            mAdapter.notifyDataSetChanged();
            requestComplete();
        } else {
            hasMoreData(0, page_no);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }

    @Override
    protected void addAction() {
        //该方法处理视频流的视频，在滑动过程中还占有着滑出屏幕的视频
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, the URL_KEY_DEFAULT entry of its player's first
                // data source map is read. All videos are released only if that URL contains the
                // source now playing, so scrolling away a row that is not playing leaves playback
                // alone.
                VideoPlayerStandard jz_video = view.findViewById(R.id.jz_video);
                Object[] objects = null;
                if (jz_video != null) {
                    objects = jz_video.dataSourceObjects;
                }
                LinkedHashMap<Object, String> map = null;
                if (objects != null) {
                    map = (LinkedHashMap<Object, String>) objects[0];
                }
                String url_key_default = "";
                if (map != null) {
                    url_key_default = map.get("URL_KEY_DEFAULT");
                }
                String currentDataSource = (String) JZMediaManager.getCurrentDataSource();
                // An empty current source is replaced by a fixed string, because contains with an
                // empty string would be true for any URL.
                String data_source = TextUtils.isEmpty(currentDataSource) ? "111" : currentDataSource;
                if (jz_video != null && !TextUtils.isEmpty(url_key_default) && url_key_default.contains(data_source)) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending font-size change redraws every row once and clears the flag.
        if (RippleApi.getInstance().isFontSizeChange()) {
            mAdapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }

        /*处理从DetailActivity过来时的点赞数量变化*/
        if (ViewCountApi.getInstance().getActionType() == 12
                && ViewCountApi.getInstance().getItemPosition() > -1
                && position == RippleApi.getInstance().getTabPosition()) {
            // Applies only with action type 12, a stored row index and a matching tab. The row's
            // docid must equal the recorded one; then the like count and state are copied if a
            // refresh is requested, the row is redrawn with the like payload and the record is
            // reset, so it applies once.
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            ArticlesListInfo info = mAdapter.getModels().get(currentPosition).getArticlesListInfo();
            if (info == null) {
                return;
            }
            if (info.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                if (ViewCountApi.getInstance().isRefreshItem()) {
                    boolean isLike = ViewCountApi.getInstance().isLiked();
                    int count = ViewCountApi.getInstance().getViewCount();
                    info.setLikeNum(count);
                    info.setIsPushUp(isLike ? "yes" : "no");
                }
                mAdapter.notifyItemChanged(currentPosition, "like");
                ViewCountApi.getInstance().reset();
            }
        }
    }

    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        // Every row whose author id equals the event's user id takes the new status, so several
        // articles by one author all update. Rows without article info are skipped, and events
        // with an empty status are ignored.
        if (event != null && !TextUtils.isEmpty(event.status)) {
            for (int i = 0; i < mAdapter.getModels().size(); i++) {
                ArticlesListInfo detailBaseInfo = mAdapter.getModels().get(i).getArticlesListInfo();
                if (detailBaseInfo == null) {
                    continue;
                }
                if (event.userId.equals(detailBaseInfo.getUserid())) {
                    detailBaseInfo.setIsFollow(event.status);
                    mAdapter.notifyItemChanged(i, "attention");
                }
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // The animation plays only when add is 1.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in getDataFromBundle.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
