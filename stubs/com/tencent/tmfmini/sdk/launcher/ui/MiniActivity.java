// Stand-in of the mini-program SDK's activity base (outside code not served by Maven): hosts the SDK's pages.
package com.tencent.tmfmini.sdk.launcher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.utils.PermissionUtil;

/**
 * An SDK activity. Started with extra KEY_FRAGMENT_CLASS it shows that fragment, with the intent's
 * extras as its arguments. Activity results go to the SDK's result listeners, permission results
 * to PermissionUtil.
 */
public class MiniActivity extends FragmentActivity {

    public static final String KEY_FRAGMENT_CLASS = "mini_fragment_class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT_CLASS);
        if (TextUtils.isEmpty(fragmentClass)) {
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            try {
                Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
            } catch (Exception e) {
                QMLog.e("MiniActivity", "cannot show " + fragmentClass, e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultManager.g().notifyActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
