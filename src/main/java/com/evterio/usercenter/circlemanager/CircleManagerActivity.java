/*
 * Screen for the circles the user manages: launch opens it, and onCreate sets a fixed title and,
 * only on first creation, adds a CircleManagerFragment to the container.
 */
package com.evterio.usercenter.circlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class CircleManagerActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("名堂管理");
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if the state was already saved, but the add
            // can then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CircleManagerFragment()).commitAllowingStateLoss();
        }
    }

}
