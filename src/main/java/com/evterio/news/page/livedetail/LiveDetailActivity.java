/*
 * Hosts LiveDetailFragment for one live id and an optional list position passed through launch. It
 * also keeps the two video players' fullscreen and back-press handling in line with this screen.
 * The fragment is added only on a fresh start, because on recreation the FragmentManager restores
 * it.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class LiveDetailActivity extends BaseActivity {

    private static final String LIVE_ID = "LIVE_ID";
    private static final String LIVE_POSITION = "LIVE_POSITION";
    private LiveDetailFragment liveDetailFragment;

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Without this overload, the fragment receives position 0, since getInt defaults to 0 for a
     * missing key.
     */
    public static void launch(Context context, String id, int position) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, id);
        bundle.putInt(LIVE_POSITION, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_live_detail_layout);
        // After recreation the fragment manager already restored the fragment in rootView, so it
        // is looked up instead of adding a duplicate.
        if (savedInstanceState != null) {
            liveDetailFragment = (LiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        liveDetailFragment = LiveDetailFragment.newInstance(bundle.getString(LIVE_ID), bundle.getInt(LIVE_POSITION));
        getSupportFragmentManager().beginTransaction().add(R.id.rootView, liveDetailFragment).commitAllowingStateLoss();
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JZVideoPlayer's orientations are static and global. This screen forces fixed landscape
        // in fullscreen, and onPause switches back to sensor landscape for other screens.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }



    @Override
    public void onBackPressed() {
        // Each player gets first chance at the back press, such as leaving fullscreen. Only when
        // neither consumes it does the activity close and clear the live flag.
        if(JZVideoPlayer.backPress()){
            return;
        }
        if(GSYVideoManager.backFromWindowFull(this)){
            return ;
        }
        super.onBackPressed();
        RippleApi.getInstance().setLive(false);
    }
}
