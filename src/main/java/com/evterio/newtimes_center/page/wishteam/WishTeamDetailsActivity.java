/*
 * Shows one volunteer team. onCreate wires the name and intro views and a member list on
 * WishTeamLeaderAdapter, then queryTeam posts the team id from the intent to queryTeamById. The
 * answer's data object fills the two texts, and its members array becomes the adapter's list. Any
 * failure ends in a toast and leaves the views as they were.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;

import java.util.ArrayList;

/**
 * One volunteer team: its name, introduction and members (WishTeamLeaderAdapter).
 */
public class WishTeamDetailsActivity extends BaseActivity {
    private TextView tvName;
    private TextView tvIntro;
    private WishTeamLeaderAdapter mAdapter;

    public static void launch(Context context, String teamId) {
        Intent intent = new Intent(context, WishTeamDetailsActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_team_details);
        setTitle("团队详情");
        tvName = findViewById(R.id.tv_team_name);
        tvIntro = findViewById(R.id.tv_team_intro);
        RecyclerView recyclerView = findViewById(R.id.rv_team_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WishTeamLeaderAdapter();
        recyclerView.setAdapter(mAdapter);
        // The views and the adapter must exist before the query, because its answer writes into
        // them.
        queryTeam(getIntent().getStringExtra("teamId"));
    }

    private void queryTeam(String teamId) {
        // The company and product ids come from shared preferences and default to an empty string.
        // Both feed the app-code part appended to the URL.
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        String url = OnAirConsts.publicUrl() + "api/xy/volunteer/v1/queryTeamById"
                + OnAirConsts.faBuAppCode(companyId, productId);
        JSONObject obj = new JSONObject();
        obj.put("teamId", teamId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, obj.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The answer may arrive after the activity has begun finishing; in that case
                // nothing is shown.
                if (isFinishing()) {
                    return;
                }
                JSONObject result = JSON.parseObject(response);
                // A missing body, a non-zero code or a missing data object all count as failure.
                // Only an unparsed body uses the generic network message; otherwise the server's
                // message is shown.
                if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null) {
                    ToastUtils.show(result == null ? getString(R.string.toast_net_error) : result.getString("message"));
                    return;
                }
                JSONObject team = result.getJSONObject("data");
                tvName.setText(team.getString("name"));
                tvIntro.setText(team.getString("intro"));
                JSONArray members = team.getJSONArray("members");
                // An absent members array becomes an empty list, so the adapter never gets null.
                mAdapter.setMemberList(members == null ? new ArrayList<TeamMemberInfo>() : members.toJavaList(TeamMemberInfo.class));
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A network failure shows the same generic message as an unparsed body.
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }
}
