/*
 * Exercises the news home fragment, hosted in a bare FragmentActivity, together with the channel
 * editor activity that the fragment launches. setUp provides what the application and the home
 * activity would otherwise set up: the backend, ARouter and the play service. showHome builds the
 * home fragment and waits until three channel tabs exist. Tab names are read from the view tree by
 * id, in layout order, through tabNames and collect. openEditor takes the intent started by the
 * add-channel button and builds the editor from it. In the drag tests, a long press turns on edit
 * mode, and ItemDragHelperCallback.onMove is then called directly with two view holders instead of
 * a touch drag.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.news.page.channel.ChannelControlNewActivity;
import com.evterio.news.page.channel.ChannelOrderAdapter;
import com.evterio.news.page.channel.ItemDragHelperCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news home tab (HomeFragment as the home activity hosts it) and its channel editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFragmentTest {

    /**
     * Runs after every test in this class.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * activity and home are set by showHome, so every test that reads them calls showHome first.
     */
    private FragmentActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // The Application's set-up: the channel pages (CommonListFragment) ask ARouter to inject
        // them. ARouter reads the app's versionName, which the manifest does not give yet.
        Application app = RuntimeEnvironment.getApplication();
        // The version name is set on the shadow package info before ARouter.init below runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        ARouter.init(app);
        // What the home activity does: it binds the play service that audio rows use.
        RippleApi.getInstance().setPlayService(Robolectric.setupService(PlayService.class));
    }

    /**
     * Builds a new host activity and home fragment for each test and returns once the channel tab
     * bar holds three names.
     */
    private void showHome() throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // "menu-home" is the same menu id that the reload in the order test passes to requestTabs.
        home = HomeFragment.newInstance("menu-home", "首页", 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The tabs arrive from the backend after the fragment is attached, so this step waits for
        // them.
        TestBackend.idleUntil(() -> tabNames().size() == 3);
    }

    @Test
    public void homeLoadsTheMenusChannelsAndShowsATabPerChannel() throws Exception {
        showHome();
        // The expected order 头条, 本地, 视频 is also the grid order in the editor: positions 0, 1 and
        // 2.
        assertEquals(Arrays.asList("头条", "本地", "视频"), tabNames());
    }

    @Test
    public void tappingAChannelTabShowsItsPageAndHighlightsIt() throws Exception {
        showHome();
        // The pager starts on the first channel, index 0.
        ViewPager pager = home.getView().findViewById(R.id.rip2_pager);
        assertEquals(0, pager.getCurrentItem());

        ((View) tab("视频").getParent()).performClick();
        // Running the main looper lets the click switch the page and recolour the tabs before the
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // Only the highlight colour is compared, so the test holds whatever value the colour
        // resource has.
        int highlight = activity.getResources().getColor(R.color.mc_color_d22329);
        assertEquals(highlight, tab("视频").getCurrentTextColor());
        assertFalse(highlight == tab("头条").getCurrentTextColor());
    }

    @Test
    public void aDraggedOrderIsSavedForTheUserAndShownOnTheHome() throws Exception {
        // With a user id saved, saving the new order finishes the editor directly; the guest test
        // below instead gets a dialog first.
        UserInfoManager.saveUserId("user-order");
        showHome();
        ChannelControlNewActivity editor = openEditor();
        RecyclerView grid = editor.findViewById(R.id.channel_recy);

        // A long press on "本地" starts edit mode; it is then dragged over "视频".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv).performLongClick();
        // A visible save button shows that the long press switched the editor into edit mode.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.save_tv).getVisibility());
        // Moving position 1 onto position 2 swaps 本地 and 视频, which gives 头条, 视频, 本地.
        new ItemDragHelperCallback().onMove(grid, grid.findViewHolderForAdapterPosition(1),
                grid.findViewHolderForAdapterPosition(2));
        editor.findViewById(R.id.save_tv).performClick();
        // The editor finishes only after the save has been handled, so the test waits for that
        // before checking the home.
        TestBackend.idleUntil(editor::isFinishing);

        assertTrue(editor.isFinishing());
        List<String> order = Arrays.asList("头条", "视频", "本地");
        // The home updates its tabs after the editor finishes, so this waits rather than reading
        // the tabs at once.
        TestBackend.idleUntil(() -> order.equals(tabNames()));
        assertEquals(order, tabNames());
        // A fresh load of the menu for this user comes back in the saved order.
        List<String> reloaded = new ArrayList<>();
        // Index 0 and "menu-home" match the arguments showHome passes, so this is the same menu
        // loaded again.
        new TabMenuConfig().requestTabs(0, "menu-home", new TabMenuConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> tabs) {
                for (ChannelItem tab : tabs) {
                    reloaded.add(tab.getName());
                }
            }

            // A failure adds no names, so reloaded stays empty and the assert below fails.
            @Override
            public void fail() {
            }
        });
        // requestTabs answers through the listener later, so the test waits until at least one
        // name has arrived.
        TestBackend.idleUntil(() -> !reloaded.isEmpty());
        assertEquals(order, reloaded);
    }

    @Test
    public void aGuestIsAskedFirstAndTheLeftButtonAppliesTheOrderOnlyHere() throws Exception {
        // No user id is saved in this test before the editor is used.
        showHome();
        ChannelControlNewActivity editor = openEditor();
        RecyclerView grid = editor.findViewById(R.id.channel_recy);

        // Position 2 (视频) is long pressed and moved onto position 1, which gives the same order as
        // the saved-order test: 头条, 视频, 本地.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv).performLongClick();
        new ItemDragHelperCallback().onMove(grid, grid.findViewHolderForAdapterPosition(2),
                grid.findViewHolderForAdapterPosition(1));
        editor.findViewById(R.id.save_tv).performClick();
        // A guest is asked first; the left button applies the order here only.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        // Running the main looper lets the dialog's choice finish the editor and update the tabs;
        // the tabs are then read without waiting.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList("头条", "视频", "本地"), tabNames());
    }

    @Test
    public void theLockedFirstChannelNeitherEntersEditModeNorTakesAnotherChannel() throws Exception {
        showHome();
        ChannelControlNewActivity editor = openEditor();
        RecyclerView grid = editor.findViewById(R.id.channel_recy);

        // Position 0 is the first channel, 头条; a long press on it leaves the save button hidden.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv).performLongClick();
        assertFalse(editor.findViewById(R.id.save_tv).getVisibility() == View.VISIBLE);
        // A long press on 视频 does enter edit mode, so the move below is tried while edit mode is
        // on.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv).performLongClick();
        new ItemDragHelperCallback().onMove(grid, grid.findViewHolderForAdapterPosition(2),
                grid.findViewHolderForAdapterPosition(0));

        List<String> names = new ArrayList<>();
        // The adapter's change list is read directly. The unchanged order 头条, 本地, 视频 shows that
        // moving 视频 onto position 0 was refused.
        for (ChannelItem item : ((ChannelOrderAdapter) grid.getAdapter()).getChangeList()) {
            names.add(item.getName());
        }
        assertEquals(Arrays.asList("头条", "本地", "视频"), names);
    }

    /**
     * The add-channel click starts the editor through the host activity. Robolectric only records
     * that start, so the editor is built here from the recorded intent, which must name
     * ChannelControlNewActivity.
     */
    private ChannelControlNewActivity openEditor() {
        home.getView().findViewById(R.id.fl_add_channel).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelControlNewActivity.class.getName(), intent.getComponent().getClassName());
        ChannelControlNewActivity editor = Robolectric.buildActivity(ChannelControlNewActivity.class, intent).setup().get();
        // Running the main looper lets the grid lay out its rows, so
        // findViewHolderForAdapterPosition finds them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Among all views whose text matches, only a TextView with the tab-name id is returned. If
     * none matches, the result is null.
     */
    private TextView tab(String name) {
        ArrayList<View> tabs = new ArrayList<>();
        home.getView().findViewsWithText(tabs, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : tabs) {
            if (view.getId() == R.id.tv_tab_name) {
                return (TextView) view;
            }
        }
        return null;
    }

    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        // The null check lets the waits in showHome call this before the fragment's view exists;
        // in that case the list is empty.
        if (home.getView() != null) {
            collect(home.getView(), R.id.tv_tab_name, names);
        }
        return names;
    }

    /**
     * A depth-first walk in child order, so the names come out left to right as laid out. A view
     * that matches is added and is not searched further.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
