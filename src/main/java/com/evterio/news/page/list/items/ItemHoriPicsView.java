/*
 * Shows a horizontal strip of recommendation cards, either topics or live rooms, under a heading,
 * and routes taps on each card. A call to setTopicData or setLiveData clears the strip, inflates
 * one card per model and stores that model as the card's tag. onClick reads the tag back and picks
 * a screen from the model's type fields. The channel list given to the constructor is only used to
 * turn a topic's navigation link into a channel position, which is posted on the EventBus. src is
 * compared with "3", and the result is passed as a flag to the audio and topic screens.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener {
    /**
     * Channel items searched by isIncludeNav. Only the two-argument constructor assigns this list.
     */
    private List<ChannelItem> lists;
    private TextView typeName;
    private LinearLayout horiPicsContent;
    /**
     * Read only in onClick, where "3".equals(src) becomes the last boolean argument to
     * AudioProgramActivity and TopicDetailActivity.
     */
    private String src;
    public ItemHoriPicsView(Context context, List<ChannelItem> lists) {
        // Delegates with null attrs so that inflation and view lookup happen first, then keeps the
        // list.
        this(context,null,null);
        this.lists=lists;
    }

    public ItemHoriPicsView(Context context, List<ChannelItem> lists, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the card container into this view itself, so the findViewById calls below
        // resolve to children of this layout.
        View.inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        horiPicsContent = (LinearLayout) findViewById(R.id.horiPicsContent);
        typeName = (TextView) findViewById(R.id.typeName);
    }

    public void setSrc(String src){
        this.src = src;
    }

    /**
     * A null or empty list returns before removeAllViews, so the previous heading and cards stay
     * on screen.
     */
    public void setTopicData(List<TopicInfoModel> topicDatas) {
        if (topicDatas != null && topicDatas.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("专题推荐");
            // Clears cards from any earlier call so a rebind does not append a second set.
            horiPicsContent.removeAllViews();
            ImageView picView;
            TextView topicTitle;
            View itemView;
            RelativeLayout containerLayout;
            LinearLayout.LayoutParams containerLayoutParams;
            int index = 0;
            for (TopicInfoModel data : topicDatas) {
                itemView = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
                containerLayout = (RelativeLayout) itemView.findViewById(R.id.containerLayout);
                picView = (ImageView) itemView.findViewById(R.id.picView);
                topicTitle = (TextView) itemView.findViewById(R.id.topicTitle);
                containerLayoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                // Only the first card gets a 16dp left margin, and every card gets a 16dp right
                // margin. With three cards this gives 16dp at both edges and a single 16dp gap
                // between neighbours.
                if(index == 0){
                    containerLayoutParams.leftMargin = DPUtils.dp2px(16);
                }else{
                    containerLayoutParams.leftMargin = DPUtils.dp2px(0);
                }
                containerLayoutParams.rightMargin = DPUtils.dp2px(16);
                containerLayout.setLayoutParams(containerLayoutParams);
                // GIF thumbnails are bound from the raw URL so they can animate. Others go through
                // getLoadedImageSize with 640 and are bound as rounded images with corner argument
                // 3.
                if(UrlUtils.isGif(data.getThumbnailUrl())){
                    ImageBinder.bindGifFromNet(picView, data.getThumbnailUrl(), R.drawable.default_img);
                }else {
                    ImageBinder.bindRoundImage(picView, ImageSizeUtils.getLoadedImageSize(data.getThumbnailUrl(),640), R.drawable.default_img,3);
                }
                topicTitle.setText(data.getName());
                // The title text is filled in but hidden, so a topic card shows only its picture.
                topicTitle.setVisibility(View.GONE);
                // The tag carries the model to onClick, which dispatches on its runtime class.
                containerLayout.setTag(data);
                horiPicsContent.addView(itemView);
                // Every card shares this view as its click listener; the tag tells the cards
                // apart.
                containerLayout.setOnClickListener(this);
                index++;
            }
        }
    }

    /**
     * Same card-building pass as setTopicData, with the live-item layout and a status label per
     * card. A null or empty list likewise leaves the old cards in place.
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        if (liveInfoModels != null && liveInfoModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("直播推荐");
            horiPicsContent.removeAllViews();
            ImageView picView;
            TextView liveTitle;
            TextView type;
            View itemView;
            int index = 0;
            RelativeLayout containerLayout;
            LinearLayout.LayoutParams containerLayoutParams;
            for (LiveInfoModel data : liveInfoModels) {
                itemView = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);
                containerLayout = (RelativeLayout) itemView.findViewById(R.id.containerLayout);
                picView = (ImageView) itemView.findViewById(R.id.picView);
                liveTitle = (TextView) itemView.findViewById(R.id.liveTitle);
                type = (TextView) itemView.findViewById(R.id.type);
                containerLayoutParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                if(index == 0){
                    containerLayoutParams.leftMargin = DPUtils.dp2px(16);
                }else{
                    containerLayoutParams.leftMargin = DPUtils.dp2px(0);
                }
                containerLayoutParams.rightMargin = DPUtils.dp2px(16);
                containerLayout.setLayoutParams(containerLayoutParams);
                if(UrlUtils.isGif(data.getListImg())){
                    ImageBinder.bindGifFromNet(picView, data.getListImg(), R.drawable.default_img);
                }else{
                    ImageBinder.bindRoundImage(picView, ImageSizeUtils.getLoadedImageSize(data.getListImg(),640), R.drawable.default_img,3);
                }

                liveTitle.setText(data.getRoomName());
                // The status is computed once at bind time from the device clock and is not
                // refreshed afterwards.
                type.setText(getLiveStatus(data.getStartTime(), data.getEndTime()));
                liveTitle.setVisibility(View.GONE);
                containerLayout.setTag(data);
                horiPicsContent.addView(itemView);
                containerLayout.setOnClickListener(this);
                index++;
            }
        }
    }

    /**
     * Returns the first label when compareTwoTime(current, start) is true. Otherwise it returns
     * the second label when compareTwoTime(end, current) is true, and the third label in any other
     * case. The start check is tested first and wins when both are true.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String currentTime = UtilsTools.getCurrentTime();
        return UtilsTools.compareTwoTime(currentTime, startTime) ? "预告" :
                (UtilsTools.compareTwoTime(endTime, currentTime) ? "回看" : "直播中");
    }

    @Override
    public void onClick(View v) {
        // Only taps on a card's container are handled; any other view id is ignored.
        if (v.getId() == R.id.containerLayout) {
            Object data = v.getTag();
            if (data instanceof TopicInfoModel) {
                TopicInfoModel topicItem = (TopicInfoModel) data;
                // A topic counts as audio when either its special type or its word-mark type
                // equals "audio".
                if ("audio".equals(topicItem.getSpecialType()) || "audio".equals(topicItem.getWordMarkType())) {
                    String docId = topicItem.get_id();
                    String thumb = topicItem.getThumbnailUrl();
                    String title = topicItem.getName();
                    String desc = topicItem.getRemark();
                    AudioProgramActivity.launch(v.getContext(), docId, thumb, title, desc,"3".equals(src));
                } else {
                    String jumpUrl=topicItem.getRemark();
                    // The remark doubles as a navigation link when it starts with
                    // "jump_navigation". The page id is the text after the first "+": for example,
                    // "jump_navigation+12" gives "12". With no "+", indexOf returns -1 and
                    // substring(0) yields the whole remark.
                    if(jumpUrl != null && jumpUrl.startsWith("jump_navigation")){
                        String pageId = jumpUrl.substring(jumpUrl.indexOf("+") + 1);
                        int position = isIncludeNav(pageId);
                        // The tap switches channel and stops only when the page id matches a
                        // channel. Otherwise it falls through to the normal topic opening below.
                        if(position!=-1){
                            skipOtherNav(position);
                            return;
                        }
                    }
                    // An empty outer URL opens the native topic screen. The last argument is the
                    // sub-topic count, or 0 when that list is null.
                    if (TextUtils.isEmpty(topicItem.getOuterUrl())) {
                        TopicDetailActivity.launch(v.getContext(), topicItem.get_id(), topicItem.getUserName(),
                                topicItem.getCuserId(), topicItem.getCompanyId(), topicItem.getName(),
                                topicItem.getRemark(), "","3".equals(src),topicItem.getSubSpecial()==null?0:topicItem.getSubSpecial().size());
                    } else {
                        // A topic with an outer URL is opened through JumpUtils using a SkipData
                        // built from the topic's fields.
                        SkipData skipData = new SkipData();
                        skipData.srcLink = topicItem.getOuterUrl();
                        skipData.title = topicItem.getName();
                        skipData.imageUrl = topicItem.getThumbnailUrl();
                        skipData.userName = topicItem.getUuserName();
                        skipData.userId = topicItem.getCuserId();
                        skipData.companyId = topicItem.getCompanyId();
                        JumpUtils.jumpFormModel(getContext(),skipData,false);
                    }
                }
            } else if (data instanceof LiveInfoModel) {
                LiveInfoModel liveItem = (LiveInfoModel) data;
                String type = liveItem.getType();
                // The live type string picks the screen. A type other than "stream", "H5" or
                // "imgText" does nothing.
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), liveItem.get_id());
                } else if ("H5".equals(type)) {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = liveItem.getH5url();
                    skipData.title = liveItem.getRoomName();
                    JumpUtils.jumpFormModel(v.getContext(),skipData,false);
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), liveItem.get_id());
                }
            } else {
                // Reached when a card's tag is neither a topic nor a live model.
                ToastUtils.show("未知类型");
            }
        }
    }
    /**
     * Linear scan that returns the index of the first channel whose old page id equals pageId, or
     * -1 when there is none. With duplicate ids, the lowest index wins.
     */
    private int isIncludeNav(String pageId){
        for (int i = 0; i <lists.size() ; i++) {
            if(lists.get(i).getOldPageId().equals(pageId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Posts a ChannelChangeEvent carrying the channel position. companyName takes one of two
     * labels depending on whether COMPANY_ID equals TEASE_COMPANYID.
     */
    private void skipOtherNav(int position) {
        ChannelChangeEvent changeEvent=new ChannelChangeEvent();
        changeEvent.position=position;
        if(OnAirConsts.COMPANY_ID.equals(OnAirConsts.TEASE_COMPANYID)){
            changeEvent.companyName="广播";
        }else {
            changeEvent.companyName="首页";
        }
        EventBus.getDefault().post(changeEvent);
    }
}
