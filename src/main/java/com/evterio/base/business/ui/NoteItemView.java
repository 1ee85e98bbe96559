package com.evterio.base.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment row of a post's detail, or a post row of a list: author, time, text and images. The
 * row's own click (set by the list) opens the comment or post; its reply and delete controls stay
 * hidden.
 */
public class NoteItemView extends LinearLayout {

    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;
    private NineGridView nineGrid;

    public NoteItemView(Context context) {
        this(context, null);
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.news_item_comment_detail_item, this);
        thumbnail = findViewById(R.id.thumbnail);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        nineGrid = findViewById(R.id.nineGrid);
        findViewById(R.id.add).setVisibility(GONE);
    }

    /**
     * type is the type of the post the comment belongs to; every type shows the same row.
     */
    public void setCommentData(CommentInfo commentInfo, String type) {
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        content.setText(commentInfo.getContent());
        setImages(commentInfo.getImages());
    }

    private void setImages(List<String> images) {
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            for (String image : images) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(UrlUtils.isGif(image) ? image : ImageSizeUtils.getLoadedImageSize(image, ImageSizeUtils.TYPE_MIDDLE));
                info.setBigImageUrl(image);
                imageInfoList.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList));
            nineGrid.setVisibility(View.VISIBLE);
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    /**
     * A post row of a list (the anchor circle): author, time, text and images.
     */
    public void setPostData(PostModel postModel) {
        ImageBinder.bindCircleImage(thumbnail, postModel.getReleasePortrait(), R.drawable.default_img);
        name.setText(postModel.getReleaseName());
        time.setText(RelativeDateFormat.format(postModel.getCtime()));
        content.setText(postModel.getContent());
        setImages(postModel.getImages());
    }
}
