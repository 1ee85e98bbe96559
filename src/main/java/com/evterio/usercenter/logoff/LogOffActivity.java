/*
 * Shows the account-cancellation screen: a shared common layout whose back button finishes the
 * activity, a hidden divider line, a fixed title, and a single LogOffFragment placed in the
 * container. It also overrides getResources so the screen uses a default configuration.
 */
package com.evterio.usercenter.logoff;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class LogOffActivity extends BaseActivity {

    private LogOffFragment logOffFragment;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LogOffActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here instead of being added again, which would stack two copies in the container.
        if (savedInstanceState != null) {
            logOffFragment = (LogOffFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (logOffFragment == null) {
            logOffFragment = new LogOffFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, logOffFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        ImageView leftButton = (ImageView) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.line).setVisibility(View.INVISIBLE);
        setTitle("注销账号");
    }

    /**
     * Every call resets the shared Resources to a default Configuration (font scale 1), so system
     * font-size settings do not enlarge text on this screen.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

}
