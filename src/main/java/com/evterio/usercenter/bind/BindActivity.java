/*
 * Hosts the phone-binding step. launch packs a user-info string and an origin code into the
 * intent, and onCreate hands both to a BindPhoneFragment placed in the shared container layout.
 */
package com.evterio.usercenter.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class BindActivity extends BaseActivity {
    public static final String FROM_KEY = "from_key";
    public static final String USER_INFO = "user_info";


    /**
     * Origin codes stored under FROM_KEY; a missing extra reads as 0 in onCreate, the same as
     * fromPassword.
     */
    public static final int fromPassword = 0;
    public static final int fromCode = 1;

    public static void launch(Context context,String userInfo,int from) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra(USER_INFO, userInfo);
        intent.putExtra(FROM_KEY, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("绑定手机号");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, BindPhoneFragment.newInstance(getIntent().getStringExtra(USER_INFO),getIntent().getIntExtra(FROM_KEY,0)))
                    .commit();
        }
    }


}
