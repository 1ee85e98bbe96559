/*
 * Turns a list of Model rows into RecyclerView items, with one custom view class per row type.
 * getItemViewType reads each model's type, turning new-banner type 16 with a non-zero style into
 * 24. onCreateViewHolder builds the matching view, and onBindViewHolder casts the holder's view
 * back and feeds it the part of the model it needs, often choosing by the model's src string. The
 * owner fills rows through setModels, which appends a page or, in waterfall mode, replaces the
 * rows and also collects them in a second list that is handed whole to the waterfall view. Audio
 * state, page number and mode set through setters are read only at bind time, so callers must
 * notify the adapter after changing them.
 */
package com.evterio.news.page.list;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemBroadView;
import com.evterio.news.page.list.items.ItemCourseIntroductionView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkGovernmentView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemNewBannerGallery;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSmallVideoView;
import com.evterio.news.page.list.items.ItemSomePicsView;
import com.evterio.news.page.list.items.ItemWaterFallView;
import com.evterio.news.page.list.items.NewItemHoriPicsView;
import com.evterio.news.page.list.items.ScrollArticleView;
import com.evterio.news.page.list.items.listenprogram.ItemListenProgram;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {


    /**
     * Rows in display order, read by position in getItemViewType and onBindViewHolder; the first
     * getModels call creates an empty list if none was set.
     */
    private List<Model> models;
    /**
     * Sub-channel list handed to each type-3 view when it is created, so setLists must come before
     * the first holder of that type is built.
     */
    private List<ChannelItem> lists;
    /**
     * docId and isPlay are stored together by setAudioPlayStatus and pushed, with isAudio, into
     * each type-5 view when it is bound.
     */
    private String docId;

    private boolean isPlay;
    private boolean isAudio;
    /**
     * Passed to every type-18 view on bind; it stays null when the no-argument constructor is
     * used.
     */
    private ChannelItem channelItem;
    //瀑布流数据
    private List<Model> waterList;
    /**
     * Picks the waterfall path in setModels and decides which list type-17 views receive; set only
     * by setIsWater.
     */
    private boolean isWaterList;
    /**
     * True only while page 1 is shown, as set by setPNo, and forwarded to the waterfall view on
     * each type-17 bind.
     */
    private boolean isClear = false;
    private boolean isMini = false;


    public CommonListAdapter() {
    }

    public CommonListAdapter(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    /**
     * Every call empties waterList as a side effect, so in waterfall mode a getModels call made
     * after setModels leaves the type-17 view with an empty list on its next bind. The returned
     * list is the live row list, which callers clear or read directly before notifying.
     */
    public List<Model> getModels() {
        if (waterList != null) {
            waterList.clear();
        }
        if (this.models == null) {
            models = new ArrayList<>();
        }

        return this.models;
    }

    /**
     * In waterfall mode the rows are replaced. Otherwise the first call keeps the given list
     * object itself, with no copy, and each later call appends to it, so a page of 3 after 10 rows
     * gives 13. Call setIsWater first, because the branch reads isWaterList.
     */
    public void setModels(List<Model> models) {
        if (isWaterList) {
            setWaterList(models);
        } else {
            if (this.models == null) {
                this.models = models;
            } else {
                this.models.addAll(models);
            }
        }
    }

    /**
     * The given list becomes the row list while its entries are also appended to waterList, which
     * therefore grows across pages until the next getModels call empties it.
     */
    private void setWaterList(List<Model> models) {
        this.models = models;
        if (waterList == null) {
            waterList = new ArrayList<>();
        }
        waterList.addAll(models);
    }

    public void setLists(List<ChannelItem> lists) {
        this.lists = lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Type numbers are shared with the bind switch: 6 and 12 use one short video view, 10 and
        // 11 use one collection view, 13 and 23 (a course's lesson) one article view, and 24 is the gallery form of type 16 chosen in
        // getItemViewType. Any other number gets the empty placeholder layout, which the bind step
        // leaves untouched.
        Log.d("onCreateViewHolder", "type:--->>>" + viewType);
        switch (viewType) {
            case 0: {
                view = new ItemBanner(parent.getContext());
                break;
            }
            case 1: {
                view = new ItemCustomPicView(parent.getContext());
                break;
            }
            case 2: {
                view = new ItemScrollNoticeView(parent.getContext());
                break;
            }
            case 3: {
                // Only type 3 receives the sub-channel list, and it takes it when the view is
                // created rather than on bind.
                view = new NewItemHoriPicsView(parent.getContext(), lists);
                break;
            }
            case 4: {
                view = new ItemBigPicView(parent.getContext());
                break;
            }
            case 5: {
                view = new ItemLeftTextRightPicView(parent.getContext());
                break;
            }
            case 6:
            case 12: {
                view = new ItemShortVideoView(parent.getContext());
                break;
            }
            case 7: {
                view = new ItemSomePicsView(parent.getContext());
                break;
            }
            case 8: {
                view = new ItemSmallPicsView(parent.getContext());
                break;
            }
            case 9:{
                view = new ItemMediaNumberView(parent.getContext());
                break;
            }
            case 10:
            case 11:{
                view = new ItemPicsCollectionView(parent.getContext());
                break;
            }
            case 13:
            case 23:{
                view = new ItemArticlesListView(parent.getContext());
                break;
            }
            case 14:{
                view = new ItemBroadView(parent.getContext());
                break;
            }
            case 15:
                view = new ItemH5LinkGovernmentView(parent.getContext());
                break;
            case 16:
                view = new ItemNewBanner(parent.getContext());
                break;
            case 24:
                view = new ItemNewBannerGallery(parent.getContext());
                break;
            case 17://title mode layout
                view = new ItemWaterFallView(parent.getContext());
                break;
            case 18://small video mode layout
                view = new ItemSmallVideoView(parent.getContext());
                break;
            case 19:
                view = new ItemListenProgram(parent.getContext());
                break;
            case 20:
                view = new ScrollArticleView(parent.getContext());
                break;
            case 22:
                view = new ItemCourseIntroductionView(parent.getContext());
                break;
            default: {
                view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
            }
        }

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // The row comes from models by adapter position, but the branch is chosen by the holder's
        // view type, so a type-16 row with a non-zero style is bound in case 24.
        Model model = models.get(position);
        String src = model.getSrc();
        int type = holder.getItemViewType();
        switch (type) {
            case 0: {
                ArticleInfoModel bannerInfoModel = model.getBanners();
                ItemBanner itemBanner = (ItemBanner) (holder.itemView);
                if (bannerInfoModel != null) {
                    itemBanner.loadData(bannerInfoModel.getResults());
                }
                break;
            }
            case 1: {
                ItemCustomPicView itemCustomPicView = (ItemCustomPicView) (holder.itemView);
                itemCustomPicView.setCustomPic(model.getCustomPicModel(), position);
                break;
            }
            case 2: {
                ItemScrollNoticeView itemScrollNoticeView = (ItemScrollNoticeView) (holder.itemView);
                itemScrollNoticeView.setSrc(src);
                // src 1 or 8 selects the article carousel results; any other src, including null,
                // uses the text notices.
                if ("1".equals(src) || "8".equals(src)) {//文章轮播
                    itemScrollNoticeView.setNotices(model.getScrollNoticeArticleModel().getResults());
                } else {
                    itemScrollNoticeView.setNotices(model.getScrollNoticeTextModel());
                }
                break;
            }
            case 3: {
                NewItemHoriPicsView itemHoriPicsView = (NewItemHoriPicsView) (holder.itemView);
                itemHoriPicsView.setSrc(src);
                // src 3 selects topic data; every other src, including null, is treated as live
                // data. The same split is used for type 4 below.
                if ("3".equals(src)) {
                    itemHoriPicsView.setTopicData(model.getTopicModel().getResults());
                } else {
                    itemHoriPicsView.setLiveData(model.getLiveModel().getResults());
                }
                break;
            }
            case 4: {
                ItemBigPicView itemBigPicView = (ItemBigPicView) (holder.itemView);
                itemBigPicView.setSrc(src);
                if ("3".equals(src)) {
                    itemBigPicView.setTopicData(model.getTopicInfoModel(), position);
                } else {
                    itemBigPicView.setLiveData(model.getLiveInfoModel(), position);
                }
                break;
            }
            case 5: {
                ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                // Audio mode and play status go in before setData so the row is drawn with the
                // current state; a change made through the adapter setters shows only after a
                // rebind.
                itemLeftTextRightPicView.setAudioSpecial(isAudio);
                itemLeftTextRightPicView.setAudioPlayStatus(docId, isPlay);
                itemLeftTextRightPicView.setData(model.getArticleModel(), position);
                break;
            }
            case 6:
            case 12: {
                ItemShortVideoView itemShortVideoView = (ItemShortVideoView) holder.itemView;
                itemShortVideoView.setData(model.getShortVideoInfoModel(), position);
                break;
            }
            case 7: {
                ItemSomePicsView itemSomePicsView = (ItemSomePicsView) holder.itemView;
                itemSomePicsView.setData(model.getArticleModel());
                break;
            }
            case 8: {
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                itemSmallPicsView.setData(model);
                break;
            }
            case 9:{
                ItemMediaNumberView itemMediaNumberView = (ItemMediaNumberView) holder.itemView;
                itemMediaNumberView.setData(model, position);
                break;
            }
            case 10:
            case 11: {
                ItemPicsCollectionView itemPicsCollectionView = (ItemPicsCollectionView) holder.itemView;
                itemPicsCollectionView.setData(model.getPicsCollectionInfo(), position);
                break;
            }
            case 13:
            case 23:{
                ItemArticlesListView itemArticlesListView = (ItemArticlesListView) holder.itemView;
                itemArticlesListView.setData(model.getArticlesListInfo(), position);
                break;
            }
            case 14:{
                ItemBroadView itemBroadView = (ItemBroadView) holder.itemView;
                itemBroadView.setBroadData(model.getBoardModel());
                break;
            }
            case 15:
                ItemH5LinkGovernmentView itemGovernment = (ItemH5LinkGovernmentView) holder.itemView;
                itemGovernment.setData(model);
                break;
                case 16: {
                    ItemNewBanner itemNewBanner = (ItemNewBanner) (holder.itemView);
                    itemNewBanner.loadData(model.getNewBannerInfos());
                    break;
                }
            case 24: {
                ItemNewBannerGallery itemNewBanner = (ItemNewBannerGallery) (holder.itemView);
                itemNewBanner.loadData(model.getNewBannerInfos());
                break;
            }
            //title mode layout
            case 17: {
                ItemWaterFallView itemSmallVideo = (ItemWaterFallView) (holder.itemView);
                itemSmallVideo.setSrc(model.getSrc());
                // In waterfall mode the view gets the whole collected waterList; otherwise it gets
                // only this row's merged model. isClear is true on page 1 and false afterwards.
                if (isWaterList) {
                    itemSmallVideo.setData(waterList, isClear);
                } else {
                    itemSmallVideo.setModelData(model, isClear);
                }
                break;
            }
            //small video mode layout
            case 18: {
                ItemSmallVideoView itemSmallVideoView = (ItemSmallVideoView) (holder.itemView);
                // channelItem is null here when the adapter was built with the no-argument
                // constructor.
                itemSmallVideoView.setData(model.getLineWaterFallInfos(), model.getMyMoudleId(),
                        channelItem, model.getTitle());

                break;
            }
            //广播layout
            case 19: {
                ArticleInfoModel bannerInfoModel = model.getBanners();
                ItemListenProgram itemTop = (ItemListenProgram) (holder.itemView);
                boolean isRefresh = model.isRefreshTopType();
                // Data is loaded only when the row's refresh flag is set, and the flag is then
                // cleared, so scrolling the row off and back rebinds without reloading. A null
                // banner leaves the view as it was and keeps the flag set.
                if (bannerInfoModel != null && isRefresh) {
                    itemTop.setTopicData(bannerInfoModel.getResults(),model.getBackgroundUrl(),model.getRemark(),true);
                    model.setRefreshTopType(false);
                }
                break;
            }

            case 20:
                ScrollArticleView mScrollArticleView = (ScrollArticleView) (holder.itemView);
                mScrollArticleView.setData(model.getScrollArticleInfoList(), model.getImgUrl());
                break;
            case 22:
                ((ItemCourseIntroductionView) holder.itemView).setData(model.getCourseSpecialIntroductionBean());
                break;
            default: {
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 when no rows exist; getItemCount is then 0, so RecyclerView asks for no
        // positions.
        if (models != null) {
            Model model = models.get(position);
            // Example: type 16 with style 0 stays 16 and gets ItemNewBanner, while type 16 with
            // style 2 becomes 24 and gets ItemNewBannerGallery. Every other type is returned
            // unchanged.
            if (16 == model.getType()) {
                if (model.getStyle() == 0) {
                    return model.getType();
                }
                // gallery variant of the new banner
                return 24;
            }
            return model.getType();
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {

        return models == null ? 0 : models.size();
    }

    /**
     * Stored only; it reaches type-5 rows at their next bind.
     */
    public void setAudioSpecial(boolean isAudio) {
        this.isAudio = isAudio;
    }

    /**
     * Both values are applied to type-5 rows at their next bind, so the caller has to notify the
     * adapter to see them.
     */
    public void setAudioPlayStatus(String docId, boolean isPlay) {
        this.docId = docId;
        this.isPlay = isPlay;
    }

    /**
     * Plain holder; each bind case casts itemView back to the view class its type was created
     * with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has to be called before setModels to affect where the incoming rows go.
     */
    public void setIsWater(boolean water) {
        this.isWaterList = water;
    }

    /**
     * Example: pNo 1 sets isClear to true, and pNo 2 sets it to false.
     */
    public void setPNo(int pNo) {
        this.isClear = pNo == 1 ? true : false;
    }
}
