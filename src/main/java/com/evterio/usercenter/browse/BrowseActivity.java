/*
 * Hosts the browse-history list screen: launch passes a title extra, and onCreate shows a fixed
 * screen title and hands that extra to a BrowseFragment placed in the container.
 */
package com.evterio.usercenter.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class BrowseActivity extends BaseActivity {

    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, BrowseActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        String title = getIntent().getStringExtra("title");
        setTitle("我的浏览");

        // Only the first creation adds the fragment; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, BrowseFragment.newInstance(title))
                    .commit();
        }
    }

}
