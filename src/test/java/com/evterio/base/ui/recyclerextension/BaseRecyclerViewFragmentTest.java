/*
 * Tests the shared paged list through two app lists hosted in bare FragmentActivity instances:
 * CommentFragment for refresh and the empty state, and UgcListFragment for the error state. Each
 * test waits with idleUntil on a row count or view visibility. setUp saves the server address
 * property, which the error test points at a closed port and then restores. The helpers count rows
 * without the loading footer, simulate a pull gesture with touch events, and check visibility
 * through isShown.
 */
package com.evterio.base.ui.recyclerextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.TestBackend;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.news.page.comment.CommentFragment;
import com.evterio.ugc.list.UgcListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * The paged list's refresh, empty and error states, through the app's comment and UGC lists
 * against the backend stand-in (12 comments on doc-1003).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerViewFragmentTest {

    /**
     * Server address saved in setUp; settle writes it back so a test that fails midway can't leave
     * the property pointing at a dead port.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        server = System.getProperty("firsteye.server");
        // A count another test's detail page left for its list is no concern of this one.
        ViewCountApi.getInstance().reset();
    }

    @After
    public void settle() throws Exception {
        System.setProperty("firsteye.server", server);
        TestBackend.settle();
    }

    @Test
    public void pullingTheListDownReloadsPageOne() throws Exception {
        CommentFragment list = open("doc-1003");
        // doc-1003 has 12 comments, yet the first page holds 10 rows.
        TestBackend.idleUntil(() -> rows(list) == 10);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.list_root);
        // The drag goes from y 100 to 400: a down event, seven moves at 100, 150 and so on up to
        // 400, then an up event, which is a 300-pixel pull.
        drag(refresh, 100, 400);
        assertTrue(refresh.isRefreshing());
        // When the refresh ends there are still 10 rows, so page one replaced the list rather than
        // being appended to it.
        TestBackend.idleUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertEquals(10, rows(list));
    }

    @Test
    public void emptyAnswerShowsTheEmptyState() throws Exception {
        // A doc id the server has no comments for gets an empty answer.
        CommentFragment list = open("doc-without-comments");
        TestBackend.idleUntil(() -> visible(list, R.id.state_empty_view));
        assertTrue(visible(list, R.id.febase_state_layout));
        assertTrue(visible(list, R.id.state_empty_view));
    }

    @Test
    public void networkErrorShowsTheErrorStateAndItsRetryReloads() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed when the try block ends, so requests to this port fail to
            // connect.
            System.setProperty("firsteye.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UgcListFragment list = UgcListFragment.newInstance("culture", null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        TestBackend.idleUntil(() -> visible(list, R.id.state_error_view));
        assertTrue(visible(list, R.id.state_error_view));

        // The real address is restored before the retry click, so the reload can succeed.
        System.setProperty("firsteye.server", server);
        list.getView().findViewById(R.id.state_error_view).performClick();
        // The state layout is hidden right on the click, before any answer arrives.
        assertFalse(visible(list, R.id.febase_state_layout));
        TestBackend.idleUntil(() -> rows(list) > 0);
        assertTrue(rows(list) > 0);
        // Once rows are shown, the loading layout must be gone as well.
        assertFalse(visible(list, R.id.rip2_loading_layout));
    }

    private static CommentFragment open(String docId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentFragment list = CommentFragment.newInstance(docId, "request", false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    /**
     * Advances the main looper by 100 ms first so posted updates reach the adapter; for example,
     * 11 adapter items count as 10 rows.
     */
    private static int rows(BaseRecyclerViewFragment list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recyclerView = list.getView().findViewById(R.id.recycler_view);
        // less the loading footer
        return recyclerView.getAdapter().getItemCount() - 1;
    }

    /**
     * Every event carries the same timestamp and x = 100, and only y changes.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (float y = fromY; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * isShown is false if the view or any of its ancestors is hidden, and a missing view counts as
     * not visible.
     */
    private static boolean visible(BaseRecyclerViewFragment list, int id) {
        View view = list.getView().findViewById(id);
        return view != null && view.isShown();
    }
}
