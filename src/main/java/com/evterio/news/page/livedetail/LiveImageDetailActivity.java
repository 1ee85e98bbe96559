/*
 * Opens the image-text live screen: launch puts the id in the intent, and onCreate reads it back
 * and adds the detail fragment to the rootView container.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

/**
 * Image-text live: hosts FirstLiveImageDetailFragment for the live given by LIVE_ID (the extra
 * that launch() and the liveimagedetail scheme both carry).
 */
public class LiveImageDetailActivity extends BaseActivity {

    private static final String LIVE_ID = "LIVE_ID";

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, LiveImageDetailActivity.class);
        intent.putExtra(LIVE_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_live_detail_layout);
        // Null when the activity was started without this extra; the fragment receives the value
        // as it is.
        String liveId = getIntent().getStringExtra(LIVE_ID);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            // Commits even if the activity state was already saved, so the transaction is not
            // refused in that case.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rootView, FirstLiveImageDetailFragment.newInstance(liveId)).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }
}
