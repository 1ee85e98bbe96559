/*
 * Hosts MyNoticesFragment in the shared container layout with a fixed title and an immersive
 * status bar set through StatusBarUtil; launch() opens it from any Context.
 */
package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class MyNoticesActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // Skipped on recreation because the fragment manager restores the earlier fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
        }
    }


    private void initTitle() {
        setTitle("消息通知");
        StatusBarUtil.immersive(this);
    }


}
