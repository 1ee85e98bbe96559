/*
 * Shows one comment as a header: the author's avatar, name, relative time, text and images. The
 * constructor inflates fr_detail_header_item into this view and looks up the child views once, and
 * setData then fills them from a CommentInfo. Images use one of three layouts: exactly one goes to
 * the SingleFitterImageView, two or more go to a NineGridView whose adapter handles clicks, and
 * none hides both.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailHeaderView extends LinearLayout {

    private NineGridView nineGridView;
    private SingleFitterImageView oneImage;
    private TextView content;
    private TextView name;
    private TextView createTime;
    private ImageView userPic;
    private ImageView videoImage;

    private CommentInfo commentInfo;

    public CommentDetailHeaderView(Context context) {
        this(context, null);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // inflate attaches the layout to this view, so initViews must run after it for
        // findViewById to find the children.
        inflate(context, R.layout.fr_detail_header_item, this);
        initViews();
    }


    private void initViews() {
        this.name = findViewById(R.id.user_name);
        this.createTime = findViewById(R.id.update_time);
        this.userPic = findViewById(R.id.user_pic);
        this.videoImage = findViewById(R.id.videoImage);
        this.nineGridView = findViewById(R.id.nineGrid);
        this.oneImage = findViewById(R.id.oneImage);
        this.content = findViewById(R.id.content);
    }

    /**
     * commentInfo must be non-null. Each call hides or shows the two image views and builds a
     * fresh grid adapter, so a reused header carries over no state from the previous comment.
     */
    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;

        List<String> list = commentInfo.getImages();
        if (list != null && list.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            oneImage.updateWH(list.get(0));
        } else if (list != null && list.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
            nineGridView.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            for (String image : list) {
                ImageInfo info = new ImageInfo();
                // GIFs keep the original URL as their thumbnail. Other images take the URL
                // ImageSizeUtils returns for size 640. The original URL is always kept as the big
                // image used for preview.
                if(UrlUtils.isGif(image)) {
                    info.setThumbnailUrl(image);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image,640));
                }
                info.setBigImageUrl(image);
                imageInfoList.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList));
        } else {
            nineGridView.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }

        // R.drawable.tx is the drawable passed to bindCircleImage for the avatar.
        ImageBinder.bindCircleImage(userPic,commentInfo.getDoCommentPortrait(),R.drawable.tx);
        createTime.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        name.setText(commentInfo.getDoCommentName());
        content.setText(commentInfo.getContent());

    }



}
