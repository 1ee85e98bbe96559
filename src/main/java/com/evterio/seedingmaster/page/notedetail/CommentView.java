/*
 * Renders one comment row in a note's detail list. setData fills the avatar, name, time, content
 * and admin badge from a CommentInfo and keeps that object. A later tap on the reply button reads
 * the stored CommentInfo and posts a BeComment reply target on the default EventBus. setData must
 * run before the reply button can be tapped, since onClick dereferences the stored commentInfo.
 * setType only toggles the reply button's visibility and can be called before or after setData.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.seedingmaster.R;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private ImageView thumbnail;
    private ImageView adminImage;
    private TextView name;
    private TextView time;
    private TextView content;
    private ImageView add;
    /**
     * Last comment passed to setData; onClick reads its ids and author name to build the reply
     * target.
     */
    private CommentInfo commentInfo;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflates the row layout into this view itself, so the findViewById lookups below resolve
        // against its own children.
        inflate(context, R.layout.sm_item_comment_detail_item, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(this);
    }

    public void setType(int type) {
        // type 3 hides the reply button
        if (type == 3) {
            add.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.VISIBLE);
        }
    }


    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        ImageBinder.bindCircleImage(thumbnail, commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String con = commentInfo.getContent();
        String beCommentedName = commentInfo.getBeCommentedName();
        String sid = commentInfo.getSid();
        String pid = commentInfo.getPid();
        // The reply prefix is used only when a replied-to name exists and sid differs from pid.
        // When the two ids match or the name is empty, the plain content is shown.
        if (!TextUtils.isEmpty(beCommentedName) && !sid.equals(pid)) {
            String text = "回复" + beCommentedName + ":" + con;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Colors only the name, skipping the two-character prefix. For name "Ann" and content
            // "hi", the span covers indices 2 to 5, leaving the colon and the content uncolored.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffc535c2), 2, 2 + beCommentedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableStringBuilder);
        } else {
            content.setText(con);
        }

        if ("admin".equals(commentInfo.getIdentity())) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        time.setText(UtilsTools.DataToString(commentInfo.getCtime()));
    }

    @Override
    public void onClick(View v) {
        if (v == add) {
            // Replying to one's own comment is refused with a toast. Otherwise the reply targets
            // this comment's id and author, and carries over this comment's pid.
            if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                BeComment beComment = new BeComment();
                beComment.setPid(commentInfo.getPid());
                beComment.setBeCommentedId(commentInfo.getCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                EventBus.getDefault().post(beComment);
            } else {
                ToastUtils.show("不能回复自己～");
            }
        }
    }
}
