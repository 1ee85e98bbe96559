/*
 * Hosts one news detail fragment in the container view and feeds it the document id, title and
 * play flag taken from the launching intent. The default common title is turned off and the status
 * bar area is painted white. Destroying the activity reports the time spent on it. Pressing back
 * also asks the fragment to submit video time.
 */
package com.evterio.news.page.newsdetail;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ActivityStayUtil;
import com.evterio.news.R;

public class CommonNewsDetailActivity extends BaseActivity {

    private CommonFirstEyeNewsDetailFragment commonNewsDetailFragment;
    private String docId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        mViewStatusBarPlace.setBackgroundResource(R.color.white);
        docId = getIntent().getStringExtra("DOC_ID");
        String title = getIntent().getStringExtra("WEB_TITLE");
        boolean isPlay = getIntent().getBooleanExtra("isPlay", false);
        // After recreation the fragment manager has already restored the fragment into the
        // container. Reusing it prevents a second copy from being added on top.
        if (savedInstanceState != null) {
            commonNewsDetailFragment = (CommonFirstEyeNewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (commonNewsDetailFragment == null) {
            commonNewsDetailFragment = CommonFirstEyeNewsDetailFragment.newInstance(docId, title, isPlay);
            // The state-loss commit lets the add go through even if the activity state has already
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, commonNewsDetailFragment).commitAllowingStateLoss();
        }
    }


    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stay time is reported after super.onDestroy has run.
        ActivityStayUtil.getInstance().reportActivityTime();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fragment is always assigned in onCreate, so it is non-null here. It submits video
        // time after the default back handling.
        commonNewsDetailFragment.submitVideoTimeByBackground();
    }
}
