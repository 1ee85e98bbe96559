/*
 * A LinearLayout that inflates item_wish_team_member into itself and serves as one member row.
 * setMemberInfo fills the head picture, name and duty from a TeamMemberInfo and can be called
 * again whenever the row is reused.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;

/**
 * The row of one team member (head picture, name, duty); WishTeamLeaderAdapter uses it as its
 * item view.
 */
public class WishTeamMemberViewHolder extends LinearLayout {
    private final ImageView ivHead;
    private final TextView tvName;
    private final TextView tvDuty;

    public WishTeamMemberViewHolder(Context context) {
        super(context);
        // RecyclerView.LayoutParams are set here because the view is handed to the list directly;
        // the row takes the full width and is as tall as its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true puts the layout's views inside this view, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.item_wish_team_member, this, true);
        ivHead = findViewById(R.id.iv_member_head);
        tvName = findViewById(R.id.tv_member_name);
        tvDuty = findViewById(R.id.tv_member_duty);
    }

    public void setMemberInfo(TeamMemberInfo memberInfo) {
        ImageBinder.bind(ivHead, memberInfo.getHeadUrl(), R.drawable.default_img);
        tvName.setText(memberInfo.getName());
        tvDuty.setText(memberInfo.getDuty());
    }
}
