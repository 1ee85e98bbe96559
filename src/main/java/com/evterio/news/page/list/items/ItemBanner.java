/*
 * Shows a list of articles as a banner of thumbnails and handles taps and page changes on it.
 * loadData stores the articles and passes their thumbnail URLs, index for index, to setBannerData.
 * Positions reported to itemOnClick and currentSelect therefore index straight back into the
 * stored list. Both callbacks need loadData to have run first.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.model.SkipData;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemBanner extends BannerView implements BannerView.BannerListener {

    private List<ArticleInfo> bannerbeanList;

    public ItemBanner(Context context) {
        this(context, null);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }

    /**
     * A null list makes parseData throw NullPointerException at size(); an empty list passes an
     * empty URL array.
     */
    public void loadData(List<ArticleInfo> bannerbeanList) {
        this.bannerbeanList = bannerbeanList;
        parseData();
    }

    private void parseData() {
        String[] bannerUrls = new String[bannerbeanList.size()];
        for (int i = 0; i < bannerUrls.length; i++) {
            bannerUrls[i] = bannerbeanList.get(i).getThumbnail();
        }
        setBannerData(bannerUrls);
    }

    @Override
    public void itemOnClick(int position) {
        // With no srclink the article opens by docid; otherwise its link and metadata go through
        // SkipData to jumpFormModel.
        ArticleInfo bannerInfo = bannerbeanList.get(position);
        if(TextUtils.isEmpty(bannerInfo.getSrclink())) {
            JumpUtils.jumpDetailNew(getContext(), bannerInfo.getDocid());
        } else {
            SkipData data = new SkipData();
            data.srcLink = bannerInfo.getSrclink();
            data.companyId = bannerInfo.getCompanyid();
            data.title = bannerInfo.getTitle();
            data.imageUrl = bannerInfo.getThumbnail();
            data.userName = bannerInfo.getSource();
            data.userId = bannerInfo.getUserid();
            JumpUtils.jumpFormModel(getContext(), data, false);
        }
    }

    @Override
    public void currentSelect(int position) {
        ArticleInfo bannerInfo = bannerbeanList.get(position);
        if (bannerInfo != null) {
            bannerDesc.setText(bannerInfo.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(currentFontSize);
            // The indicator is one-based, so position 0 with a size of 5 reads "1/5".
            indecatorText.setText((position + 1) + "/" + size);
        }
    }
}
