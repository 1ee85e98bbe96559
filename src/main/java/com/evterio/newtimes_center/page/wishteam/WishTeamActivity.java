/*
 * Opens the volunteer-team screen. launch puts the search flag in the intent, and onCreate reads
 * it back (false when absent) and places a WishTeamFragment built with that flag into the common
 * container layout.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 志愿团队: hosts the team list, or with isSearch the list searched by team name.
 */
public class WishTeamActivity extends BaseActivity {

    public static void launch(Context context, boolean isSearch) {
        Intent intent = new Intent(context, WishTeamActivity.class);
        intent.putExtra("search", isSearch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("志愿团队");
        boolean isSearch = getIntent().getBooleanExtra("search", false);
        // This runs only on a first creation. After recreation the fragment manager restores the
        // fragment it already holds, and adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, WishTeamFragment.newInstance(isSearch)).commitAllowingStateLoss();
        }
    }
}
