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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.R;
import com.evterio.base.TestBackend;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.utils.DPUtils;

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
import java.util.ArrayList;
import java.util.List;

/** A paged comment list made as the app's list fragments are, against the backend stand-in (12 comments on doc-1003). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerViewFragmentTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    public static class CommentListFragment extends BaseRecyclerViewFragment {
        String sid = "doc-1003";
        /** While set, requests go where nothing listens. */
        String deadUrl;
        int answers;
        final List<CommentInfo> comments = new ArrayList<>();
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(80)));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(comments.get(position).getContent());
            }

            @Override
            public int getItemCount() {
                return comments.size();
            }
        };

        @Override
        public RecyclerView.Adapter getAdapter() {
            return adapter;
        }

        @Override
        public void requestData(final int page) {
            DefaultHttpCallback<String> answer = new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    List<CommentInfo> rows = JSON.parseObject(response).getJSONArray("data").toJavaList(CommentInfo.class);
                    if (!rows.isEmpty()) {
                        if (page == 1) {
                            comments.clear();
                            requestComplete();
                        }
                        comments.addAll(rows);
                        adapter.notifyDataSetChanged();
                        hasMoreData(rows.size(), page);
                    } else if (page == 1) {
                        comments.clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, page);
                    }
                    answers++;
                }

                @Override
                public void onResponseError(Throwable throwable) {
                    if (page == 1) {
                        requestNetError();
                    } else {
                        loadMoreError();
                    }
                    answers++;
                }
            };
            if (deadUrl != null) {
                DefaultHttpManager.getInstance().postJsonStringForData(2, deadUrl, "{}", answer);
            } else {
                QueryCommentsUtils.queryComments(sid, page, NextPageControl.PAGE_COUNT, answer);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    // ---- first page, load more, pull to refresh

    @Test
    public void firstPageShowsRowsAndScrollingToTheEndLoadsPageTwo() throws Exception {
        CommentListFragment list = open("doc-1003", null);
        assertEquals(10, list.comments.size());
        assertTrue(shown(list, "这条新闻很及时"));
        assertFalse(visible(list, R.id.febase_state_layout));

        scrollToEnd(list);
        TestBackend.idleUntil(() -> list.answers == 2);
        assertTrue(list.comments.size() > 10);
        scrollToEnd(list);
        assertTrue(visible(list, R.id.loading_end_footer_layout));
    }

    @Test
    public void pullingTheListDownReloadsPageOne() throws Exception {
        CommentListFragment list = open("doc-1003", null);
        SmartRefreshLayout refresh = list.getView().findViewById(R.id.list_root);
        drag(refresh, 100, 400);
        assertTrue(refresh.isRefreshing());
        TestBackend.idleUntil(() -> list.answers == 2);
        assertFalse(refresh.isRefreshing());
        assertEquals(10, list.comments.size());
    }

    // ---- empty and error states

    @Test
    public void emptyAnswerShowsTheEmptyState() throws Exception {
        CommentListFragment list = open("doc-without-comments", null);
        assertTrue(visible(list, R.id.febase_state_layout));
        assertTrue(visible(list, R.id.state_empty_view));
    }

    @Test
    public void networkErrorShowsTheErrorStateAndItsRetryReloads() throws Exception {
        CommentListFragment list = open("doc-1003", deadUrl());
        assertTrue(visible(list, R.id.state_error_view));

        list.deadUrl = null;
        list.getView().findViewById(R.id.state_error_view).performClick();
        assertFalse(visible(list, R.id.febase_state_layout));
        TestBackend.idleUntil(() -> list.answers == 2);
        assertEquals(10, list.comments.size());
        assertFalse(visible(list, R.id.rip2_loading_layout));
    }

    @Test
    public void failedNextPageShowsTheFailFooterAndKeepsTheRows() throws Exception {
        CommentListFragment list = open("doc-1003", null);
        list.deadUrl = deadUrl();
        scrollToEnd(list);
        TestBackend.idleUntil(() -> list.answers == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(visible(list, R.id.loading_refresh_fail_layout));
        assertEquals(10, list.comments.size());
        assertFalse(visible(list, R.id.febase_state_layout));
    }

    // ---- helpers

    private static CommentListFragment open(String sid, String deadUrl) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentListFragment list = new CommentListFragment();
        list.sid = sid;
        list.deadUrl = deadUrl;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        TestBackend.idleUntil(() -> list.answers == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String deadUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    private static void scrollToEnd(CommentListFragment list) {
        RecyclerView recyclerView = list.getView().findViewById(R.id.recycler_view);
        recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (float y = fromY; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static boolean visible(CommentListFragment list, int id) {
        View view = list.getView().findViewById(id);
        return view != null && view.isShown();
    }

    private static boolean shown(CommentListFragment list, String text) {
        RecyclerView recyclerView = list.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
