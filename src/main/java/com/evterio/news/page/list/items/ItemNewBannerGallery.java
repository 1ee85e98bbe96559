/*
 * Shows banner items as a gallery-style carousel and opens the content behind the tapped one,
 * using the same routing rules as the flat banner. loadData keeps the list and hands the items
 * themselves to the inherited GalleryBannerView. itemOnClick then indexes that list by the tapped
 * page. Routing depends on the src code, then, for live items, on type and screen orientation,
 * and, for columns, on whether the item is audio.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.SkipData;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.audio.AudioProgramActivity;
import com.evterio.news.page.live.VerticalLiveActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.gallery.GalleryBannerView;

import java.util.List;

public class ItemNewBannerGallery extends GalleryBannerView implements GalleryBannerView.BannerListener {
    /**
     * Items in gallery order; the page index passed to itemOnClick indexes this list.
     */
    private List<NewBannerInfo> newBannerInfos;

    public ItemNewBannerGallery(Context context) {
        this(context, null);
    }

    public ItemNewBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The gallery reports taps back to this view through itemOnClick.
        setListener(this);
        addPageMargin(-12,28);
    }

    @Override
    public void itemOnClick(int position) {
        // The tapped position indexes the list last given to loadData, so loadData must run before
        // the first tap.
        NewBannerInfo itemInfo = newBannerInfos.get(position);
        String src = itemInfo.getSrc();
        String srclink = itemInfo.getSrclink();
        String docid = itemInfo.getDocid();
        // An empty docid falls back to contentId; the image-text live branch uses this value.
        if(TextUtils.isEmpty(docid)){
            docid = itemInfo.getContentId();
        }
        //文章跳转
        if ("1".equals(src)) {
            // Without srclink the article opens by its docid. With a srclink, the link opens
            // carrying title, image, user and company.
            if(TextUtils.isEmpty(srclink)){
                JumpUtils.jumpDetailNew(getContext(), itemInfo.getDocid());
            } else{
                SkipData skipData = new SkipData();
                skipData.srcLink = srclink;
                skipData.title = itemInfo.getTitle();
                skipData.imageUrl = itemInfo.getThumbnail();
                skipData.userName = itemInfo.getUserName();
                skipData.userId = itemInfo.getCuserId();
                skipData.companyId = itemInfo.getCompanyId();
                JumpUtils.jumpFormModel(getContext(), skipData,false);
            }
            //直播跳转
        } else if ("2".equals(src)) {
            String type = itemInfo.getType();
            if ("stream".equals(type)) {

                String isVerticalScreen = itemInfo.getIsVerticalScreen();
                // A null, empty or "no" value opens the standard live page; any other value opens
                // the vertical live page.
                if(isVerticalScreen == null || TextUtils.isEmpty(isVerticalScreen) || "no".equals(isVerticalScreen)){
                    LiveDetailActivity.launch(getContext(), itemInfo.get_id());
                }else {
                    VerticalLiveActivity.launchActivity(getContext(),itemInfo.get_id());
                }
            } else if ("H5".equals(type)) {
                SkipData skipData = new SkipData();
                skipData.srcLink = itemInfo.getH5url();
                skipData.title = itemInfo.getTitle();
                JumpUtils.jumpFormModel(getContext(), skipData, false);
            }else if("imgText".equals(type)){
                LiveImageDetailActivity.launch(getContext(), docid);
            }
        } else if ("3".equals(src)) {
            // 栏目跳转

            if("audio".equals(itemInfo.getSpecialType()) || "audio".equals(itemInfo.getWordMarkType())) {
                String docId = itemInfo.get_id();
                String bigPicImg = itemInfo.getThumbnail();
                String bigPicTitle = itemInfo.getTitle();
                String showNum = itemInfo.getRemark();
                // Always true here, because this branch is only reached when src is "3".
                boolean showPoint = "3".equals(src);
                AudioProgramActivity.launch(getContext(), docId, bigPicImg, bigPicTitle, showNum, showPoint);
                return;
            }

            String docId = itemInfo.get_id();
            String userName = itemInfo.getUserName();
            String userId = itemInfo.getCuserId();
            String companyId = itemInfo.getCompanyId();
            String title = itemInfo.getName();
            String showNum = itemInfo.getRemark();
            String id = "";
            boolean showPoint = "3".equals(src);
            // messageCount is the number of sub-specials, or 0 when there are none.
            int messageCount = 0;
            if(itemInfo.getSubSpecial() != null){
                messageCount = itemInfo.getSubSpecial().size();
            }
            TopicDetailActivity.launch(getContext(), docId, userName, userId, companyId, title, showNum, id, showPoint,messageCount);
        }
        else if ("9".equals(src)){
            SkipData skipData = new SkipData();
            skipData.srcLink = itemInfo.getOuterUrl();
            skipData.title = itemInfo.getTitle();
            skipData.imageUrl = itemInfo.getThumbnail();
            skipData.userName =itemInfo.getUserName();
            skipData.userId = itemInfo.getCuserId();
            skipData.companyId = itemInfo.getCompanyId();
            JumpUtils.jumpFormModel(getContext(), skipData,false);
        }
    }

    /**
     * Stores the list in every case, but only passes it to the gallery when it has at least one
     * item. A null or empty list therefore leaves the gallery's pages as they were.
     */
    public void loadData(List<NewBannerInfo> infos) {
        this.newBannerInfos = infos;
        if(newBannerInfos != null && newBannerInfos.size() > 0){
            setBannerData(infos);
        }

    }


    /**
     * Returns null when startTime is null or empty. With an endTime it yields preview, replay or
     * live. Without an endTime only preview or live are possible, because there is no end to test.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String liveNow = "";

        String currentTime = UtilsTools.getCurrentTime();
        if (startTime == null || TextUtils.isEmpty(startTime)) {
            return null;
        }

        if (endTime != null && !TextUtils.isEmpty(endTime)) {
            if (UtilsTools.compareTwoTime(currentTime, startTime)) {
                //预告
                liveNow = "预告";
            } else {
                //已结束
                if (UtilsTools.compareTwoTime(endTime, currentTime)) {
                    liveNow = "回看";
                } else {
                    //直播中
                    liveNow = "直播";
                }
            }
        } else {
            if (UtilsTools.compareTwoTime(currentTime, startTime)) {
                //预告
                liveNow = "预告";
            } else {
                //正在直播
                liveNow = "直播";
            }
        }

        return liveNow;
    }
}
