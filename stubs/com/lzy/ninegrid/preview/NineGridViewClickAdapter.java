// Stand-in of the NineGridView library (com.lzy.widget:ninegridview, not served by Maven): only the members this project calls.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The grid's pictures; a tap tells the listener, then plays a video cell full screen or opens
 * {@link ImagePreviewActivity} on the tapped picture.
 */
public class NineGridViewClickAdapter {

    public interface ClickListener {
        void onClick();
    }

    private final List<ImageInfo> imageInfo;
    private ClickListener clickListener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        ImageInfo info = imageInfo.get(index);
        if (info.isVideo) {
            JZVideoPlayerStandard.startFullscreen(context, JZVideoPlayerStandard.class, info.getBigImageUrl(), "");
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, new ArrayList<>(imageInfo));
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
