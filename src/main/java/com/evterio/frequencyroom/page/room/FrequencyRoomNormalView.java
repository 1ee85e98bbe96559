/*
 * Row view for one post in the frequency room list. setData fills the thumbnail, title, anchor,
 * status and content from a PostModel and keeps the model, and tapping anywhere on the row opens
 * FrequencyDetailActivity for it.
 */
package com.evterio.frequencyroom.page.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.notedetail.FrequencyDetailActivity;

public class FrequencyRoomNormalView extends LinearLayout {

    private LinearLayout contentLayout;
    private TextView time;
    private TextView title;
    private TextView anchors;
    private TextView status;
    private TextView note_type;
    private ImageView thumbnail;
    private TextView note_detail;
    private TextView focus_num;
    private TextView take_part_in;
    /**
     * Holds the post last bound by setData, which the click listener reads at tap time.
     */
    private PostModel postModel;

    public FrequencyRoomNormalView(Context context) {
        this(context, null);
    }

    public FrequencyRoomNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.fr_frequencyroom_normal_layout, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews(context);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is read when the tap happens, so a recycled row opens whichever post it
                // currently shows.
                FrequencyDetailActivity.launch(v.getContext(), postModel);
            }
        });
    }

    private void initViews(Context context) {
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        anchors = (TextView) findViewById(R.id.anchors);
        status = (TextView) findViewById(R.id.status);
        note_type = (TextView) findViewById(R.id.note_type);
        note_detail = (TextView) findViewById(R.id.note_detail);
        focus_num = (TextView) findViewById(R.id.focus_num);
        take_part_in = (TextView) findViewById(R.id.take_part_in);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
    }

    public void setData(PostModel postModel) {
        this.postModel = postModel;
        ImageBinder.bind(thumbnail, postModel.getReleasePortrait(), R.drawable.default_img);
        // Both the title and the anchor line are built from the release name. The title wraps it
        // in book-title marks, and the anchor line prefixes two spaces.
        title.setText("《" + postModel.getReleaseName() + "》");
        anchors.setText("  " + postModel.getReleaseName());
        status.setText(postModel.getStatus_zh());
        // The type label is fixed text and does not come from the post.
        note_type.setText("话题贴");
        note_detail.setText(postModel.getContent());
    }
}
