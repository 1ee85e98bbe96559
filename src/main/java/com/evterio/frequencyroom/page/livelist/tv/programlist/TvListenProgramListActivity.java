/*
 * Opens a program list for one tab, company and program passed in the intent extras, resetting
 * RippleApi's playback state on entry and on back. It hosts HomeListenProgramListFragment and sets
 * JZVideoPlayer's orientations while it is in the foreground.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;

public class TvListenProgramListActivity extends BaseActivity {


    private static String TAB_NAME = "tab_name";
    private static String COMPANYID = "companyId";
    private static String INFO = "info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitylistenprogram_layout);
        setStatusBar(false, -1);


        // Starts from live state, so the fragment does not inherit a playback interval from an
        // earlier screen.
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        // Requires the extras; the program arrives as a parcelable TvItemModel under "info".
        HomeListenProgramListFragment fragment = HomeListenProgramListFragment.newInstance(getIntent().getExtras().getString(TAB_NAME), getIntent().getExtras().getString(COMPANYID), (TvItemModel)getIntent().getExtras().getParcelable(INFO));
        // After recreation the fragment manager restores the earlier fragment, so the new one is
        // added only on a first launch.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }

    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is fixed to landscape while visible and relaxed to sensor landscape in
        // onPause.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


    @Override
    public void onBackPressed() {
        // When the player consumes back, for example to leave fullscreen, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        // Clears the playback interval and date after leaving so the next screen starts live.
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
