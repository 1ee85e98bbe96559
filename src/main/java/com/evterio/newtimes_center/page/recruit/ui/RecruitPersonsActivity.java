/*
 * Recruitment list on NewTimesListActivity. The default query goes to queryActivityPage, and each
 * row shows the title over the start time and address. A tap opens the item's url in
 * ActionWebViewActivity with its title.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;

/**
 * 活动招募: the centre's volunteer activities (title, time and place); a tap opens the
 * activity's page.
 */
public class RecruitPersonsActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RecruitPersonsActivity.class));
    }

    @Override
    protected String path() {
        return "api/xy/volunteer/v1/queryActivityPage";
    }

    @Override
    protected String title() {
        return "活动招募";
    }

    @Override
    protected void bind(BaseViewHolder helper, JSONObject item, int position) {
        helper.setText(R.id.tv_line_title, item.getString("title"))
                .setText(R.id.tv_line_sub, item.getString("startTime") + "  " + item.getString("address"));
    }

    @Override
    protected void onItemClick(JSONObject item) {
        // Launched from this activity, with the url and title read from the tapped item.
        ActionWebViewActivity.launch(this, item.getString("url"), item.getString("title"));
    }
}
