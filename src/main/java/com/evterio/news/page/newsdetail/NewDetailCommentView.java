/*
 * Shows one comment as an avatar, author name, body text and time, in a white, full-width vertical
 * block inflated from its layout. The constructor inflates the layout before initView looks up the
 * four child views. setData must therefore be called only after construction, and it fills those
 * views from a CommentInfo.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;

public class NewDetailCommentView extends LinearLayout {

    private ImageView thumbnail;
    private TextView name;
    private TextView time;
    private TextView content;

    private CommentInfo commentInfo;


    public NewDetailCommentView(Context context) {
        this(context, null);
    }

    public NewDetailCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.news_item_comment_detail_item, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // initView repeats the layout params and background set just above, then binds the child
        // views. The lookups need the inflate call to have run first.
        initView(context);
    }

    private void initView(Context context) {

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);

    }

    public void setData(CommentInfo info) {
        this.commentInfo = info;

        ImageBinder.bindCircleImage(thumbnail, info.getDoCommentPortrait(), R.drawable.default_img);

        name.setText(info.getDoCommentName());
        String cont = info.getContent();
        String beCommentedName = info.getBeCommentedName();
        String sid = info.getSid();
        String pid = info.getPid();

        // Plain content is shown when there is no replied-to name or when sid equals pid. sid must
        // be non-null here, while a null pid simply selects the reply form.
        if (TextUtils.isEmpty(beCommentedName) || sid.equals(pid)) {
            content.setText(cont);
        } else {
            String textStr = "回复" + beCommentedName + ":" + cont;
            SpannableStringBuilder builder = new SpannableStringBuilder(textStr);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0xFFC535C2);
            // The span starts at 2, the length of the two-character reply prefix, and covers only
            // the name. For a name of 'Ann' it colors characters 2 to 5, leaving the colon and the
            // content in the default color.
            builder.setSpan(foregroundColorSpan2, 2, 2 + beCommentedName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.content.setText(builder);
        }
        time.setText(info.getCtime());
    }

}
