/*
 * Shows one live broadcast as a card with a big picture, title, start time, participant count and
 * status tag, and opens the matching live page when the picture is tapped. Call setType before
 * setLiveData, because setLiveData reads the list field to decide how the count is built.
 * setLiveData stores the model that the click listener reads later. It also sets countNum, which
 * the click handler then raises by one on screen. getLiveStatus returns the tag text and restyles
 * the tag background as it goes.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.model.SkipData;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.utils.JumpUtils;

public class ItemLiveBigPicView extends LinearLayout {

    private ImageView bigPicImage;
    private TextView itemTitle;

    private TextView liveStatus;

    private TextView liveTime;

    private TextView viewCount;

    /**
     * Model last passed to setLiveData; taps are ignored while it is null.
     */
    private LiveInfoModel liveData;
    private String src;

    /**
     * Count shown in viewCount; set by setLiveData and raised by one a second after each tap that
     * has data.
     */
    private int countNum;

    /**
     * Display mode set by setType; only the value "list" changes how countNum is built.
     */
    private String list = "";
    public ItemLiveBigPicView(Context context) {
        this(context, null);
    }

    public ItemLiveBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_live_bigpic, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        liveStatus = findViewById(R.id.liveStatus);
        viewCount = findViewById(R.id.viewCount);
        liveTime = findViewById(R.id.time);
        // Routes by the model's type: "stream" and "imgText" open their detail activities, and
        // "H5" opens the h5 link and also records a page view. Any other type opens nothing.
        bigPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveData == null) {
                    return;
                }
                String type = liveData.getType();
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(view.getContext(), liveData.get_id());
                } else if ("H5".equals(type)) {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = liveData.getH5url();
                    skipData.title = liveData.getRoomName();
                    JumpUtils.jumpFormModel(view.getContext(), skipData, false);
                    queryPv(liveData.get_id(), liveData.getRoomName());
                } else if("imgText".equals(type)){
                    LiveImageDetailActivity.launch(view.getContext(), liveData.get_id());
                }
                // Runs for every tap with data, whatever the type, so the shown count grows by one
                // locally a second later without reloading the model. Posting on viewCount runs
                // the update on the UI thread.
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countNum +=1;
                        viewCount.setText(countNum+"人参与");
                    }
                },1000);

            }
        });
    }

    /**
     * Reports a page view for the given id and title under type "videoLivePv". Both callbacks are
     * empty, so the returned count and any error are dropped and the displayed count is unchanged.
     */
    private void queryPv(String docId, String docTitle) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = docId;
        pvInfo.name = docTitle;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void setSrc(String source){
        this.src = source;
    }

    public void setLiveData(LiveInfoModel data, int fonSize) {
        this.liveData = data;
        if (null != liveData) {
            liveStatus.setVisibility(VISIBLE);
            if (UrlUtils.isGif(data.getListImg())) {
                ImageBinder.bindGifFromNet(bigPicImage,data.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage,data.getListImg(), R.drawable.default_img);
            }
            itemTitle.setText(data.getRoomName());
            // Title size comes from the app-wide font setting held by RippleApi.
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            itemTitle.setTextSize(fontSize);

            liveTime.setText(RelativeDateFormat.formatYYMMddHHmm(data.getStartTime()));
            LiveInfoModel.ViewSetBean viewSetBean = data.getViewSet();
            // In "list" mode pvBase is added whenever it is non-empty; in any other mode it is
            // added only when pvShow is "yes". pvBase must parse as a decimal integer, or
            // Integer.valueOf throws NumberFormatException. Example: viewCount 120 and pvBase
            // "500" give 620, shown as "620人参与".
            if("list".equals(list)){
                countNum = data.getViewCount();
                if(viewSetBean != null && !TextUtils.isEmpty(viewSetBean.getPvBase())){
                    countNum = data.getViewCount() + Integer.valueOf(viewSetBean.getPvBase());
                }
            }else {
                if(viewSetBean != null && "yes".equals(viewSetBean.getPvShow())){
                    // If pvShow is "yes" but pvBase is empty, the view count alone is shown.
                    countNum = data.getViewCount();
                    if(!TextUtils.isEmpty(viewSetBean.getPvBase())){
                        countNum = data.getViewCount() + Integer.valueOf(viewSetBean.getPvBase());
                    }
                }else {
                    countNum = data.getViewCount();
                }
            }

            viewCount.setText(countNum+"人参与");
            // An empty status hides the tag; any other string is shown on the background
            // getLiveStatus has just set.
            String status = getLiveStatus(data.getStartTime(), data.getEndTime());
            if (!TextUtils.isEmpty(status)) {
                liveStatus.setVisibility(VISIBLE);
                liveStatus.setText(status);
            } else {
                liveStatus.setVisibility(GONE);
            }

        }
    }

    /**
     * Uses UtilsTools.compareTwoTime twice: first the current time against startTime, then endTime
     * against the current time. If the first test passes, the result is the preview tag. Otherwise
     * the second test passing gives the ended tag, and failing gives the live tag. Each branch
     * also sets the matching background on liveStatus.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String liveNow = "";
        String currentTime = UtilsTools.getCurrentTime();
        //预告
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            liveNow = "预告";
            liveStatus.setBackgroundResource(R.drawable.fehome_item_live_before_status_bg);
        } else {
            //已结束
            if (UtilsTools.compareTwoTime(endTime, currentTime)) {
                liveNow = "已结束";
                liveStatus.setBackgroundResource(R.drawable.fehome_item_live_over_status_bg);
            } else {
                //直播中
                liveNow = "直播中";
                liveStatus.setBackgroundResource(R.drawable.fehome_item_live_ongoing_status_bg);
            }
        }
        return liveNow;
    }

    /**
     * Sets the mode read by setLiveData; it must be called before setLiveData for the mode to
     * affect the count.
     */
    public void setType(String list) {
        this.list = list;
    }
}
