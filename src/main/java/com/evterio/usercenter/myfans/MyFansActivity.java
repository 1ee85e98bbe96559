/*
 * Hosts MyFansFragment in the shared container layout under a fixed title, and launch() opens this
 * screen from any Context.
 */
package com.evterio.usercenter.myfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class MyFansActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("我的粉丝");
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFansFragment()).commitAllowingStateLoss();
        }
    }
}
