/*
 * Hosts a list fragment of page type "culture", fetched from ARouter by path, under a title-bar
 * button that opens the post-creation screen for a signed-in user and the login screen otherwise.
 * While the screen is in front it sets the JZVideoPlayer orientation statics to fixed landscape
 * for fullscreen. On pause it releases all videos and switches fullscreen to sensor landscape.
 */
package com.evterio.newtimes_center.page.culturephoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 描述：文明随拍
 */
public class CulturePhotoActivity extends BaseActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context,CulturePhotoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The fragment is built on every create but added only on the first; after a re-creation
        // the fragment manager restores the earlier one.
        Fragment mfragment = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment").withString("PAGE_TYPE","culture").navigation();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,mfragment).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        setTitle("文明随拍");
        ImageView rightButton = findViewById(R.id.rightButton);
        rightButton.setImageResource(R.mipmap.culture_photo);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(view -> {
            IUserData iUserData = IService.getService(IUserData.class);
            // Login state is checked at each tap, so signing in while on this screen takes effect
            // at once.
            if (iUserData.isLogined()) {
                Bundle bundle = new Bundle();
                // Passes the same PAGE_TYPE value, "culture", that the list fragment gets.
                bundle.putString("PAGE_TYPE","culture");
                bundle.putString("WORD_TYPE", WordKeyTypeManger.PAGE_SOUCEID);
                Router.launchUgcCreateActivity(this,bundle);
            }else {
                Router.launchLoginActivity(view.getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static player settings, so they hold for the whole app until onPause changes them.
        JZVideoPlayer.FULLSCREEN_ORIENTATION =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
    @Override
    public void onBackPressed() {
        // When the player handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
