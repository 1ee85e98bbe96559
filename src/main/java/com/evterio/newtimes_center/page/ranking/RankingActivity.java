/*
 * Team ranking page on NewTimesListActivity. It posts the default query to queryTeamRanking and
 * keeps the order of the answer, numbering the rows from 1.
 */
package com.evterio.newtimes_center.page.ranking;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;

/**
 * 排行榜: the centre's volunteer teams by service score, highest first.
 */
public class RankingActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RankingActivity.class));
    }

    @Override
    protected String path() {
        return "api/xy/volunteer/v1/queryTeamRanking";
    }

    @Override
    protected String title() {
        return "排行榜";
    }

    @Override
    protected void bind(BaseViewHolder helper, JSONObject item, int position) {
        // The position is 0-based and getIntValue gives 0 for a missing score. For example,
        // {"name":"A","score":95} at position 2 shows "3. A" and "95分".
        helper.setText(R.id.tv_line_title, (position + 1) + ". " + item.getString("name"))
                .setText(R.id.tv_line_sub, item.getIntValue("score") + "分");
    }
}
