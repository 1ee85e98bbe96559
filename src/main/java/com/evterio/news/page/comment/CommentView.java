/*
 * Renders one comment as a vertical card: setData fills the avatar, name, text, relative time and
 * attached images from a CommentInfo and keeps that object for later calls. setSelf uses the
 * stored comment and the current user id to decide whether the delete label stays visible, so it
 * needs setData to have run first. Tapping the add icon posts a BeComment built from the stored
 * comment on the default EventBus. getDelete hands the delete label to the owner for its own click
 * handling.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener{

    private ImageView thumbnail;
    private TextView name,delete;
    private ImageView add;
    private TextView content;
    private TextView time;
    private NineGridView nineGrid;
    private SingleFitterImageView oneImage;
    private CommentInfo commentInfo;
    public CommentView(Context context)
    {
        this(context,null);
    }

    public CommentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the item layout with this view as parent, so the findViewById calls below
        // resolve against the inflated children.
        View.inflate(context,R.layout.news_item_comment_detail_item,this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = findViewById(R.id.thumbnail);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);
        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        // Only the add icon gets this view as its click listener, and onClick checks for it.
        add.setOnClickListener(this);
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String content = commentInfo.getContent();
        commentInfo.getBeCommentedName();
        commentInfo.getSid();
        commentInfo.getPid();
        // Every bind hides the add icon, whatever the comment holds.
        add.setVisibility(View.GONE);
        this.content.setText(content);
        time.setText(RelativeDateFormat.formatRoad(commentInfo.getCtime()));

        // Chooses the image layout by count: exactly one URL goes to the single fitted image, two
        // or more fill the nine grid, and null or an empty list hides both. For example, three
        // URLs give a grid of three.
        List<String> images = commentInfo.getImages();
        if (images != null && images.size() == 1){
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            oneImage.updateWH(images.get(0));
        }else if(images != null && images.size() > 0){
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);
            for(String image : images){
                ImageInfo info = new ImageInfo();
                // GIFs keep their original URL as the thumbnail, and other images use the 640
                // variant from ImageSizeUtils. The large preview always uses the original URL.
                if (UrlUtils.isGif(image)) {
                    info.setThumbnailUrl(image);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image,640));
                }
                info.setBigImageUrl(image);
                imageInfo.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        }else{
            nineGrid.setVisibility(GONE);
            oneImage.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == add){
            // The reply event targets this comment: its id becomes the parent id, and its author
            // becomes the commented-on user.
            BeComment comment = new BeComment();
            comment.setPid(commentInfo.getCommentId());
            comment.setBeCommentedId(commentInfo.getDoCommentId());
            comment.setBeCommentedName(commentInfo.getDoCommentName());
            EventBus.getDefault().post(comment);
        }
    }

    public TextView getDelete() {
        return delete;
    }

    /**
     * Passing true leaves the delete label as it is. Passing false hides it unless the current
     * user wrote the comment, and also hides it when no comment has been bound yet.
     */
    public void setSelf(boolean b) {
        if (!b) {
            if (commentInfo != null) {
                String doCommentId = commentInfo.getDoCommentId();
                String userId = IService.getService(IUserData.class).getUserId();
                if (!userId.equals(doCommentId))
                    delete.setVisibility(View.GONE);
            } else
                delete.setVisibility(View.GONE);
        }
    }
}
