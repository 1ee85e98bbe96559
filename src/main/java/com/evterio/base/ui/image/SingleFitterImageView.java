/*
 * Rounded image view that sizes itself to dimensions supplied by ImageBinder for a URL and, when
 * tapped, opens a full-screen preview of that single image. The updateWH method stores the URL
 * that onClick later packs into an ImageInfo list, so it needs to run before the first tap. The
 * two-argument constructor stores the context and registers the view as its own click listener.
 * The onClick method uses that stored context to start the preview activity.
 */
package com.evterio.base.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evterio.base.R;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.UrlUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;

public class SingleFitterImageView extends RoundedImageView implements View.OnClickListener{

    private String thumbUrl;
    /**
     * Reused on every click, so it is overwritten rather than re-created.
     */
    ImageInfo info = new ImageInfo();
    private ArrayList<ImageInfo> imageInfo;
    private ClickListener clickListener;
    private Context context;

    public SingleFitterImageView(Context context) {
        super(context);
    }

    public SingleFitterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Tapping is handled by this class's onClick, which then also calls the optional
        // ClickListener.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The external callback runs first, before the preview activity is started.
        if (clickListener != null){
            clickListener.onClick();
        }
        // The list is cleared on later clicks, so the preview always receives exactly one entry.
        if(imageInfo==null)
            imageInfo=new ArrayList<>();
        else
            imageInfo.clear();
        if (UrlUtils.isGif(thumbUrl)){ //gif图
            info.setThumbnailUrl(thumbUrl);
        }else {
            info.setThumbnailUrl(thumbUrl);
        }
        info.setBigImageUrl(thumbUrl);
        imageInfo.add(info);

        Intent intent=new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("IMAGE_INFO",imageInfo);
        // Index 0 opens the preview on its only image.
        bundle.putInt("CURRENT_ITEM",0 );
        intent.putExtras(bundle);
        // The preview reads the list back under the IMAGE_INFO key and the start position under
        // CURRENT_ITEM.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0,0);
    }

    public void updateWH(String url) {
        thumbUrl = url;
        ImageBinder.bindToImageViewWH(this, url, new ImageBinder.UpdateImageViewWH() {
            @Override
            public void updateSuccessWH(int width, int height, int scaleType) {
                // getLayoutParams needs the view to be attached to a parent, otherwise it is null
                // here.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                // Scale type 1 crops to fill the new size, and any other value stretches the image
                // to fill it.
                if (scaleType == 1) {
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {  //拉伸铺满
                    setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // The image is loaded only after the size is applied, and GIF URLs go through the
                // GIF binder so that they animate.
                if (UrlUtils.isGif(url)) {
                    ImageBinder.bindGifFromNet(SingleFitterImageView.this, url, R.drawable.default_img);
                } else {
                    ImageBinder.bind(SingleFitterImageView.this, url, R.drawable.default_img);
                }
            }
        });
    }


    /**
     * 点击回调事件接口
     */
    public interface ClickListener{
        void onClick();
    }
    public void setClickListener(ClickListener clickListener){
        this.clickListener = clickListener;
    }
}
