/*
 * Shows one picture collection as a vertical list row: thumbnail, title, relative update time,
 * author and an image count. setData keeps the bound PicsCollectionInfo in a field and fills the
 * views from it. The thumbnail click listener, set once in the constructor, reads that field when
 * tapped and opens PicturesCollectionActivity with every image URL and description.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemPicsCollectionView extends LinearLayout {
    private ImageView bigPicImage;
    private ImageView videoPlayImage;
    private TextView liveTime;
    private TextView title;
    private TextView picsCount;
    private TextView author;
    private String src;

    public ItemPicsCollectionView(Context context) {
        this(context, null);
    }

    public ItemPicsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below only work after this line.
        inflate(context, R.layout.fehome_commonlist_item_picscollection, this);

        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = findViewById(R.id.bigPicImage);
        videoPlayImage = findViewById(R.id.videoPlayImage);
        liveTime = findViewById(R.id.time);
        title = findViewById(R.id.title);
        picsCount = findViewById(R.id.picsCount);
        author = findViewById(R.id.author);


        // The listener reads the info field at click time, so a later setData call changes what
        // opens without a new listener; a null info or a null or empty image list makes the tap do
        // nothing.
        bigPicImage.setOnClickListener(v -> {
            if (info == null) {
                return;
            }
            List<PicsCollectionInfo.ImagesBean> images = info.getImages();

            if (images != null && images.size() > 0) {
                // pics and describe are filled in the same loop, so index i in both refers to the
                // same image; three images give two lists of size three.
                ArrayList<String> pics = new ArrayList<>();
                ArrayList<String> describe = new ArrayList<>();
                for (PicsCollectionInfo.ImagesBean image : images) {
                    pics.add(image.getIurl());
                    describe.add(image.getDescribe());
                }

                PicturesCollectionActivity.launch(v.getContext(),
                        info.getDocid(),
                        pics,
                        describe, info.getCompanyid());
            }
        });
    }

    public void setSrc(String src) {
        this.src = src;
    }

    private PicsCollectionInfo info;

    public void setData(final PicsCollectionInfo info, int position) {
        // The field is assigned before the null check, so binding null turns the thumbnail click
        // into a no-op while the views keep their previous text.
        this.info = info;
        if (null != info) {
            videoPlayImage.setVisibility(GONE);
            liveTime.setText(RelativeDateFormat.format(info.getUtime()));
            title.setText(info.getTitle());
            // The font size is read on every bind, so a reused row picks up the current setting.
            int mCurTextSize = RippleApi.getInstance().getCurrentFontSize();

            title.setTextSize(mCurTextSize);

            ImageBinder.bind(bigPicImage, info.getThumbnail(), R.drawable.default_img);
            // An image count of 5 shows "1/5".
            picsCount.setText("1/" + info.getImageCount());

            author.setText(info.getAuthor());
        }
    }

}
