/*
 * Hosts LiveListFragment in a bare FragmentActivity against the test backend and waits until its
 * list holds at least seven rows. It then lays the list out by hand and checks the row texts: row
 * 0 holds a radio room, row 1 the three TV channels, and rows 3 to 6 the four lives. Tapping row 3
 * must start the live screen through a livedetail URI for this package, with LIVE_ID live-101. The
 * texts helper collects a row's texts in child order, so a row's contents compare as an ordered
 * list.
 */
package com.evterio.frequencyroom.page.livelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TestBackend;
import com.evterio.frequencyroom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The live bar ("直播吧") shows the server's radio rooms, TV channels and lives; a live opens its
 * live screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveListFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built, so the fragment's first requests go to the test
        // backend.
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void theLiveBarShowsTheServersLives() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LiveListFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter count says nothing about child views, so the list is measured and laid out
        // next.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() >= 7);
        // Measuring and laying out the list in an exact box 10000 pixels tall gives each of the
        // seven rows a child view, so getChildAt(i) can be read as row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);

        assertEquals("直播吧", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(texts(list.getChildAt(0)).contains("城市之声 FM100.1"));
        // Row 1 must hold exactly these three channel names, in this order, and no other text.
        assertEquals(texts(list.getChildAt(1)).toString(), "[新闻综合, 都市频道, 公共频道]");
        List<String> lives = new ArrayList<>();
        // Row 2 is not checked; the texts of rows 3 to 6 are joined in row order.
        for (int i = 3; i < 7; i++) {
            lives.addAll(texts(list.getChildAt(i)));
        }
        assertEquals("[城市夜跑直播间, 江滩音乐会, 夜游两江, 防汛一线图文直播]", lives.toString());

        // Row 3 holds the first live, so its click must start an activity whose data string and
        // LIVE_ID extra name that live.
        list.getChildAt(3).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("livedetail://" + activity.getPackageName(), live.getDataString());
        assertEquals("live-101", live.getStringExtra("LIVE_ID"));
    }

    /**
     * Walks the tree depth first: a TextView adds its text, a ViewGroup adds its children's texts
     * in child order, and any other view adds nothing. For example, a row that is a layout holding
     * two TextViews gives a two-element list.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
