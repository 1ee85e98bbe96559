/*
 * Hosts UserInfoFragment in the content container and forwards activity results to it. Either
 * launch method starts the activity; the second also puts a title extra, which onCreate reads. On
 * first creation the fragment is added, and after recreation the restored one is looked up
 * instead.
 */
package com.evterio.usercenter.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.userinfo.UserInfoFragment;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {

    private UserInfoFragment userInfoFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        context.startActivity(intent);
    }


    /**
     * 启动页面并指定标题
     *
     * @param context 上下文
     * @param title   页面标题
     */
    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_userinfo_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        userInfoFragment = UserInfoFragment.newInstance();
        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, userInfoFragment)
                    .commit();
        } else {
            // Repoints the field at the restored fragment so that onActivityResult reaches the
            // instance actually on screen, not the unattached one made above.
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userInfoFragment.onResult(requestCode, resultCode, data);
    }
}
