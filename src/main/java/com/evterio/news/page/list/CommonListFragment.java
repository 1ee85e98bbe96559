/*
 * Shows one channel tab as a paged list, loading each page through CommonListApi and displaying it
 * with CommonListAdapter. getDataFromBundle reads the arguments set by a newInstance factory,
 * builds the API and registers for EventBus events. loadSucceeded and loadFailed receive the
 * pages, clearing the list on page 1 and otherwise appending. Runs of type-17 models in a page are
 * merged into single waterfall rows before reaching the adapter, and a first page made of exactly
 * one type-17 model switches the list to waterfall mode until the next page 1. On resume and
 * through events it patches rows changed elsewhere, and it releases the video player of an item
 * that scrolls away.
 */
package com.evterio.news.page.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.network.CommonListApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonListFragment extends BaseRecyclerViewFragment implements CommonListApi.GetDataListener {


    private static final String TAG = "CommonListFragment";

    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";
    private static final String TAB_MODEL_LIST = "tab_model_lists";

    private ChannelItem channelItem;
    private CommonListApi commonListApi;
    private CommonListAdapter adapter;

    private int position;
    private int currentPosition = -1;

    private List<Model> modelList;
    private List<Model> waterList;
    private boolean isWaterList = false;
    private boolean isMini = false;
    /**
     * subItems is cast to ArrayList for the Bundle, so any other List type throws
     * ClassCastException. isMini is not stored here and reads back as false.
     */
    public static CommonListFragment newInstance(ChannelItem channelItem, int tabPosition, List<ChannelItem> subItems) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        args.putInt(TAB_POSITION, tabPosition);
        args.putParcelableArrayList(TAB_MODEL_LIST, (ArrayList<? extends Parcelable>) subItems);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores isMini but no sub-item list, so getAdapter later hands null lists to the adapter.
     */
    public static Fragment newInstance(ChannelItem channelItem, int tabPosition, boolean isMini) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        args.putInt(TAB_POSITION, tabPosition);
        args.putBoolean("isMini", isMini);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // release the playing video when its item scrolls out
                VideoPlayerStandard mVideoPlayer = view.findViewById(R.id.jz_video);
                // The detached item's player is compared with the media manager's current source,
                // and all videos are released only when the item's default URL contains that
                // source, so another item scrolling off leaves playback running. Only the first
                // data source map is consulted.
                LinkedHashMap map = null;
                if (mVideoPlayer != null && mVideoPlayer.dataSourceObjects != null)
                    map = (LinkedHashMap) mVideoPlayer.dataSourceObjects[0];
                String url = "";
                if (map != null) {
                    url = (String) map.get("URL_KEY_DEFAULT");
                }
                String playUrl = (String) JZMediaManager.getCurrentDataSource();
                if (mVideoPlayer != null && !TextUtils.isEmpty(url) && url.contains(TextUtils.isEmpty(playUrl) ? "111" : playUrl)) {
                    JZVideoPlayer.releaseAllVideos();
                }

            }
        });
    }

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        channelItem = getArguments().getParcelable(TAB_MODEL);
        position = getArguments().getInt(TAB_POSITION);
        isMini = getArguments().getBoolean("isMini");
        // Stores the mini flag under the key isMini in SpManager, in addition to keeping it in the
        // field used by requestData.
        SpManager.getInstance().set("isMini",isMini);
        modelList = new ArrayList<>();
        waterList = new ArrayList<>();
        commonListApi = new CommonListApi(channelItem);
        commonListApi.setListener(this);
        // The check lets this run again without a second registration, which EventBus rejects;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int pageNo) {
        // Mini tabs use a separate request method; both answer through the listener set in
        // getDataFromBundle.
        if (!isMini)
            commonListApi.requestData(pageNo);
        else
            commonListApi.requestDataMini(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {

        // Null when the fragment came from the isMini factory. The adapter is kept in a field
        // because the load callbacks, onResume and the event handlers all use it.
        ArrayList<ChannelItem> models = getArguments().getParcelableArrayList(TAB_MODEL_LIST);
        adapter = new CommonListAdapter(channelItem);
        adapter.setLists(models);
        return adapter;
    }

    @Override
    public void loadFailed(int pNo) {
        // A page-1 failure empties the list and shows the error state; a failure on a later page
        // keeps the loaded rows and reports zero new items to parsePageDataHome.
        if (pNo == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError(); } else {
            parsePageDataHome(0, pNo);
        }
    }


    @Override
    public void loadSucceeded(int pNo, ArrayList<Model> models) {
        // Both scratch lists are reused by every call and emptied first, so each call handles only
        // its own page.
        waterList.clear();
        modelList.clear();
        if (models != null && models.size() > 0) {
            if (pNo == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                // Waterfall mode is chosen only when page 1 holds exactly one model and that model
                // is type 17; later pages keep the mode decided on page 1.
                isWaterList = 17 == models.get(0).getType() && models.size() == 1;
            }
            // Mode and page number reach the adapter before setModels, which branches on the mode.
            adapter.setIsWater(isWaterList);
            adapter.setPNo(pNo);
            parsePageDataHome(models.size(), pNo);
            if (isWaterList) {
                // In waterfall mode only the page's first model is used, and only when it is type
                // 17.
                if (17 == models.get(0).getType()) {
                    waterList.add(models.get(0));
                }
                addWaterList();
                adapter.setModels(modelList);
                adapter.notifyDataSetChanged();
            } else {
                // oldSize is the row count before this page and pOldSize the count after it, so
                // the page's rows are announced as one inserted range.
                int oldSize = 0;
                int pOldSize = 0;
                if (adapter.getModels().size() > 0) {
                    oldSize = adapter.getModels().size();
                }
                for (int i = 0; i < models.size(); i++) {
                    // Consecutive type-17 models gather in waterList. The group is merged when the
                    // next model's src differs, when a non-17 model arrives, or after the loop.
                    // Example: 17 with src a, 17 with a, 17 with b, then a type 5 become a
                    // waterfall row for a, a waterfall row for b, and the type-5 row.
                    if (17 == models.get(i).getType()) {
                        waterList.add(models.get(i));
                        if ((i + 1) < models.size() && !models.get(i).getSrc().equals(models.get(i + 1).getSrc())) {
                            addWaterList();
                        }
                    } else {
                        addWaterList();
                        modelList.add(models.get(i));
                    }
                }
                addWaterList();
                adapter.setModels(modelList);
                if (adapter.getModels().size() > 0) {
                    pOldSize = adapter.getModels().size();
                }
                if (pOldSize > 0) {
                    // Example: with 10 rows before and 3 added by this page, this calls
                    // notifyItemRangeInserted(10, 3); when no rows exist at all, the whole set is
                    // refreshed.
                    adapter.notifyItemRangeInserted(oldSize, pOldSize - oldSize);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // An empty page 1 clears the list and shows the empty state; an empty later page only
            // reports zero new items.
            if (pNo == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, pNo);
            }
        }
    }

    // merges the collected waterfall models into one waterfall item
    private void addWaterList() {
        // The new row carries the sub-models of all collected models in order, and the src of the
        // last one, since each pass overwrites it. Models with null sub-models add nothing. The
        // method does nothing when nothing was collected, and it empties waterList after
        // appending.
        if (waterList.size() > 0) {
            Model model = new Model();
            model.setType(17);
            List<Model> subModels = new ArrayList<>();
            for (int i = 0; i < waterList.size(); i++) {
                model.setSrc(waterList.get(i).getSrc());
                if (waterList.get(i).getSubModels() != null) {
                    for (int j = 0; j < waterList.get(i).getSubModels().size(); j++) {
                        subModels.add(waterList.get(i).getSubModels().get(j));
                    }
                }
            }
            model.setSubModels(subModels);
            modelList.add(model);
            waterList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A font size change elsewhere triggers one full rebind, after which the global flag is
        // cleared so the rebind is not repeated.
        if (RippleApi.getInstance().isFontSizeChange()) {
            adapter.notifyDataSetChanged();
            RippleApi.getInstance().setFontSizeChange(false);
        }

        // Action 12 with a saved item position is handled only by the tab whose position matches
        // the current tab, and the row at that position must still hold the same docid before
        // values are copied into it.
        if (ViewCountApi.getInstance().getActionType() == 12 && ViewCountApi.getInstance().getItemPosition() > -1) {

            if (position == RippleApi.getInstance().getTabPosition()) {
                currentPosition = ViewCountApi.getInstance().getItemPosition();
                ShortVideoInfoModel infoModel = adapter.getModels().get(currentPosition).getShortVideoInfoModel();
                if (infoModel != null) {
                    if (infoModel.getDocid().equals(ViewCountApi.getInstance().getDocId())) {
                        if (ViewCountApi.getInstance().isRefreshItem()) {
                            boolean isLike = ViewCountApi.getInstance().isLiked();
                            infoModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
                            infoModel.setIsPushUp(isLike ? "yes" : "no");
                        }
                        if (ViewCountApi.getInstance().getRefreshViewCount() != -1) {
                            infoModel.setViewCount(ViewCountApi.getInstance().getRefreshViewCount());
                        }
                        if (ViewCountApi.getInstance().isComment() && ViewCountApi.getInstance().getCommentNum() > - 1) {
                            infoModel.setCommentNum(ViewCountApi.getInstance().getCommentNum());
                        }
                        // A partial rebind with payload like, then a reset so the same result is
                        // not applied again.
                        adapter.notifyItemChanged(currentPosition, "like");
                        ViewCountApi.getInstance().reset();
                    }
                }

            }
        }

        // For action 9 the follow state is broadcast only when a docId is present, but the current
        // tab resets the state either way.
        if (ViewCountApi.getInstance().getActionType() == 9 && ViewCountApi.getInstance().getItemPosition() > -1) {
            if (position == RippleApi.getInstance().getTabPosition()) {
                if (!TextUtils.isEmpty(ViewCountApi.getInstance().getDocId())) {
                    EventBus.getDefault().post(new MediaNumberFollowEvent(ViewCountApi.getInstance().getIsFollow()));
                }
                ViewCountApi.getInstance().reset();

            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        // Every registered tab receives the event, but only the one matching the current tab
        // position refreshes.
        if (position == RippleApi.getInstance().getTabPosition()) {
            startRefresh();
        }
    }

    @Subscribe
    public void updateAttentionStatus(AttentionEvent event) {
        // Events without a status are ignored.
        if (event == null || TextUtils.isEmpty(event.status)) {
            return;
        }

        // Every short-video row whose user id matches the event's userId is updated and rebound
        // with payload attention, so several rows by one user all change.
        for (int i = 0; i < adapter.getModels().size(); i++) {

            Model temp = adapter.getModels().get(i);

            ShortVideoInfoModel infos = temp.getShortVideoInfoModel();

            if (infos != null) {
                if (event.userId.equals(infos.getUserid())) {

                    infos.setIsFollow(event.status);
                    adapter.notifyItemChanged(i, "attention");
                }
            }


        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        // The animation plays only when add equals 1.
        if (event.add == 1) {

            showLikeAnim();
        }
    }

    @Override
    protected void showShimmerAdapter(int itemType) {

        // The itemType argument is ignored. The shimmer layout is chosen by the tab name stored in
        // the arguments and defaults to the left-text-right-picture layout; several names share
        // one layout.
        ChannelItem channelItem = (ChannelItem) getArguments().getParcelable(TAB_MODEL);
        String tabName = channelItem.getName();
        int i = R.layout.shimmer_commonlist_item_lefttextrightpic;
        if ("微视频".equals(tabName)) {
            i = R.layout.shimmer_commonlist_item_shortvideo;
        } else if ("专题".equals(tabName)) {
            i = R.layout.shimmer_commonlist_item_shortvideo;
        } else if ("七彩号".equals(tabName)) {
            i = R.layout.shimmer_colorful_item_shortvideo;
        } else if ("政务".equals(tabName) || "便民".equals(tabName)) {
            i = R.layout.shimmer_link_grid_government_item;
        } else if ("应急".equals(tabName)) {
            i = R.layout.shimmer_link_list_government_item;
        }

        super.showShimmerAdapter(i);
    }
}
