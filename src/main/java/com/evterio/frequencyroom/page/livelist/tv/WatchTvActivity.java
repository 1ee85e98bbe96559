/*
 * Hosts a single WatchTvFragment for the TvItemModel passed in the launch intent. onCreate runs
 * initTitle first, because the type it derives from the item (0 for "tv", 1 otherwise) is handed
 * to the fragment. Back presses go to the two player libraries first, then to default handling and
 * the fragment. While resumed, both JZ player orientations are portrait.
 */
package com.evterio.frequencyroom.page.livelist.tv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class WatchTvActivity extends BaseActivity {

    private WatchTvFragment watchTvFragment;
    private int type;

    /**
     * The extra keys itemModel and tabId must match the keys read back in onCreate and initTitle.
     */
    public static void launch(Context context, TvItemModel tvItemModel, String tabId){
        Intent intent = new Intent(context, WatchTvActivity.class);
        intent.putExtra("itemModel",tvItemModel);
        intent.putExtra("tabId",tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // After recreation the framework restores the fragment itself, so it is looked up to avoid
        // adding a second copy.
        if (savedInstanceState != null) {
            watchTvFragment = (WatchTvFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (watchTvFragment == null) {
            watchTvFragment = WatchTvFragment.newInstance((TvItemModel) getIntent().getParcelableExtra("itemModel"),type,getIntent().getStringExtra("tabId"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, watchTvFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The itemModel extra must be present, since its type name is read without a null check; any
     * other type name, null included, selects mode 1.
     */
    private void initTitle(){
        TvItemModel tvItemModel = getIntent().getParcelableExtra("itemModel");
        if("tv".equals(tvItemModel.getTypeName())){
            type = 0;
            setTitle("看电视");
        }else{
            type = 1;
            setTitle("听广播");
        }
    }

    protected void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // Each call returns true when its library consumed the press, for example by leaving
        // fullscreen, and the activity then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        if (GSYVideoManager.backFromWindowFull(WatchTvActivity.this)) {
            return;
        }
        super.onBackPressed();
        watchTvFragment.onBackPress();
    }

    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        // Pausing releases every JZ player and sets fullscreen back to landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}
