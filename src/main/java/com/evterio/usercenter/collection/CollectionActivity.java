/*
 * Hosts a collection list screen: launch puts a title and a type into the intent, and onCreate
 * shows that title and adds a CollectionFragment built from both extras into the common container.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class CollectionActivity extends BaseActivity {


    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        String titleStr = getIntent().getStringExtra("title");
        setTitle(titleStr);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier fragment and adding again would stack a second list.
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra("type");
            getSupportFragmentManager().beginTransaction().add(R.id.container, CollectionFragment.newInstance(titleStr, type)).commit();
        }
    }
}
