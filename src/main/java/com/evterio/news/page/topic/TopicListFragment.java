/*
 * Loads a paged list of articles for one topic tab and keeps the shown items in sync with later
 * changes. getDataFromBundle reads the values set by newInstance and registers with EventBus;
 * onDestroy unregisters. requestData picks an endpoint and asks for 10 items per page. Each
 * ArticleInfo is wrapped in a type-5 Model, passed to loadSuccess, and sent on to a batch
 * view-count request. That request's answer patches view counts into the same models and redraws
 * them. onResume applies a pending like change from ViewCountApi only while this tab is the
 * selected one. The EventBus handlers update follow state and play the like animation.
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
import com.alibaba.fastjson.JSONObject;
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
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.show.TopicItemResultNew;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends BaseRecyclerViewFragment {
    private CommonListAdapter mAdapter;
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TAB_POSITION = "tab_position";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private static final String IS_TOTAL = "IS_TOTAL";
    private static final String IS_TOPIC = "IS_TOPIC";
    private String topicId;
    private String companyId;
    /**
     * A single buffer that is cleared on each list response. It is passed to the adapter and later
     * scanned by queryViewCount to patch view counts.
     */
    private List<Model> itemDatas;
    private boolean isTotal;
    private boolean isTopic;
    private String productId;
    /**
     * This page's tab index, compared with RippleApi's selected tab in onResume.
     */
    private int position;
    /**
     * Stays -1 until onResume takes an item position from ViewCountApi.
     */
    private int currentPosition = -1;
    public static TopicListFragment newInstance(String topicId, String companyId, boolean isTotal, boolean isTopic, int position) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_COMPNYID, companyId);
        bundle.putBoolean(IS_TOTAL, isTotal);
        bundle.putBoolean(IS_TOPIC, isTopic);
        bundle.putInt(TAB_POSITION,position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        // The check comes first because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPNYID);
        isTotal = getArguments().getBoolean(IS_TOTAL, false);
        // Defaults to true when missing, which selects the special-doc endpoints in requestData.
        isTopic = getArguments().getBoolean(IS_TOPIC, true);
        position = getArguments().getInt(TAB_POSITION);
        // The product id is derived from the company id and is added to every list URL.
        productId = OnAirConsts.getProductId(companyId);
        itemDatas = new ArrayList<>();
    }

    @Override
    public void requestData(final int pageIndex) {
        String specialDocListAPIUrl;
        Map<String, String> map = new HashMap<>();
        // Topic tabs send the id as "id", using the whole-topic list for the total tab and the
        // sub-special list otherwise. Other content sends it as "cbid".
        if (isTopic) {
            specialDocListAPIUrl = isTotal ? Api.querySpecialDocList(companyId, productId) : Api.querySubSpecialDocList(companyId, productId);
            map.put("id", topicId);
        } else {
            specialDocListAPIUrl = Api.queryReleaseContent(companyId, productId);
            map.put("cbid", topicId);
        }
        // The page size is fixed at 10. Page 1 is treated as the first page by loadSuccess and
        // loadFailed.
        map.put("currentPage", pageIndex + "");
        map.put("pageNum", 10 + "");
        Log.i("TAG", "isTopic"+map.toString());
        Log.i("TAG", "isTopic"+specialDocListAPIUrl);
        DefaultHttpManager.getInstance().callForStringData(1, specialDocListAPIUrl, map, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                loadFailed(pageIndex);
            }

            @Override
            public void handleResponse(String response) {
                TopicItemResultNew tirn = JSON.parseObject(response, TopicItemResultNew.class);
                if (tirn != null && tirn.getCode() == 0) {
                    // This assumes that a code 0 response carries an ArticleInfoModel.
                    List<ArticleInfo> results = tirn.getData().getResults();
                    // The buffer is cleared even when results are empty. loadSuccess then gets an
                    // empty list, which shows the empty state on page 1.
                    itemDatas.clear();
                    if (results != null && results.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        Model model;
                        for (ArticleInfo articleInfo : results) {
                            model = new Model();
                            // Joins the doc ids with commas. For ids a and b the builder holds
                            // "a,b,", and the trailing comma is removed to give "a,b". This runs
                            // only for a non-empty result, so there is always a comma to delete.
                            builder.append(articleInfo.getDocid()).append(",");
                            model.setType(5);
                            model.setArticleModel(articleInfo);
                            itemDatas.add(model);
                        }
                        String beCountIds = builder.deleteCharAt(builder.length() - 1).toString();
                        // The view-count request starts before loadSuccess shows the page, and its
                        // answer arrives later on its own.
                        queryViewCount(pageIndex, beCountIds);
                    }
                    loadSuccess(pageIndex, itemDatas);
                } else {
                    loadFailed(pageIndex);
                }
            }
        });
    }

    private void queryViewCount(final int pageIndex, String beCountIds) {
        String viewCountAPIUrl = Api.queryPvUvNumBatch();
        Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        map.put("beCountIds", beCountIds);
        DefaultHttpManager.getInstance().callForStringData(false, 1, viewCountAPIUrl, map, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {

            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    if (dataJson != null) {
                        JSONObject pvResultsJson = dataJson.getJSONObject("pvResults");
                        if (pvResultsJson != null && itemDatas != null && !itemDatas.isEmpty()) {
                            for (Model model : itemDatas) {
                                ArticleInfo articleInfo = model.getArticleModel();
                                String docId = articleInfo.getDocid();
                                // Only docs listed in pvResults get a new count; the others keep
                                // theirs.
                                if (pvResultsJson.containsKey(docId)) {
                                    articleInfo.setViewCount(pvResultsJson.getInteger(docId));
                                }
                            }
                            // refreshAll redraws the whole list without inserting the items again.
                            loadSuccess(pageIndex, itemDatas, true);
                        }
                    }
                }
            }
        });
    }

    private void loadSuccess(int pageIndex, List<Model> itemDatas) {
        loadSuccess(pageIndex, itemDatas, false);
    }

    /**
     * On page 1, outside a refresh, the adapter is cleared first. start is the item count before
     * setModels and end is the count after it, so only the new range is announced. For example,
     * with 10 items shown and 20 after setModels, 10 items are inserted from index 10. If
     * setModels leaves the adapter empty, the whole list is redrawn.
     */
    private void loadSuccess(int pageIndex, List<Model> itemDatas, boolean refreshAll) {
        if (itemDatas != null && itemDatas.size() > 0) {
            if (pageIndex == 1 && !refreshAll) {
                requestComplete();
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
            }
            int start = 0;
            int end = 0;
            hasMoreData(itemDatas.size(), pageIndex);
            if (mAdapter.getModels().size() > 0) {
                start = mAdapter.getModels().size();
            }
            if (refreshAll) {
                mAdapter.notifyDataSetChanged();
                return;
            }
            mAdapter.setModels(itemDatas);
            if (mAdapter.getModels().size() > 0) {
                end = mAdapter.getModels().size();
            }
            if (end > 0) {
                mAdapter.notifyItemRangeInserted(start, end - start);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty first page clears the list and shows the empty state. An empty later page
            // keeps the shown items and reports zero new ones.
            if (pageIndex == 1) {
                mAdapter.getModels().clear();//清空列表内容
                mAdapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                hasMoreData(0, pageIndex);
            }
        }
    }

    /**
     * A failed first page clears the list and shows the network error view. A failed later page
     * keeps the shown items and reports zero new ones.
     */
    private void loadFailed(int pageIndex) {
        if (pageIndex == 1) {
            mAdapter.getModels().clear();//清空列表内容
            mAdapter.notifyDataSetChanged();
            requestNetError();
        } else {
            hasMoreData(0, pageIndex);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // mAdapter is created here. The load methods and event handlers rely on it existing before
        // they run.
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only item views that contain a video player carry a data source. Its first entry
                // is a map whose default URL key holds the video address.
                VideoPlayerStandard videoPlayerStandard = view.findViewById(R.id.jz_video);
                Object[] objects = null;
                if (videoPlayerStandard != null) {
                    objects = videoPlayerStandard.dataSourceObjects;
                }
                LinkedHashMap linkedHashMap = null;
                String videoUrl = "";
                if (objects != null)
                    linkedHashMap = (LinkedHashMap) objects[0];
                if (linkedHashMap != null)
                    videoUrl = (String) linkedHashMap.get("URL_KEY_DEFAULT");
                // The data source JZMediaManager is currently playing.
                String url = (String) JZMediaManager.getCurrentDataSource();
                // release playback when the detached item holds the currently playing video
                if (videoPlayerStandard != null && !TextUtils.isEmpty(videoUrl)) {
                    // When nothing is playing, a fixed string is tested instead, because
                    // contains("") would match every URL.
                    if (videoUrl.contains(TextUtils.isEmpty(url) ? "111" : url))
                        JZVideoPlayer.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //字体大小设置改变则刷新列表
        if (RippleApi.getInstance().isFontSizeChange()) {
            mAdapter.notifyDataSetChanged();
            // The flag is cleared after one redraw, so later resumes skip it.
            RippleApi.getInstance().setFontSizeChange(false);
        }
        // Only a ViewCountApi record with action type 12 and a valid item position is applied
        // here.
        if (ViewCountApi.getInstance().getActionType() == 12) {
            if (ViewCountApi.getInstance().getItemPosition() > -1) {
                // Item positions belong to one tab's list, so only the selected tab applies the
                // record.
                if (position != RippleApi.getInstance().getTabPosition()) return;
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                List<Model> models = mAdapter.getModels();
                // Skips the update when the recorded position is outside the current list.
                if (models == null || models.isEmpty() || models.size() <= currentPosition) return;
                ArticlesListInfo articlesListInfo = models.get(currentPosition).getArticlesListInfo();
                // The doc id must also match, so a list that changed since the record was made
                // does not get a wrong item patched.
                if (articlesListInfo != null && articlesListInfo.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                    if (ViewCountApi.getInstance().isRefreshItem()) {
                        boolean isLike = ViewCountApi.getInstance().isLiked();
                        articlesListInfo.setLikeNum(ViewCountApi.getInstance().getViewCount());
                        articlesListInfo.setIsPushUp(isLike ? "yes" : "no");
                    }
                    // The "like" payload allows a partial rebind. The record is reset only after
                    // it has been applied, so a non-matching tab leaves it for the right one.
                    mAdapter.notifyItemChanged(currentPosition, "like");
                    ViewCountApi.getInstance().reset();
                }
            }
        }
    }

    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        if(event==null || TextUtils.isEmpty(event.status)) {
            return;
        }
        for(int i=0;i<mAdapter.getModels().size();i++) {
            ArticlesListInfo articlesListInfo = mAdapter.getModels().get(i).getArticlesListInfo();
            if(articlesListInfo!=null && event.userId.equals(articlesListInfo.getUserid())) {
                articlesListInfo.setIsFollow(event.status);
                mAdapter.notifyItemChanged(i,"attention");
            }
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        if(event.add == 1){
            showLikeAnim();
        }
    }

    @Override public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
