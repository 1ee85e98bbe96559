/*
 * Shows one full-width picture item that is bound from a CustomPicModel and opens the model's link
 * when tapped. setCustomPic stores the model, binds its image as a GIF or as a self-sizing image,
 * and tags the image view with its list position. onClick later reads the stored model to build a
 * SkipData for JumpUtils.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.ResizableImageView;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {
    private ResizableImageView customPic;
    private CustomPicModel model;

    public ItemCustomPicView(Context context) {
        this(context, null);
    }

    public ItemCustomPicView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        customPic = (ResizableImageView) findViewById(R.id.customPic);
        // The whole item receives taps, not just the picture, so the padding around the image is
        // clickable too.
        setOnClickListener(this);
    }

    public void setCustomPic(CustomPicModel model, int position) {
        this.model = model;
        if (model != null) {
            // The tag holds the position this view was last bound for. When a reused view is bound
            // for a different position, its old image is cleared first so the previous picture
            // does not show while the new one loads.
            Object objTag = customPic.getTag(R.id.news_image_tag);
            if(objTag != null) {
                int oldPosition = (int)objTag;
                if(oldPosition != position) {
                    ImageBinder.clear(customPic);
                }
            }

            // An empty URL skips the GIF check and goes to the self-adapting binder, which falls
            // back to the placeholder drawable.
            if(!TextUtils.isEmpty(model.getImgUrl()) && UrlUtils.isGif(model.getImgUrl())){
                ImageBinder.bindGifFromNet(customPic, model.getImgUrl(),R.drawable.default_img);
            }else{
                ImageBinder.bindSelfAdaptionImageView(customPic, model.getImgUrl(), R.drawable.default_img);
            }
            customPic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View v) {
        if (model == null) {
            return;
        }
        // Items without a link ignore taps. The image URL is passed along with the link in the
        // SkipData.
        if (!TextUtils.isEmpty(model.getImgLink())) {
            String link = model.getImgLink();
            SkipData skipData = new SkipData();
            skipData.srcLink = link;
            skipData.imageUrl = model.getImgUrl();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }
}
