package com.evterio.ugc;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.list.UgcListMyFragment;

/**
 * Host of the user's contributions list (scheme "commonugcmy"). Its caller's WORD_TYPE is the work
 * mark "APPPublish", under which the list's "myugc" branch queries the user's own posts.
 */
public class UgcCommonMyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("我的投稿");
        UgcListMyFragment fragment = UgcListMyFragment.newInstance("myugc");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }
}
