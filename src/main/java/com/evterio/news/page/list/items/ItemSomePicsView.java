/*
 * Binds one article as a title, three pictures, a view count, a source or author and a relative
 * publish time, and opens the article when the row is tapped. setData stores the ArticleInfo that
 * onClick later reads, so setData must run before the row can be tapped. Pictures come from the
 * article's images, narrowed by pickThumbnail when any match; fewer than three are padded from the
 * article thumbnail or the first picture. A read state kept in ScanUtils by docid greys the title
 * on bind and is recorded on click.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSomePicsView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private LinearLayout imageLayout;
    private TextView viewCount;
    private TextView from;
    private TextView time;

    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;

    /**
     * Kept so onClick can open the article and mark it read.
     */
    private ArticleInfo data;

    public ItemSomePicsView(Context context) {
        this(context, null);
    }

    public ItemSomePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The whole row is the tap target, handled by onClick below.
        setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title); // 新闻标题
        imageLayout = findViewById(R.id.imageLayout); // 三图部分
        viewCount = findViewById(R.id.viewCount); // 浏览量
        from = findViewById(R.id.from); // 作者
        time = findViewById(R.id.time); // 发布时间

        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);

        // Three equal pictures share the screen width minus 40dp, each 5:7 high to wide; e.g. a
        // 1080px screen where 40dp is 120px gives width 960, each picture 320px wide and 960 * 5 /
        // 21 = 228px tall.
        LayoutParams params = (LayoutParams) pic1.getLayoutParams();
        int width = DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(40);
        params.width = width / 3;
        params.height = width * 5 / 21;
        pic1.setLayoutParams(params);
        // pic2 and pic3 receive the same LayoutParams object as pic1, so the three keep an
        // identical size.
        pic2.setLayoutParams(params);
        pic3.setLayoutParams(params);
    }

    public void setData(ArticleInfo datas) {
        this.data = datas;
        title.setText(data.getTitle());
        // The font size is read again on every bind, so a changed setting shows the next time the
        // row is bound.
        int fontSz = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSz);
        // Read state is looked up by docid, copied onto the article, and picks the grey or normal
        // title colour; both branches set a colour, so recycled rows are correct.
        boolean isScan = ScanUtils.getInstance().isScan(datas.getDocid());
        datas.setScan(isScan);
        if (isScan) {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        //----------作者和时间-----------
        time.setText(RelativeDateFormat.format(datas.getPushtime()));
        // Appending "" turns the count into a String; if the getter returns an int, setText(int)
        // would instead treat it as a resource id.
        viewCount.setText(datas.getViewCount() + "");
        // Official content shows the author; everything else, including a null content type, shows
        // the source.
        if ("official".equals(data.getContentType())) {
            from.setText(datas.getAuthor());
        } else {
            from.setText(datas.getSource());
        }

        //----------三图----------
        String src = datas.getSrc();
        List<ArticleInfo.Image> pics = datas.getImages();
        // Prefers images of itype "2" or "3": e.g. itypes 1, 2, 3, 1 narrow to the middle two,
        // while a list with none of those keeps the original images.
        List<ArticleInfo.Image> tempPics = pickThumbnail(pics);
        if (tempPics.size() != 0) {
            pics = tempPics;
        }
        // Three or more pictures: the first three fill the slots in order and any extras are
        // ignored; only pic3's non-GIF URL goes through getLoadedImageSize with 640, and pic2 is
        // bound with bind instead of bindRoundImage.
        if (pics != null && pics.size() >= 3) {
            imageLayout.setVisibility(View.VISIBLE);
            if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic1, pics.get(0).getIurl(), R.drawable.default_img, 2);
            }
            if (UrlUtils.isGif(pics.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, pics.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, pics.get(1).getIurl(), R.drawable.default_img);
            }

            if (UrlUtils.isGif(pics.get(2).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, pics.get(2).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic3,
                        ImageSizeUtils.getLoadedImageSize(pics.get(2).getIurl(), 640),
                        R.drawable.default_img, 2);
            }

        } else if (pics != null && pics.size() == 2) {
            // Exactly two pictures fill pic1 and pic2, and pic3 shows the article thumbnail if it
            // is a GIF, otherwise the first picture again.
            if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic1,
                        ImageSizeUtils.getLoadedImageSize(pics.get(0).getIurl(), 640),
                        R.drawable.default_img, 2);
            }

            if (UrlUtils.isGif(pics.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, pics.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(pics.get(1).getIurl(), 640),
                        R.drawable.default_img);
            }

            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic3,
                        ImageSizeUtils.getLoadedImageSize(pics.get(0).getIurl(), 640),
                        R.drawable.default_img, 2);
            }
        } else if (pics != null && pics.size() == 1) {
            // One picture fills pic1; pic2 and pic3 show the article thumbnail if it is a GIF,
            // otherwise they repeat the first picture.
            if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic1,
                        ImageSizeUtils.getLoadedImageSize(pics.get(0).getIurl(), 640),
                        R.drawable.default_img, 2);
            }

            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(pics.get(0).getIurl(), 640),
                        R.drawable.default_img);
            }

            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else if (UrlUtils.isGif(pics.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, pics.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic3,
                        ImageSizeUtils.getLoadedImageSize(pics.get(0).getIurl(), 640),
                        R.drawable.default_img, 2);
            }
        } else {//没图
            // Reached when pics is null or empty: all three slots show the article thumbnail.
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic1,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640),
                        R.drawable.default_img, 2);
            }

            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640),
                        R.drawable.default_img);
            }

            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bindRoundImage(pic3,
                        ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640),
                        R.drawable.default_img, 2);
            }
        }
    }


    //筛选类型为2或3的缩略图
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images) {
        // Always returns a new list, empty when images is null or empty or when none has itype "2"
        // or "3"; the order of kept images is preserved.
        List<ArticleInfo.Image> mixThumbnails = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticleInfo.Image thumbnail : images) {
                if ("2".equals(thumbnail.getItype()) || "3".equals(thumbnail.getItype())) {
                    mixThumbnails.add(thumbnail);
                }
            }
        }
        return mixThumbnails;
    }

    @Override
    public void onClick(View view) {
        // Without a srclink the article opens in the detail screen by docid; with one, its link,
        // title, source, user id, thumbnail and company id go into a SkipData passed to
        // jumpFormModel with false.
        String url = this.data.getSrclink();
        if (TextUtils.isEmpty(url)) {
            JumpUtils.jumpDetailNew(getContext(), this.data.getDocid());
        } else {
            SkipData skipData = new SkipData();
            skipData.srcLink = url;
            skipData.title = this.data.getTitle();
            skipData.userName = this.data.getSource();
            skipData.userId = this.data.getUserid();
            skipData.imageUrl = this.data.getThumbnail();
            skipData.companyId = this.data.getCompanyid();
            JumpUtils.jumpFormModel(getContext(), skipData,false);
        }
        // Marks the article read on the object, greys the title at once without a rebind, and
        // records the docid in ScanUtils so later binds grey it too.
        this.data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(this.data.getDocid());
    }
}
