/*
 * Renders one collection row: a title, an optional thumbnail, an optional author and a relative
 * time. The constructor inflates the row layout into this vertical LinearLayout and looks up its
 * child views once. setData then fills them from a CollectionModel each time the adapter binds the
 * row.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;

public class CollectionItemView extends LinearLayout {
    private TextView time;
    private TextView title;
    private TextView creator;
    private FrameLayout imageLayout;
    private ImageView icon_pic;
    private ImageView icon_video;
    private CollectionModel data;

    public CollectionItemView(Context context) {
        this(context, null);
    }

    public CollectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Full width with height fitting the content, so each row spans the list.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View.inflate(context, R.layout.feuc_collection_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = (TextView)findViewById(R.id.title);
        time = (TextView)findViewById(R.id.time);
        creator = (TextView) findViewById(R.id.creator);
        icon_pic = (ImageView)findViewById(R.id.icon_pic);
        icon_video = (ImageView)findViewById(R.id.icon_video);
        imageLayout = (FrameLayout)findViewById(R.id.imageLayout);
    }

    public void setData(CollectionModel data) {
        this.data = data;
        // A null model leaves every child as the previous bind set it.
        if (data != null) {
            title.setText(data.getBeFollowedName());

            // load image
            if (TextUtils.isEmpty(data.getThumbnail())) {
                // With no thumbnail the whole image frame is hidden, so a reused row shows no
                // leftover picture.
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                // Loads the picture at the size ImageSizeUtils derives from the thumbnail and 640,
                // passing default_img to ImageBinder.
                ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 640), R.drawable.default_img);
            }
            //load author
            if (!TextUtils.isEmpty(data.getAuthor())) {
                // Visibility is set both ways on every bind so that a reused row doesn't keep an
                // earlier author.
                creator.setVisibility(View.VISIBLE);
                creator.setText(data.getAuthor());
            } else {
                creator.setVisibility(View.GONE);
            }
            // load time
            time.setText(RelativeDateFormat.format(data.getCtime().trim()));
        }
    }
}
