/*
 * Builds a member strip entirely in code: a title line over a horizontally scrolling row in which
 * each member is an avatar above a name. setModuleData rebuilds the row from scratch on each call,
 * so repeated calls replace the members rather than add to them. setShowTitle toggles only the
 * title and leaves the row as it is.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;

import java.util.List;

/**
 * The members of a circle: an optional title and a scrolling row of avatars with names.
 */
public class MasterHeaderView extends LinearLayout {
    /** setShowTitle value that hides the title line (any other shows it). */
    public static final int HIDE_HEAD_TITLE = 0;

    private final TextView title;
    private final LinearLayout members;
    private String circleId;

    public MasterHeaderView(Context context) {
        this(context, null);
    }

    public MasterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setText("名堂成员");
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(DPUtils.dp2px(16), DPUtils.dp2px(8), 0, 0);
        addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        members = new LinearLayout(context);
        members.setOrientation(HORIZONTAL);
        members.setPadding(DPUtils.dp2px(8), DPUtils.dp2px(8), DPUtils.dp2px(8), DPUtils.dp2px(8));
        scroll.addView(members);
        addView(scroll);
    }

    public void setShowTitle(int showTitle) {
        // Only HIDE_HEAD_TITLE (0) hides the title; 1 or any other value shows it.
        title.setVisibility(showTitle == HIDE_HEAD_TITLE ? GONE : VISIBLE);
    }

    /** The circle whose members are shown. */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setModuleData(List<MemberModel> list) {
        members.removeAllViews();
        // A null list leaves the row empty, because the old members are removed first.
        if (list == null) {
            return;
        }
        for (MemberModel member : list) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(DPUtils.dp2px(8), 0, DPUtils.dp2px(8), 0);
            ImageView head = new ImageView(getContext());
            // The tx drawable stands in while the avatar loads or when it has no thumbnail url.
            ImageBinder.bindCircleImage(head, member.getThumbnail(), R.drawable.tx);
            // Avatars are 40dp squares with 8dp side padding per member, so each member takes at
            // least 56dp of row width.
            item.addView(head, new LayoutParams(DPUtils.dp2px(40), DPUtils.dp2px(40)));
            TextView name = new TextView(getContext());
            name.setText(member.getMemberName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            item.addView(name);
            members.addView(item);
        }
    }
}
