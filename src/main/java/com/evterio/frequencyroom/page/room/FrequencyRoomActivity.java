/*
 * Hosts the frequency room screen. It reads the module id from the launching intent's extras,
 * inflates the layout that holds the container, and on first creation adds a FrequencyRoomFragment
 * built with that id. When the activity is destroyed, it stops whatever the shared play service
 * reports as playing and cancels the player notification.
 */
package com.evterio.frequencyroom.page.room;

import android.os.Bundle;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.ui.BaseActivity;
import com.evterio.frequencyroom.R;

public class FrequencyRoomActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String moduleId = handleIntent();
        setContentView(R.layout.fr_activity_frequencyroom_layout);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding it here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, FrequencyRoomFragment.newInstance(moduleId))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Returns null when there is no intent, no extras, or no MODULE_ID entry, so the fragment can
     * receive a null id.
     */
    private String handleIntent() {
        if (getIntent() == null) {
            return null;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("MODULE_ID");
        }
        return null;
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /** 关闭时停止广播播放 **/
        Music music = RippleApi.getInstance().getPlayService().getPlayingMusic();
        if (music != null && music.isPlaying()) {
            RippleApi.getInstance().getPlayService().stop();
            Notifier.cancel();
        }
    }
}
