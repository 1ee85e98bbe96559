/*
 * Drives TvListenProgramListActivity for radio channel radio-1 through a real PlayService that
 * Robolectric creates and that is set on RippleApi, so the screen's playback goes through that
 * service. openRadio builds the screen, waits until the service plays and the schedule holds four
 * rows, then runs the clock one more second. The first test checks the playing path, the channel
 * name, and that the header names the on-air row. The second counts PlayBackSuccessEvent posts on
 * EventBus around a pause and resume, both while the screen lives and after it is destroyed.
 */
package com.evterio.frequencyroom.page.livelist.tv.programlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.business.model.TvItemModel;
import com.evterio.base.musicplay.PlayService;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.page.livelist.tv.PlayBackSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
import java.util.ArrayList;
import java.util.List;

/**
 * The listen-programme screen of the radio channel "交通广播" (as the news feed's listen-programme
 * row opens it): its stream plays through the app's PlayService, under the programme on air in
 * the server's schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenProgramTest {

    /**
     * Used both as the model's URL and as the shadow media info key; the two must stay equal or
     * the shadow has no media registered for the stream.
     */
    private static final String STREAM = "http://127.0.0.1/feed/audio/1.mp3";

    /**
     * Kept so tearDown can destroy the service that setUp created.
     */
    private ServiceController<PlayService> service;
    private PlayService player;
    private final List<String> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        // Registers a one-hour duration with no preparation delay for this one URL only, so the
        // shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        service = Robolectric.buildService(PlayService.class).create();
        player = service.get();
        // Set on the shared RippleApi before any screen opens, so a screen that gets the service
        // from RippleApi gets this instance.
        RippleApi.getInstance().setPlayService(player);
        RippleApi.getInstance().setPlayIntervalTime(0);
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        service.destroy();
    }

    @Test
    public void theChannelStreamPlaysThroughPlayServiceUnderTheProgrammeOnAir() throws Exception {
        Activity activity = openRadio().get();
        RecyclerView schedule = activity.findViewById(R.id.programmeList);
        // The path is read from the service itself, so this holds only if the screen handed the
        // stream to PlayService.
        assertEquals(STREAM, player.getPlayingMusic().getPath());
        assertEquals("交通广播", ((TextView) activity.findViewById(R.id.tv_listenprogrammeName)).getText().toString());

        View onAir = null;
        // Keeps the last laid-out row whose playStatus is visible. With no such row, onAir stays
        // null and assertNotNull fails.
        for (int i = 0; i < schedule.getChildCount(); i++) {
            View row = schedule.getChildAt(i);
            if (row.findViewById(R.id.playStatus).getVisibility() == View.VISIBLE) {
                onAir = row;
            }
        }
        assertNotNull(onAir);
        String programme = ((TextView) onAir.findViewById(R.id.programmeName)).getText().toString();
        // The header must read the prefix 正在直播： followed by the on-air row's name, whatever
        // programme the schedule puts on air at run time.
        assertEquals("正在直播：" + programme, ((TextView) activity.findViewById(R.id.tv_programname_str)).getText().toString());
    }

    @Test
    public void eachTrackStartIsReportedOnceAndNotAfterTheScreenIsGone() throws Exception {
        ActivityController<TvListenProgramListActivity> screen = openRadio();

        // While registered, onStarted records every PlayBackSuccessEvent. The finally block
        // unregisters even when an assertion fails, so this instance stays off the bus after the
        // test.
        EventBus.getDefault().register(this);
        try {
            // A pause followed by playPause must post exactly one start event while the screen is
            // alive.
            player.pause();
            player.playPause();
            assertEquals(1, started.size());
            // After the screen is paused, stopped and destroyed, the same two calls must post
            // nothing more, so the count stays at 1.
            screen.pause().stop().destroy();
            player.pause();
            player.playPause();
            assertEquals(1, started.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The screen of the radio channel "交通广播", once its stream plays under its 4-row schedule. */
    private ActivityController<TvListenProgramListActivity> openRadio() throws InterruptedException {
        TvItemModel radio = new TvItemModel();
        radio.set_id("radio-1");
        radio.setName("交通广播");
        radio.setVideoUrl(STREAM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvListenProgramListActivity.class);
        intent.putExtra("tab_name", "tease");
        intent.putExtra("companyId", "cqxwzx");
        intent.putExtra("info", radio);
        ActivityController<TvListenProgramListActivity> screen = Robolectric.buildActivity(TvListenProgramListActivity.class, intent).setup();
        RecyclerView schedule = screen.get().findViewById(R.id.programmeList);
        // Waits for the service to play and for exactly four schedule rows, both at once.
        TestBackend.idleUntil(() -> player.isPlaying() && schedule.getAdapter().getItemCount() == 4);
        // Advances the main looper's clock one second past that point, so delayed main-thread work
        // queued by then runs before the tests read the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Subscribe
    public void onStarted(PlayBackSuccessEvent event) {
        // Records each event's id in arrival order; only the count is asserted.
        started.add(event.currentId);
    }
}
