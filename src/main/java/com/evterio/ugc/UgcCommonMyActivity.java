package com.evterio.ugc;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.list.UgcListMyFragment;

/**
 * Host of the user's contributions list (scheme "commonugcmy"): WORD_TYPE names the work mark.
 */
public class UgcCommonMyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("我的投稿");
        UgcListMyFragment fragment = UgcListMyFragment.newInstance(getIntent().getStringExtra("WORD_TYPE"));
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }
}
