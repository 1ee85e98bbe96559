/*
 * A list row showing one comment, built from base_item_comment_detail_item. setData fills the
 * avatar, name, text, admin badge, relative time and images, and a reply gets a "回复name:" prefix
 * with the name coloured. Tapping the add icon posts a BeComment on the default EventBus, naming
 * this comment and its author. setSelf decides whether the delete label shows, and getDelete
 * exposes that label so the owner can attach its own handling.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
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
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private ImageView thumbnail;
    private ImageView adminImage;
    private TextView name;
    private TextView time;
    private TextView content;
    private ImageView add;
    private TextView delete;
    private NineGridView nineGrid;
    private SingleFitterImageView oneImage;

    private CommentInfo commentInfo;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.base_item_comment_detail_item, this);
        // The row asks to fill the parent's width and wrap its content height; a parent that adds
        // the view with its own params replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));

        thumbnail = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        add = findViewById(R.id.add);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        nineGrid = findViewById(R.id.nineGrid);
        oneImage = findViewById(R.id.oneImage);
        add.setOnClickListener(this);
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail,commentInfo.getDoCommentPortrait(),R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String contentStr = commentInfo.getContent();
        String beCommentedName = commentInfo.getBeCommentedName();

        // A comment whose sid differs from its pid is shown as a reply. getSid must be non-null.
        if (!commentInfo.getSid().equals(commentInfo.getPid())) {
            // Example: with beCommentedName "Ann" and content "hi", the text is "回复Ann:hi" and the
            // span covers indices 2 to 5, which is exactly "Ann".
            String prefix = "回复"+ beCommentedName +":";
            String text = prefix + contentStr;
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // highlight the replied-to name that follows the two-character prefix
            style.setSpan(new ForegroundColorSpan(0xffc535c2),2, beCommentedName.length() + 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(style);
        } else {
            content.setText(contentStr);
        }

        // Only an identity of 1 shows the adminImage badge; any other value hides it.
        if(commentInfo.getIdentity() == 1) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }

        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));


        // Uses the same three-way image layout as CommentDetailHeaderView: one image, a grid for
        // two or more, or neither.
        List<String> list = commentInfo.getImages();
        if (list != null && list.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGrid.setVisibility(View.GONE);
            oneImage.updateWH(list.get(0));
        } else if (list != null && list.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
            nineGrid.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            for (String image : list) {
                ImageInfo info = new ImageInfo();
                if(UrlUtils.isGif(image)) {
                    info.setThumbnailUrl(image);
                } else {
                    // The thumbnail is the ImageSizeUtils URL for size 640, except for GIFs, which
                    // keep the original. The original URL always serves as the big image.
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image,640));
                }
                info.setBigImageUrl(image);
                imageInfoList.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList));
        } else {
            nineGrid.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Only add registers this listener in the constructor, but the check keeps other views
        // from triggering the post.
        if (v == add) {
            BeComment beComment = new BeComment();
            // setData must have run first, since commentInfo is read here. The reply's pid is this
            // comment's commentId, and the be-commented fields carry this comment's author id and
            // name.
            beComment.setPid(commentInfo.getCommentId());
            beComment.setBeCommentedId(commentInfo.getDoCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());
            EventBus.getDefault().post(beComment);
        }
    }


    /**
     * isSelf true always shows delete. Otherwise delete shows only when the current user id equals
     * the comment's author id, and it stays hidden if setData has not run yet, so the author check
     * needs setData first.
     */
    public void setSelf(boolean isSelf) {
        if (isSelf) {
            delete.setVisibility(VISIBLE);
        } else {
            if (null != commentInfo) {
                String authorId = commentInfo.getDoCommentId();
                // getUserId must return non-null here, because equals is called on it.
                if(IService.getService(IUserData.class).getUserId().equals(authorId)) {
                    delete.setVisibility(VISIBLE);
                } else {
                    delete.setVisibility(GONE);
                }
            } else {
                delete.setVisibility(GONE);
            }
        }
    }

    /**
     * No click listener is set on delete in this class; the owner attaches one through this
     * getter.
     */
    public TextView getDelete() {
        return delete;
    }
}
