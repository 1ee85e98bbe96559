/*
 * A white list row with a heading and a horizontal AutoPollRecyclerView that shows either topic or
 * live cards. Each data setter installs a new adapter, fills the row and registers a click
 * callback. The row auto-scrolls only when the cards are wider than the screen. Topic clicks may
 * open audio, jump to another channel tab by posting a ChannelChangeEvent on EventBus, open topic
 * detail, or follow an outer link. Live clicks dispatch on the item type. The channel list passed
 * to the first constructor is what tab jumps search, and src controls the audio isAd flag.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.view.AutoPollRecyclerView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.list.items.adapter.LiveItemHorizontalPictureViewAdapter;
import com.evterio.news.page.list.items.adapter.TopicItemHorizontalPictureViewAdapter;
import com.evterio.news.page.live.VerticalLiveActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewItemHoriPicsView extends LinearLayout {

    private TopicItemHorizontalPictureViewAdapter adapter;
    private LiveItemHorizontalPictureViewAdapter liveAdapter;
    private TextView typeName;
    private AutoPollRecyclerView recyclerView;

    private String src;
    /**
     * Channel tabs searched by isIncludeNav. Only the first constructor sets this list.
     */
    private List<ChannelItem> lists;

    public NewItemHoriPicsView(Context context, List<ChannelItem> channelItems) {
        // The cast picks the two-argument constructor, so inflation and layout setup run before
        // the channel list is stored.
        this(context, (AttributeSet) null);
        lists = channelItems;
    }

    public NewItemHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        View.inflate(context, R.layout.fehome_commonlist_item_horipics_new, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        typeName = findViewById(R.id.typeName);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Linear search that returns the index of the first channel whose old page id equals the
     * argument, or -1 when none match.
     */
    private int isIncludeNav(String oldPageId) {
        for (int i = 0; i < lists.size(); i++) {
            String tmp = lists.get(i).getOldPageId();
            if (tmp.equals(oldPageId)) {
                return i;
            }
        }
        return -1;
    }

    private void skipOtherNav(int position) {
        ChannelChangeEvent channelChangeEvent = new ChannelChangeEvent();
        channelChangeEvent.position = position;
        // The event's companyName depends on whether the app-wide company id equals the TEASE id.
        // The position is the channel index found by isIncludeNav.
        if (OnAirConsts.COMPANY_ID.equals(OnAirConsts.TEASE_COMPANYID)) {
            channelChangeEvent.companyName = "广播";
        } else {
            channelChangeEvent.companyName = "首页";
        }
        EventBus.getDefault().post(channelChangeEvent);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(List<TopicInfoModel> topicInfoModels) {

        // A new adapter replaces whatever adapter was set before, topic or live, on every call.
        adapter = new TopicItemHorizontalPictureViewAdapter();
        recyclerView.setAdapter(adapter);
        // For a null or empty list the heading's visibility is left unchanged and no data is set.
        if (topicInfoModels != null && topicInfoModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("专题推荐");
            adapter.setDataList(getContext(), topicInfoModels);
            adapter.notifyDataSetChanged();
            // Auto-scroll starts only when the cards overflow the screen. For example, if 146dp is
            // 438 px on a 1080 px screen, 3 cards need 1314 px and scroll, while 2 cards need 876
            // px and do not.
            if (DPUtils.dp2px(146) * topicInfoModels.size() > DPUtils.getScreenWidth(getContext())) {
                recyclerView.start();
            }
        }
        adapter.setCallBack((model, pos) -> {
            if ("audio".equals(model.getSpecialType()) || "audio".equals(model.getWordMarkType())) {
                String _id = model.get_id();
                String imageUrl = model.getThumbnailUrl();
                String title = model.getName();
                String des = model.getRemark();
                boolean isAd = "3".equals(src);
                AudioProgramActivity.launch(getContext(), _id, imageUrl, title, des, isAd);
            } else {
                String remark = model.getRemark();
                // A remark such as "jump_navigation+abc" asks to switch to the tab whose old page
                // id is "abc".
                if (remark != null && remark.startsWith("jump_navigation")) {
                    //点击跳转到对应页面去
                    String oldPageId = remark.substring(remark.indexOf("+") + 1);
                    int position = isIncludeNav(oldPageId);
                    if (position != -1) {
                        skipOtherNav(position);
                        // Returning here skips the detail and link handling. When no tab matches,
                        // the click falls through to them.
                        return;
                    }
                }
                if (TextUtils.isEmpty(model.getOuterUrl())) {
                    TopicDetailActivity.launch(getContext(),
                            model.get_id(),
                            model.getUserName(),
                            model.getCuserId(),
                            model.getCompanyId(),
                            model.getName(),
                            model.getRemark(),
                            "",
                            true,
                            model.getSubSpecial() == null ? 0 : model.getSubSpecial().size());
                } else {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = model.getOuterUrl();
                    skipData.title = model.getName();
                    skipData.imageUrl = model.getThumbnailUrl();
                    skipData.userName = model.getUuserName();
                    skipData.userId = model.getCuserId();
                    skipData.companyId = model.getCompanyId();

                    JumpUtils.jumpFormModel(getContext(), skipData, false);
                }
            }


        });
    }

    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        liveAdapter = new LiveItemHorizontalPictureViewAdapter();
        recyclerView.setAdapter(liveAdapter);
        if (liveInfoModels != null && liveInfoModels.size() > 0) {
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("直播推荐");
            liveAdapter.setDataList(getContext(), liveInfoModels);
            liveAdapter.notifyDataSetChanged();
            if (DPUtils.dp2px(146) * liveInfoModels.size() > DPUtils.getScreenWidth(getContext())) {
                recyclerView.start();
            }
        }
        liveAdapter.setCallBack((item, pos) -> {
            String type = item.getType();

            // Only "stream", "H5" and "imgText" are handled. Any other type ignores the tap.
            if ("stream".equals(type)) {
                String isVerticalScreen = item.getIsVerticalScreen();
                // A missing, empty or "no" flag opens the normal live detail screen. Any other
                // value opens the vertical-screen player.
                if (isVerticalScreen == null || TextUtils.isEmpty(isVerticalScreen) ||
                        "no".equals(isVerticalScreen)) {
                    LiveDetailActivity.launch(getContext(), item.get_id());
                } else {
                    //是否竖屏直播
                    VerticalLiveActivity.launchActivity(getContext(), item.get_id());
                }
            } else if ("H5".equals(type)) {
                SkipData skipData = new SkipData();
                // Only the H5 link and room name are set for the jump.
                skipData.srcLink = item.getH5url();
                skipData.title = item.getRoomName();
                JumpUtils.jumpFormModel(getContext(), skipData, false);
            } else if ("imgText".equals(type)) {
                LiveImageDetailActivity.launch(getContext(), item.get_id());
            }
        });
    }

    /**
     * Returns null when there is no start time. It returns "预告" when compareTwoTime(current,
     * start) is true. With an end time present, it then returns "回看" when compareTwoTime(end,
     * current) is true. Otherwise it returns "直播".
     */
    private String getLiveStatus(String startTime, String endTime) {

        String currentTime = UtilsTools.getCurrentTime();
        if (startTime != null && !TextUtils.isEmpty(startTime)) {
            if (endTime != null && !TextUtils.isEmpty(endTime)) {
                return UtilsTools.compareTwoTime(currentTime, startTime) ? "预告" : UtilsTools.compareTwoTime(endTime, currentTime) ? "回看" : "直播";
            } else {
                return UtilsTools.compareTwoTime(currentTime, startTime) ? "预告" : "直播";
            }
        } else {
            return null;
        }
    }
}
