package com.evterio.frequencyroom.page.livelist.tv.programlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.router.Router;
import com.evterio.frequencyroom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The TV list screen (as the news feed's "tvPlusList" link opens it) shows the server's schedule of
 * its first channel "新闻综合" for today, and yesterday's once that day is tapped in the week strip.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the whole day's list is laid out under the player
@Config(application = Application.class, qualifiers = "h1000dp")
public class ProgrammeScheduleTest {

    /** The two day templates of channel tv-1 in data-tv.json, chosen by day number modulo 2. */
    private static final List<List<String>> DAYS = Arrays.asList(
            Arrays.asList("夜间新闻回放", "早间新闻", "午间新闻", "晚间新闻"),
            Arrays.asList("精选纪录片", "早安城市", "新闻访谈", "深夜剧场"));

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        RippleApi.getInstance().setPlayIntervalTime(0);
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void theScheduleIsTheServersForTheChosenDay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("tab_name", "tease");
        bundle.putString("companyId", "cqxwzx");
        Router.launchTvRadioListActivity(host, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TvRadioListActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(TvRadioListActivity.class, intent).setup().get();

        long today = LocalDate.now().toEpochDay();
        List<String> todays = DAYS.get((int) (today % 2));
        TestBackend.idleUntil(() -> names(screen).equals(todays));
        assertEquals(todays, names(screen));

        RadioGroup week = screen.findViewById(R.id.weekGroup);
        // the strip runs from today back: its second day is yesterday
        week.getChildAt(1).performClick();
        List<String> yesterdays = DAYS.get((int) ((today - 1) % 2));
        TestBackend.idleUntil(() -> names(screen).equals(yesterdays));
        assertEquals(yesterdays, names(screen));
    }

    /** The programme names the schedule shows, row by row. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.programmeList);
        if (list == null) {
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.programmeName)).getText().toString());
        }
        return names;
    }
}
