/*
 * Drives the New-Times home in Robolectric against the test backend. The router's launch intent is
 * resolved to NewTimesHomeActivity and the test waits for its sections from the server. The home
 * fragment's activity entry is tapped through to the recruit list and on to an activity page's
 * intent. The recruit list's divider is checked after a real draw. The centre's company and
 * product ids reach the screens either as launch extras or as values committed to SpManager
 * beforehand, and NewTimesScreens supplies the looper-driven waits and the text lookups.
 */
package com.evterio.newtimes_center;

import static com.evterio.newtimes_center.NewTimesScreens.shows;
import static com.evterio.newtimes_center.NewTimesScreens.tapRow;
import static com.evterio.newtimes_center.NewTimesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.newtimes_center.page.home.NewTimesHomeActivity;
import com.evterio.newtimes_center.page.home.NewTimesHomeFragment;
import com.evterio.newtimes_center.page.recruit.adapter.RecycleViewDivider;
import com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The New-Times home: the centre's logo, entries and tabs, and its activity entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp")
public class NewTimesHomeTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // The Application's set-up: the tab pages (CommonListFragment) ask ARouter to inject them.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void theHomeListsTheCentresSectionsFromTheServer() throws Exception {
        // A bare launcher whose shadow records the intent the router starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("NEW_TIMES_COMPANY_NAME", "南岸区");
        bundle.putString("NEW_TIMES_COMPANY_ID", "sjzx_demo");
        bundle.putString("NEW_TIMES_PRODUCT_ID", "sjzx_product");
        Router.launchNewTimesHomeActivity(from, bundle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager proves the manifest maps the intent to the home
        // activity, not just that a component was set.
        assertEquals(NewTimesHomeActivity.class.getName(),
                from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        Activity home = Robolectric.buildActivity(NewTimesHomeActivity.class, intent).setup().get();
        // The sections arrive from the server after setup; waitFor gives up quietly after ten
        // seconds, so the assertions below repeat its checks to fail loudly.
        waitFor(() -> shows(home, "实践动态") && shows(home, "志愿风采"));
        assertTrue(shows(home, "实践动态"));
        assertTrue(shows(home, "志愿风采"));
        // The expected heading starts with the NEW_TIMES_COMPANY_NAME extra given above, so it
        // shows that extra reached the screen.
        assertTrue(shows(home, "南岸区新时代文明实践中心"));
        assertTrue(shows(home, "志愿团队"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new_times_top).getVisibility());
    }

    @Test
    public void theActivityEntryListsTheCentresActivitiesAndOpensOnesPage() throws Exception {
        // The fragment here gets no launch bundle, so the ids must be committed to SpManager
        // before it is added.
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", "sjzx_demo");
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", "sjzx_product");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewTimesHomeFragment.newInstance()).commitNow();
        waitFor(() -> shows(host, "活动招募"));
        // tapRow climbs from the matched text up to the RecyclerView's direct child and clicks
        // that row, so the row's own listener runs.
        tapRow(host, "活动招募");

        Activity activities = Robolectric.buildActivity(RecruitPersonsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(activities, "滨江步道清洁日"));
        tapRow(activities, "滨江步道清洁日");
        Intent page = shadowOf(activities).getNextStartedActivity();
        // The component's class name is compared directly here rather than resolved through the
        // package manager.
        assertEquals(ActionWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/newtimes/act-1.html", page.getStringExtra("WEB_URL"));
    }

    @Test
    public void theActivityListDrawsALineInTheGapBelowEachRow() throws Exception {
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", "sjzx_demo");
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", "sjzx_product");
        // Built with no intent; the list takes its ids from the values committed just above.
        Activity activities = Robolectric.buildActivity(RecruitPersonsActivity.class).setup().get();
        waitFor(() -> shows(activities, "滨江步道清洁日"));
        RecyclerView list = activities.findViewById(R.id.rv_new_times_list);
        // Drawing into a bitmap the size of the list makes its item decorations run, which is what
        // sets the divider drawable's bounds.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The theme's divider keeps the bounds of the last line drawn: below the last row.
        Field divider = RecycleViewDivider.class.getDeclaredField("mDivider");
        divider.setAccessible(true);
        // Assumes the divider is the list's first item decoration.
        Rect line = ((Drawable) divider.get(list.getItemDecorationAt(0))).getBounds();
        View last = list.getChildAt(list.getChildCount() - 1);
        // For example, a last row ending at 400 with a bottom margin of 8 needs the line's top at
        // 408, directly below the margin.
        assertEquals(last.getBottom() + ((RecyclerView.LayoutParams) last.getLayoutParams()).bottomMargin, line.top);
        assertEquals(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(), line.width());
    }
}
