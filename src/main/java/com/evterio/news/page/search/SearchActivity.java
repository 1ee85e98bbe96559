/*
 * Hosts the search screen. `launch` optionally passes initial search text under the "content"
 * extra, and `onCreate` hands it to `SearchNewFragment.getInstance`. The fragment is added only on
 * first creation. The common title bar is turned off and the status-bar placeholder is painted
 * white.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        // mViewStatusBarPlace is inherited from BaseActivity and is used here after
        // setContentView.
        mViewStatusBarPlace.setBackgroundResource(R.color.white);
        String content = getIntent().getStringExtra("content");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SearchNewFragment.getInstance(content)).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    /**
     * Without the "content" extra, getStringExtra returns null, so the fragment is created with
     * null content.
     */
    public static void launch(Context act) {
        Intent intent = new Intent(act, SearchActivity.class);
        act.startActivity(intent);
    }
    public static void launch(Context act,String content){
        Intent intent = new Intent(act, SearchActivity.class);
        intent.putExtra("content", content);
        act.startActivity(intent);
    }
}
