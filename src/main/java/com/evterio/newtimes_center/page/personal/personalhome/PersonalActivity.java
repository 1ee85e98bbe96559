/*
 * Lists the teams of the logged-in user on NewTimesListActivity. The default page query gets a
 * userId added, is posted to queryMyTeams, and each row shows the team name over the user's duty
 * in it.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;

/**
 * 个人中心 of a logged-in volunteer: the teams the user is in, with the user's duty in each.
 */
public class PersonalActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonalActivity.class));
    }

    @Override
    protected String path() {
        return "api/xy/volunteer/v1/queryMyTeams";
    }

    @Override
    protected String title() {
        return "个人中心";
    }

    @Override
    protected JSONObject query() {
        JSONObject obj = super.query();
        // The user id is taken from the IUserData service when the request is built. super.query()
        // returns a new object, so the added key stays on this page's body only.
        obj.put("userId", IService.getService(IUserData.class).getUserId());
        return obj;
    }

    @Override
    protected void bind(BaseViewHolder helper, JSONObject item, int position) {
        // Rows read the answer's name and duty keys straight from each JSON item.
        helper.setText(R.id.tv_line_title, item.getString("name"))
                .setText(R.id.tv_line_sub, item.getString("duty"));
    }
}
