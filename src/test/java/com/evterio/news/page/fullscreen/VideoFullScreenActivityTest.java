/*
 * Checks that Router.launchPlayerStandardActivity produces an intent that resolves to
 * VideoFullScreenActivity. It also checks that this player screen, built from that intent, sets
 * its video player to the VIDEO_URL given in the bundle.
 */
package com.evterio.news.page.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.router.Router;
import com.evterio.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JZVideoPlayer;

/** Router's audio and video player screen (playerstandard://), as the video rows open it. */
@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenActivityTest {

    @Test
    public void thePlayerScreenPlaysTheVideoItIsGiven() {
        // A plain activity is enough to act as the caller; the started intent is read back from
        // its shadow.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_URL", "http://127.0.0.1:1/video/river.mp4");
        Router.launchPlayerStandardActivity(row, bundle);
        Intent intent = shadowOf(row).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps the router's intent
        // to this activity.
        assertEquals(VideoFullScreenActivity.class.getName(),
                row.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        Activity player = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup().get();
        // The URL must come through unchanged from the bundle to the JZVideoPlayer.
        assertEquals("http://127.0.0.1:1/video/river.mp4",
                ((JZVideoPlayer) player.findViewById(R.id.jz_video)).getCurrentUrl());
    }
}
