/*
 * Hosts SearchOrMineCircleFragment in a shared container layout with the base title bar turned
 * off. launch stores a mode string under "NAME_PINYIN", and onCreate reads it back and hands it to
 * the fragment.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class SearchOrMineCircleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Expects the extras bundle that launch puts on the intent.
        String namePinyin = getIntent().getExtras().getString("NAME_PINYIN");
        // On recreation the fragment manager restores the fragment it already has, so the fragment
        // is only added on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,SearchOrMineCircleFragment.newInstance(namePinyin))
                    .commitAllowingStateLoss();
        }
    }

    public static void launch(Context context, String namePinyin){
        Intent intent = new Intent(context,SearchOrMineCircleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("NAME_PINYIN",namePinyin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }
}
