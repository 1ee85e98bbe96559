/*
 * Opens the region picker through ChangeLocationActivity.launch and checks the district names it
 * shows from the backend. Tapping a region must store its ids and name in SpManager, post a
 * LocationIdsModel on EventBus and close the picker. Only the tapping test registers the class
 * with EventBus, so posted stays empty in the other test.
 */
package com.evterio.news.page.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.LocationIdsModel;
import com.evterio.news.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The region picker against the server's regions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeLocationFragmentTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Filled by onRegion while the class is registered with EventBus.
     */
    private final List<LocationIdsModel> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    /**
     * With the default thread mode EventBus calls this on the posting thread, so a post made
     * during the click is recorded before the assertions run.
     */
    @Subscribe
    public void onRegion(LocationIdsModel model) {
        posted.add(model);
    }

    private ChangeLocationActivity open() {
        // The picker is launched from a plain host activity, and the intent it started builds the
        // activity under test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeLocationActivity.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ChangeLocationActivity.class, intent).setup().get();
    }

    @Test
    public void thePickerListsTheServersRegions() throws Exception {
        ChangeLocationActivity activity = open();
        View grid = activity.findViewById(R.id.recycler);
        // Five names means the server's region list has been bound.
        TestBackend.idleUntil(() -> names(grid).size() == 5);

        // A region without a company name shows its district.
        assertEquals(Arrays.asList("渝中区", "江北区", "沙坪坝区", "南岸区", "九龙坡区"), names(grid));
    }

    @Test
    public void aTappedRegionIsStoredAndPostedAndThePickerCloses() throws Exception {
        EventBus.getDefault().register(this);
        try {
            ChangeLocationActivity activity = open();
            ViewGroup grid = activity.findViewById(R.id.recycler);
            TestBackend.idleUntil(() -> names(grid).size() == 5);
            // Child 1 is the second region in the grid, the one the assertions below expect.
            grid.getChildAt(1).performClick();

            assertEquals("cq-jiangbei", SpManager.getInstance().get("COMPANDID", ""));
            assertEquals("cq-jiangbei-product", SpManager.getInstance().get("PRODUCTID", ""));
            assertEquals("江北区", SpManager.getInstance().get("SAVE_LOCATION", ""));
            assertEquals(1, posted.size());
            assertEquals("cq-jiangbei", posted.get(0).companyId);
            // The posted model carries the whole list of five regions, not just the one tapped.
            assertEquals(5, posted.get(0).list.size());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    private static List<String> names(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Matches by id only and casts to TextView, so a view with that id that is not a TextView
     * throws ClassCastException.
     */
    private static void collect(View view, List<String> out) {
        if (view.getId() == R.id.location_name) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
