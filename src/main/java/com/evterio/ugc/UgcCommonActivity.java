package com.evterio.ugc;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;

/**
 * Host of a UGC page with its create button (scheme "commonugc"): WORD_TYPE names the page's work
 * mark, "title" its title.
 */
public class UgcCommonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle(getIntent().getStringExtra("title"));
        UgcCommonFragment fragment = UgcCommonFragment.newInstance(getIntent().getStringExtra("WORD_TYPE"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }
}
