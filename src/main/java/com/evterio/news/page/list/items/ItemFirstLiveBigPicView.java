/*
 * Renders a live-broadcast list item from a LiveInfoModel. The item shows a 16:9 cover, a title, a
 * status label and a start button; for a stream with several feeds it shows a horizontal strip of
 * feed thumbnails instead. setLiveData must run before any tap, because every click handler reads
 * the liveData field it stores. Taps are routed by the model type: "stream" opens a vertical or
 * regular live screen, "H5" opens the web link through JumpUtils and reports a page view, and
 * "imgText" opens the image-text detail screen. getLiveStatus picks the status label from the
 * start, end and current times.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.model.SkipData;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.live.VerticalLiveActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

public class ItemFirstLiveBigPicView extends LinearLayout{
    private LiveInfoModel liveData;
    private ImageView bigPicImage, mStartIv;
    private TextView liveStatus;
    private TextView itemTitle;
    private String src;
    private String list = "";
    private FrameLayout flLivesContainer;
    private LinearLayout llItem;


    public ItemFirstLiveBigPicView(final Context context) {
        this(context, null);
    }

    public ItemFirstLiveBigPicView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        final LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.fehome_commonlist_item_first_live_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        llItem = findViewById(R.id.ll_item);
        flLivesContainer = findViewById(R.id.fl_lives_container);
        mStartIv = findViewById(R.id.start);
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        liveStatus = (TextView) findViewById(R.id.liveStatus);

        // The cast requires the cover's parent in the inflated layout to be a RelativeLayout.
        // Width is the full screen width and height keeps 16:9, so a 1080 px screen gives 1080 * 9
        // / 16 = 607 px after integer division.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) bigPicImage.getLayoutParams();
        params.width = DPUtils.getScreenWidth(context);
        params.height = params.width * 9 / 16;
        bigPicImage.setLayoutParams(params);
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(v);
            }
        });
        llItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(v);
            }
        });
        // The start button acts only for the "stream" type; for every other type this tap does
        // nothing. It uses the same orientation check as startActivity.
        mStartIv.setOnClickListener((v) -> {
            String type = liveData.getType();
            if("stream".equals(type)){
                String isVertical = liveData.getIsVerticalScreen();
                if(isVertical != null && !TextUtils.isEmpty(isVertical) && !"no".equals(isVertical)){
                    VerticalLiveActivity.launchActivity(getContext(), liveData.get_id());
                }else {
                    LiveDetailActivity.launch(getContext(), liveData.get_id());
                }
            }
        });
    }


    private void startActivity(View v) {
        String type = liveData.getType();
        if("stream".equals(type)){
            String isVertical = liveData.getIsVerticalScreen();
            // A null, empty or "no" flag opens LiveDetailActivity, and any other value opens
            // VerticalLiveActivity. Types other than stream, H5 and imgText fall through with no
            // action.
            if(isVertical != null && !TextUtils.isEmpty(isVertical) && !"no".equals(isVertical)){
                VerticalLiveActivity.launchActivity(v.getContext(), liveData.get_id());
            }else {
                LiveDetailActivity.launch(v.getContext(), liveData.get_id());
            }
        }else if("H5".equals(type)){
            SkipData data = new SkipData();
            data.srcLink = liveData.getH5url();
            data.title = liveData.getRoomName();
            JumpUtils.jumpFormModel(v.getContext(), data, false);
            // A page view is reported only for the H5 type, after the jump has been started.
            queryPv(liveData.get_id(), liveData.getRoomName());
        }else if("imgText".equals(type)){
            LiveImageDetailActivity.launch(v.getContext(), liveData.get_id());
        }

    }

    private void queryPv(String id, String name) {

        PvInfo info = new PvInfo();
        info.id = id;
        info.name = name;
        info.type = "videoLivePv";
        IInteract iInteract = IService.getService(IInteract.class);

        // The outcome of the page-view report is discarded in both callbacks, so a failure has no
        // visible effect.
        iInteract.addPv(info, new PvCallback() {
            @Override
            public void onSuccess(int total) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setLiveData(LiveInfoModel data, int position) {
        liveData = data;
        if(data != null) {
            String status = getLiveStatus(data.getStartTime(), data.getEndTime());
            String type = data.getType();
            List<LiveInfoModel.LivesBean> lives = data.getLives();
            // The container is emptied on every bind so that a recycled item does not keep a feed
            // strip from an earlier model.
            flLivesContainer.removeAllViews();
            if("stream".equals(type)){
                // With more than one feed, the cover and start button are hidden and an
                // ItemHorLivesPicView is shown; it gets the room id so its taps can open a given
                // feed. With exactly one feed, the cover and start button are shown. A null or
                // empty list changes none of the three visibilities, so they keep whatever the
                // previous bind set.
                if(lives != null && lives.size() > 1){
                    bigPicImage.setVisibility(View.GONE);
                    mStartIv.setVisibility(View.GONE);
                    flLivesContainer.setVisibility(View.VISIBLE);
                    ItemHorLivesPicView livesPicView = new ItemHorLivesPicView(getContext());
                    livesPicView.setLivesData(lives,data.get_id());
                    flLivesContainer.addView(livesPicView);
                }else if(lives != null && !lives.isEmpty()){
                    flLivesContainer.setVisibility(View.GONE);
                    bigPicImage.setVisibility(View.VISIBLE);
                    mStartIv.setVisibility(View.VISIBLE);
                    String thumbnail = data.getListImg();
                    ImageBinder.bind(bigPicImage, thumbnail, R.drawable.default_img);
                }
            }else {
                // For non-stream types the cover is shown without the start button.
                flLivesContainer.setVisibility(View.GONE);
                bigPicImage.setVisibility(View.VISIBLE);
                mStartIv.setVisibility(View.GONE);
            }

            liveStatus.setVisibility(View.VISIBLE);
            // The cover is bound here for every type, including the single-feed stream case
            // already bound above. The choice between GIF loading and plain loading depends on the
            // list image URL.
            if(UrlUtils.isGif(data.getListImg())){
                ImageBinder.bindGifFromNet(bigPicImage, data.getListImg(),R.drawable.default_img);
            }else{
                ImageBinder.bind(bigPicImage, data.getListImg(), R.drawable.default_img);
            }
            itemTitle.setText(data.getRoomName());
            // The title size follows the app-wide font size from RippleApi and is reapplied on
            // every bind.
            int px = RippleApi.getInstance().getCurrentFontSize();
            itemTitle.setTextSize(px);
            // A null status, which comes from a missing start time, hides the label.
            if (!TextUtils.isEmpty(status)) {
                liveStatus.setVisibility(View.VISIBLE);
                liveStatus.setText(status);
            } else {
                liveStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The checks run in a fixed order. A missing start time returns null. With no end time, only
     * the comparison of now with the start chooses between "预告" and "直播". With both times, "预告"
     * wins when compareTwoTime(now, start) holds, then "回看" when compareTwoTime(end, now) holds,
     * and otherwise "直播". The time strings are compared by UtilsTools, so their format is defined
     * there.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String nowTime = UtilsTools.getCurrentTime();
        if(startTime == null || TextUtils.isEmpty(startTime)){
            return null;
        }
        if(endTime == null || TextUtils.isEmpty(endTime)){
            if(UtilsTools.compareTwoTime(nowTime, startTime)){
                return "预告";
            }else {
                return "直播";
            }
        }

        if(UtilsTools.compareTwoTime(nowTime, startTime)) {
            return "预告";
        }
        if(UtilsTools.compareTwoTime(endTime, nowTime)){
            return "回看";
        }
        return "直播";
    }

    public void setType(String list) {
        this.list = list;
    }

}
