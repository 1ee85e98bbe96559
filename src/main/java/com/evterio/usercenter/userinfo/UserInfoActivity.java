/*
 * Hosts UserInfoFragment in a shared container layout and turns the title bar's text button into a
 * 保存 (save) action that calls the fragment's saveUserInfo. It forwards activity results to the
 * fragment, and it finishes itself when a log-off FinishActivityEvent arrives over EventBus,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.model.FinishActivityEvent;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity {
    private UserInfoFragment userInfoFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        EventBus.getDefault().register(this);
        setTitle("个人资料");
        // On first creation a new fragment is built and added. After recreation the fragment
        // manager restores the old one, so it is looked up by container id instead; adding it
        // again would stack a duplicate.
        userInfoFragment = savedInstanceState == null ? UserInfoFragment.newInstance()
                : (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, userInfoFragment)
                    .commit();
        }
        ImageView rightImg = findViewById(R.id.rightButton);
        rightImg.setVisibility(View.GONE);
        // tvRight comes from BaseActivity. The image button is hidden so that only this text
        // action shows.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoFragment.saveUserInfo();
            }
        });
    }

    @Subscribe
    public void reposeLogOffApp(FinishActivityEvent event){
        // Only log-off events close this screen. Other FinishActivityEvent instances are ignored.
        if(event.isLogOff()){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code. The fragment decides which results
        // it handles.
        userInfoFragment.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer holds the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
