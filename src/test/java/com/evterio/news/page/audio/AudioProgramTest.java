/*
 * Tests the audio programme list and its episode detail page, with PlayService running on
 * Robolectric's shadow MediaPlayer. setUp registers twelve media files of 180 000 ms at
 * EPISODE_URL, creates the service, gives it to RippleApi and resets the saved-progress key;
 * tearDown destroys the service. openProgramme opens the list for "special-audio-1" and waits
 * until its adapter holds ten rows. The tests then drive the list, the detail page or the saved
 * value in "userId&url&progress" form. They check the results through the player, the views,
 * SpManager or the backend Store.
 */
package com.evterio.news.page.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.page.newsdetail.DetailScreens;
import com.evterio.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Store;

/**
 * The audio programme "山城夜读" of the backend stand-in (12 episodes of 3 minutes), played through
 * the app's PlayService on Android's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioProgramTest {

    /**
     * Runs after every test, in addition to tearDown, which destroys the service.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * %d is the episode number, 1 to 12; the same format produces both the registered media and
     * the saved URLs.
     */
    private static final String EPISODE_URL = "http://127.0.0.1/media/audio/ep-%d.mp3";

    /**
     * The Store returned by TestBackend.start lets a test read like counts directly from the
     * backend.
     */
    private Store store;
    private ServiceController<PlayService> service;
    private PlayService player;

    @Before
    public void setUp() throws Exception {
        store = TestBackend.start(RuntimeEnvironment.getApplication()).store();
        for (int i = 1; i <= 12; i++) {
            // Each MediaInfo gives a duration of 180 000 ms, which the detail shows as 03:00, and
            // a preparation delay of 0, so the player can prepare each URL.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(EPISODE_URL, i)),
                    new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        service = Robolectric.buildService(PlayService.class).create();
        player = service.get();
        // Creating the service here, with create() only, and handing it to RippleApi means the
        // list and the detail page play through this player instance.
        RippleApi.getInstance().setPlayService(player);
        // Resetting the key before each test keeps saved progress from one test out of the next.
        SpManager.getInstance().set("STORY_ID_KEY", "");
    }

    @After
    public void tearDown() {
        // A new service is built in every setUp, so each test's service is destroyed here.
        service.destroy();
    }

    @Test
    public void theListPlaysATappedEpisodeAndItsDetailShowsNameAndProgress() throws Exception {
        Activity list = openProgramme();
        RecyclerView episodes = list.findViewById(R.id.recycler_view);
        // The header counts all 12 episodes, while the adapter holds 10 rows, as openProgramme
        // waits for.
        assertEquals("共12集", ((TextView) list.findViewById(R.id.tv_audio_allAudioNum)).getText().toString());
        // the first episode starts by itself
        assertEquals("第1期：立夏听雨", player.getPlayingMusic().getTitle());

        // Row 1 is the second episode, so the detail intent is expected to carry docid
        // "audio-ep-2".
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("audio-ep-2", detail.getStringExtra("docid"));
        // The tapped episode starts playing asynchronously, so the test waits before reading its
        // title.
        TestBackend.idleUntil(player::isPlaying);
        assertEquals("第2期：老街的黄葛树", player.getPlayingMusic().getTitle());

        Activity page = Robolectric.buildActivity(ProgramDetailActivity.class, detail).setup().get();
        // Five seconds of looper time let playback move forward, so the current time is past 00:00
        // and the seek bar is above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("第2期：老街的黄葛树", text(page, R.id.iv_program_detail_name));
        assertEquals("03:00", text(page, R.id.tv_audio_endTime));
        assertNotEquals("00:00", text(page, R.id.tv_audio_currentTime));
        assertTrue(((SeekBar) page.findViewById(R.id.sb_program_detail)).getProgress() > 0);
    }

    @Test
    public void aClosedDetailPageNoLongerFollowsThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class);
        intent.putExtra("docid", "audio-ep-2");
        // The controller is kept so that the page can be paused, stopped and destroyed below.
        ActivityController<ProgramDetailActivity> page = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup();
        TextView endTime = page.get().findViewById(R.id.tv_audio_endTime);
        // The end time is recorded before the backend settles and before the page closes, to
        // compare with after playback.
        String shown = endTime.getText().toString();
        TestBackend.settle();
        page.pause().stop().destroy();

        Music music = new Music();
        music.setPath(String.format(EPISODE_URL, 1));
        // Episode 1 is played directly through the service, not through the list.
        player.play(music);
        TestBackend.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
        assertEquals(shown, endTime.getText().toString());
    }

    @Test
    public void theListResumesTheSavedEpisodeWhereItWasLeft() throws Exception {
        // saved as userId&url&progress; no user is logged in here
        SpManager.getInstance().set("STORY_ID_KEY", "&" + String.format(EPISODE_URL, 3) + "&60000");
        // The saved value names episode 3 at 60 000 ms, and no other episode is requested, so
        // episode 3 is the one expected to play.
        openProgramme();
        TestBackend.idleUntil(player::isPlaying);
        assertEquals("第3期：江上的渡船", player.getPlayingMusic().getTitle());
        // One second of playback gives the list time to write its progress again before the key is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the progress the list keeps saving starts from the saved point, not from 0
        assertTrue(Integer.parseInt(SpManager.getInstance().get("STORY_ID_KEY").split("&")[2]) >= 60_000);
    }

    @Test
    public void aSavedUrlWithAQueryStillLoadsTheListAndOpensAnEpisode() throws Exception {
        // The query adds two more "&" to the value. Split on "&", it gives four parts: "", the URL
        // up to "?from=app", "t=1" and "60000". The test expects the list to load anyway.
        SpManager.getInstance().set("STORY_ID_KEY", "&" + String.format(EPISODE_URL, 3) + "?from=app&t=1&60000");
        Activity list = openProgramme();
        RecyclerView episodes = list.findViewById(R.id.recycler_view);
        // The list still holds ten rows with this saved value.
        assertEquals(10, episodes.getAdapter().getItemCount());

        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Row 0 opens episode 1, so the detail intent carries docid "audio-ep-1".
        assertEquals("audio-ep-1", detail.getStringExtra("docid"));
    }

    @Test
    public void likingAnEpisodeShowsTheLikeAnimationAndTheServersCount() throws Exception {
        // The like is recorded under this user id, which isLiked checks below.
        DetailScreens.logIn("fan-audio-like", "听众");
        // Counting first means the assert checks an increase of one and does not depend on likes
        // made earlier.
        int before = store.count("support", "audio-ep-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class);
        intent.putExtra("docid", "audio-ep-2");
        Activity page = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        // The click waits until the like button is enabled.
        TestBackend.idleUntil(() -> page.findViewById(R.id.like_layout).isEnabled());

        page.findViewById(R.id.like_layout).performClick();
        View likeAnim = page.findViewById(R.id.baseLikeAnimLayout);
        TestBackend.idleUntil(() -> likeAnim.getVisibility() == View.VISIBLE);
        assertEquals(before + 1, store.count("support", "audio-ep-2"));
        assertTrue(store.isLiked("audio-ep-2", "fan-audio-like"));
        // This class has no logout in its teardown, so this test logs out itself.
        IService.getService(IUserData.class).loginOut();
    }

    /**
     * IS_TOPIC is true for this programme. The wait checks that the list view exists before
     * reading its adapter, then waits for ten rows. A final run of the main looper lets work
     * posted during loading finish.
     */
    private Activity openProgramme() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AudioProgramActivity.class);
        intent.putExtra(AudioProgramActivity.STORYID_KEY, "special-audio-1");
        intent.putExtra(AudioProgramActivity.STORY_TITLE_KEY, "山城夜读");
        intent.putExtra(AudioProgramActivity.IS_TOPIC, true);
        Activity activity = Robolectric.buildActivity(AudioProgramActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
