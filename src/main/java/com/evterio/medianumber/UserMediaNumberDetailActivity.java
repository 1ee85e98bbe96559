package com.evterio.medianumber;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;

/**
 * Host of a media account's page, opened by Router.launchUserMediaNumDetailActivity
 * (usermedianumber://); the extras are the page's arguments.
 */
public class UserMediaNumberDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The page draws its own back button.
     */
    @Override
    protected boolean showCommonTitle() {
        return false;
    }
}
