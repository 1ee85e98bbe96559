/*
 * Hosts the recording UI: it switches the window to immersive full screen with a transparent
 * status bar, then places a RecordFragment in its container. The intent's recordType, or 3 when
 * absent, is passed on as a fragment argument. BackClickListener later swaps a new RecordFragment
 * into the same container under the same argument key.
 */
package com.tencent.tmfmini.sdk.media;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import app.video.LogMessageBuilder;

/**
 * A container activity for recording video
 */
public class RecordActivity extends AppCompatActivity {
    private static final String TAG = "Record-Activity";
    /**
     * Read from the intent in onCreate and forwarded to the fragment.
     */
    private int recordType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set fullscreen flags
        if (!this.isFinishing()) {
            // Flags are chosen by API level: 21 and up add immersive sticky, and 16 to 20 use the
            // same set without it; below 16 the current flags are kept. Plain immersive is then
            // added on 19 and up, and low profile below that.
            int flag = this.getWindow().getDecorView().getSystemUiVisibility();
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            } else {
                flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            this.getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        // draw a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Drawing bar backgrounds and clearing the translucent flag is what lets
            // setStatusBarColor take effect.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            this.getWindow().getDecorView().getRootView().setFitsSystemWindows(true);
        }

        setContentView(R.layout.activity_record);
        Intent intent = getIntent();
        recordType = intent.getIntExtra("recordType", 3);
        QMLog.d(TAG, LogMessageBuilder.create("record type is ").append(recordType).toString());
        Fragment recordFragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("recordType", recordType);
        recordFragment.setArguments(args);
        // When the activity is recreated the fragment manager restores the earlier fragment, so
        // adding one only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_record_act, recordFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
