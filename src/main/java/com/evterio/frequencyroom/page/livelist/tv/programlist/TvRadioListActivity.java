/*
 * Hosts HomeProgramListFragment for the tab and company in the intent extras, flagged as opened
 * from an activity. It resets RippleApi's playback state on entry and on back and sets
 * JZVideoPlayer's fullscreen orientations while in the foreground.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;

public class TvRadioListActivity extends BaseActivity {


    private static String TAB_NAME = "tab_name";
    private static String COMPANYID = "companyId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Resets to live state before the fragment starts.
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        // The true argument marks the fragment as opened from an activity.
        HomeProgramListFragment fragment = HomeProgramListFragment.newInstance(getIntent().getExtras().getString(TAB_NAME), getIntent().getExtras().getString(COMPANYID), true);
        // Added only on a first launch; after recreation the fragment manager restores the
        // existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }


    @Override
    public void onBackPressed() {
        // Back first goes to the player, which may consume it to leave fullscreen.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        // Resets the playback interval and date so the next screen starts live.
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
