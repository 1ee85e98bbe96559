/*
 * Renders one article row in a news list and opens the article when the row is tapped. setData
 * keeps only images whose itype is "1". With fewer than three it fills the single-picture row:
 * title, creator, relative time and one optional image. With three or more it fills the
 * three-picture row instead and hides the other one. Title colour comes from the ScanUtils read
 * state, and onClick uses the article stored by setData to navigate, then greys the shown title.
 * setData must therefore run before any click can be handled.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, registered in the constructor, so a tap anywhere on the row runs
 * onClick.
 */
public class ItemArticlesListView extends FrameLayout implements View.OnClickListener {

    private LinearLayout leftTextRightPicLayout;
    private LinearLayout somePicsLayout;
    private ImageView coners;
    /**
     * The title, creator, time, image frame and image views here are filled only in the
     * fewer-than-three-images branch of setData.
     */
    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private ImageView icon_pic;
    private FrameLayout imageLayout;
    private ImageView icon_video;

    /**
     * These views are filled only in the three-or-more-images branch; pic1 to pic3 share one
     * LayoutParams object sized in the constructor.
     */
    private TextView title1;
    private TextView viewCount1;
    private TextView from;
    private TextView time1;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;

    /**
     * Article bound by the latest setData call; onClick dereferences it, so it must be set before
     * the row is tapped.
     */
    private ArticlesListInfo data;

    public ItemArticlesListView(Context context) {
        this(context, null);
    }

    public ItemArticlesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and wrap-content height, so the row spans its list and grows with the
        // inflated layout.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_articleslistview, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        leftTextRightPicLayout = (LinearLayout) findViewById(R.id.leftTextRightPicLayout);
        somePicsLayout = (LinearLayout) findViewById(R.id.somePicsLayout);
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        coners = (ImageView) findViewById(R.id.coners);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);

        title1 = (TextView) findViewById(R.id.title1);
        viewCount1 = (TextView) findViewById(R.id.viewCount1);
        from = (TextView) findViewById(R.id.from);
        time1 = (TextView) findViewById(R.id.time1);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);

        setOnClickListener(this);
        // The three thumbnails split the screen width minus 40dp. With maxWidth 1050px each is
        // 350px wide and 1050*5/21 = 250px tall, a fixed 7:5 ratio. One params object is applied
        // to all three views, so they always share the same size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pic1.getLayoutParams();
        int maxWidth = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(40.0F);
        params.width = maxWidth / 3;
        params.height = maxWidth * 5 / 21;
        pic1.setLayoutParams(params);
        pic2.setLayoutParams(params);
        pic3.setLayoutParams(params);
    }

    /**
     * Returns a new list holding only the images whose itype is "1", in input order; a null or
     * empty input yields an empty list rather than null.
     */
    private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> images) {
        List<ArticlesListInfo.ImagesBean> result = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticlesListInfo.ImagesBean image : images) {
                if ("1".equals(image.getItype())) {
                    result.add(image);
                }
            }
        }
        return result;
    }

    /**
     * Binds an article to the row and picks the layout by how many itype "1" images it has; index
     * is not read. data.getImages() is called before any null check, so a null article throws
     * NullPointerException here.
     */
    public void setData(ArticlesListInfo data, int index) {
        this.data = data;
        List<ArticlesListInfo.ImagesBean> images = pickThumbnail(data.getImages());
        if (images != null) {
            // Zero, one or two filtered images use the single-picture row; three or more switch to
            // the three-picture row.
            if (images.size() < 3) {
                leftTextRightPicLayout.setVisibility(View.VISIBLE);
                somePicsLayout.setVisibility(View.GONE);
                if (data != null) {
                    title.setText(data.getTitle());
                    // Title size follows the app-wide font size from RippleApi, and the same value
                    // decides the row height below.
                    int size = RippleApi.getInstance().getCurrentFontSize();
                    title.setTextSize(size);
                    // Read state is looked up in ScanUtils by docid and copied onto the model;
                    // read titles are drawn grey, unread ones in the normal title colour.
                    boolean isClick = ScanUtils.getInstance().isScan(data.getDocid());
                    data.setScan(isClick);
                    if (isClick) {
                        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                    } else {
                        title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
                    int textHeight = 0;
                    // Font sizes 15 and 17 give a 70dp row; any other size gets 80dp.
                    if (size == 17 || size == 15) {
                        textHeight = DPUtils.dp2px(70.0F);
                    } else {
                        textHeight = DPUtils.dp2px(80.0F);
                    }
                    params.height = textHeight;
                    leftTextRightPicLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                    // The image frame width keeps a 110:70 ratio to the row height; at 3x density
                    // a 70dp row is 210px, giving a 330px-wide frame.
                    params2.width = textHeight * 110 / 70;
                    imageLayout.setLayoutParams(params2);
                    // Only the first filtered image is shown; an empty list or an empty URL hides
                    // the whole image frame.
                    String imgUrl = "";
                    if (images.size() > 0 && images.get(0) != null) {
                        imgUrl = images.get(0).getIurl();
                    }
                    if (TextUtils.isEmpty(imgUrl)) {
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        imageLayout.setVisibility(View.VISIBLE);
                        // GIF URLs are loaded as they are through bindGifFromNet. Other URLs go
                        // through ImageSizeUtils.getLoadedImageSize with 640 before binding, and
                        // default_img is the placeholder in both cases.
                        if (UrlUtils.isGif(imgUrl)) {
                            ImageBinder.bindGifFromNet(icon_pic, imgUrl, R.drawable.default_img);
                        } else {
                            ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(imgUrl, 640), R.drawable.default_img);
                        }
                    }
                    // Content typed "official" shows its author; anything else, including a null
                    // type, shows its source.
                    if ("official".equals(data.getContentType())) {
                        creator.setText(data.getAuthor());
                    } else {
                        creator.setText(data.getSource());
                    }
                    // Push time is preferred, and ctime is used only when pushtime is empty or
                    // null; RelativeDateFormat turns the chosen value into the shown relative
                    // time.
                    time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                }
            } else {
                leftTextRightPicLayout.setVisibility(View.GONE);
                somePicsLayout.setVisibility(View.VISIBLE);
                title1.setText(data.getTitle());
                int size = RippleApi.getInstance().getCurrentFontSize();
                title1.setTextSize(size);
                boolean isClick = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isClick);
                if (isClick) {
                    title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title1.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                time1.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                viewCount1.setText(data.getViewCount() + "");
                // from ends with the author for "official" content and the source otherwise,
                // because the branch below overwrites this first setText.
                from.setText(data.getAuthor());
                if ("official".equals(data.getContentType())) {
                    from.setText(data.getAuthor());
                } else {
                    from.setText(data.getSource());
                }
                // The first three filtered images go to pic1, pic2 and pic3 in order. pic1 and
                // pic3 use bindRoundImage while pic2 uses plain bind, and GIFs skip resizing as in
                // the single-picture row.
                if (images != null && images.size() >= 3) {
                    imageLayout.setVisibility(View.VISIBLE);
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img, 2);
                    }
                    if (UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 640), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(images.get(2).getIurl())) {
                        ImageBinder.bindGifFromNet(pic3, images.get(2).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), 640), R.drawable.default_img, 2);
                    }
                } else if (images != null && images.size() == 2) {
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img, 2);
                    }
                    if (UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 640), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img, 2);
                    }
                } else if (images != null && images.size() == 1) {
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img, 2);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 640), R.drawable.default_img, 2);
                    }
                } else {
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img, 2);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bindRoundImage(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img, 2);
                    }
                }
            }
        } else {
            leftTextRightPicLayout.setVisibility(View.VISIBLE);
            somePicsLayout.setVisibility(View.GONE);
            title.setText(data.getTitle());
            int size = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(size);
            boolean isClick = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isClick);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
            params.height = size == 17 || size == 15 ? DPUtils.dp2px(70.0F) : DPUtils.dp2px(80.0F);
            leftTextRightPicLayout.setLayoutParams(params);
            if (isClick) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }
            imageLayout.setVisibility(View.GONE);
            if ("official".equals(data.getContentType())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }
            time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
        }
    }

    @Override
    public void onClick(View view) {
        // An empty or null srclink opens the built-in detail page by docid. Otherwise a SkipData
        // carrying the link, title, thumbnail, source, user id and company id is passed to
        // jumpFormModel.
        String link = data.getSrclink();
        if (TextUtils.isEmpty(link)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            SkipData skipData = new SkipData();
            skipData.srcLink = link;
            skipData.title = data.getTitle();
            skipData.imageUrl = data.getThumbnail();
            skipData.userName = data.getSource();
            skipData.userId = data.getUserid();
            skipData.companyId = data.getCompanyid();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
        // After navigating, the row marks itself read in three steps: the model flag first, then
        // the shown title, then ScanUtils.addScan with the docid. setData queries ScanUtils.isScan
        // with the same docid when the row is bound again.
        data.setScan(true);
        // Grey out whichever title is currently shown
        if (somePicsLayout.getVisibility() == View.VISIBLE) {
            title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        }
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
