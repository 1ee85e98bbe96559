/*
 * Hosts ChangeLocationFragment full-screen without the common title bar, passing the launching
 * intent's extras to it as arguments. launch starts it with an empty bundle, so the fragment finds
 * no preset "data" list and requests the regions from the server instead.
 */
package com.evterio.news.page.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class ChangeLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        Bundle bundle = getIntent().getExtras();
        ChangeLocationFragment fragment = new ChangeLocationFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one it already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commitAllowingStateLoss();
        }
    }

    public static void launch(Context context){
        Intent intent = new Intent(context,ChangeLocationActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

}
