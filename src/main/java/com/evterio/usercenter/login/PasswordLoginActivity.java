/*
 * Shows the password login screen by adding the login fragment to a common container layout. From
 * onCreate until onDestroy it stays registered on the default EventBus, so a
 * QuickLoginFinishLastEvent with isFinishLastActivity set closes it. launch uses CLEAR_TOP, which
 * closes activities above an existing instance. Passing FLAG_FINISH_SELF as the finish extra makes
 * the started instance finish at once.
 */
package com.evterio.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.quciklogin.QuickLoginFinishLastEvent;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.PasswordLoginFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//密码登录
public class PasswordLoginActivity extends BaseActivity {
    /**
     * Compared with the "finish" extra; any other value, including the default 0, keeps the screen
     * open.
     */
    public static final int FLAG_FINISH_SELF = 65536;

    public static void launch(Context context, int finish){
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.putExtra("finish", finish);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        EventBus.getDefault().register(this);

        int finishId = getIntent().getIntExtra("finish", 0);
        if(finishId == FLAG_FINISH_SELF){
            // finish() does not end onCreate, so the title and fragment are still set up; the
            // registration made above is undone in onDestroy.
            finish();
        }
        setTitle("登录");
        // The fragment is added only on a fresh start; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PasswordLoginFragment.newInstance())
                    .commit();
        }
    }

    @Subscribe
    public void finishSelfEvent(QuickLoginFinishLastEvent event){
        if(event != null && event.isFinishLastActivity){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in onCreate, so the bus stops delivering events
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
