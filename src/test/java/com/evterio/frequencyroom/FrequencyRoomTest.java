/*
 * Robolectric tests open the radio room through its Router entry, follow taps into a post and then
 * a comment, and check the screens against what TestBackend serves. setUp starts the backend,
 * registers a one-hour media entry for the room's stream, creates PlayService and hands it to
 * RippleApi, then logs out so each test begins as a guest; tearDown settles backend work, logs out
 * again and destroys the service. The row and rowText helpers scroll a RecyclerView row into view
 * and return null until it is bound, and waitFor polls on them.
 */
package com.evterio.frequencyroom;

import static com.evterio.news.page.newsdetail.DetailScreens.http;
import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.TestBackend;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;
import com.evterio.frequencyroom.page.notedetail.FrequencyDetailActivity;
import com.evterio.frequencyroom.page.room.FrequencyRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The radio room "城市之声" of the backend stand-in, its posts and their comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrequencyRoomTest {

    /**
     * The play tile must hand this path to the player, and setUp registers it with
     * ShadowMediaPlayer under the same value.
     */
    private static final String STREAM = "http://127.0.0.1/live/stream/fm-1001.m3u8";

    private ServiceController<PlayService> service;

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // MediaInfo takes a duration of 3,600,000 ms (one hour) and a preparation delay of 0, so
        // preparing the stream succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        service = Robolectric.buildService(PlayService.class).create();
        // The service is set before any screen is built, so play requests reach this instance.
        RippleApi.getInstance().setPlayService(service.get());
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
        IService.getService(IUserData.class).loginOut();
        // The service is destroyed last, after pending backend work has settled.
        service.destroy();
    }

    @Test
    public void theRoomListsItsPostsAndAPostShowsItsTextAndComments() throws Exception {
        Activity room = openRoom();
        // Row 0 is the room header, and the posts start at row 1.
        assertEquals("城市之声 FM100.1", rowText(room, 0, R.id.title));
        assertEquals("《周末去哪儿》", rowText(room, 1, R.id.title));
        assertEquals("《早高峰路况》", rowText(room, 2, R.id.title));
        row(room, 0).findViewById(R.id.play_icon).performClick();
        // Playback starts asynchronously, so the test polls until the service reports it is
        // playing.
        waitFor(() -> service.get().isPlaying());
        assertEquals(STREAM, service.get().getPlayingMusic().getPath());

        Activity post = open(room, 1, FrequencyDetailActivity.class);
        // Row 0 of a post is its text, and comments follow from row 1; waiting for row 2 means
        // both comments are bound.
        waitFor(() -> rowText(post, 2, R.id.content) != null);
        assertEquals("周末去哪儿玩？说说你心中的城市好去处。", rowText(post, 0, R.id.note_detail));
        assertEquals("推荐老街的夜市", rowText(post, 1, R.id.content));
        assertEquals("江边公园的银杏黄了，值得一去", rowText(post, 2, R.id.content));
    }

    @Test
    public void aReplyToACommentShowsUnderItAndStaysOnTheServer() throws Exception {
        // The name given here is the one the reply row must show.
        logIn("fan-radio-reply", "西城听众");
        Activity post = open(openRoom(), 1, FrequencyDetailActivity.class);
        waitFor(() -> rowText(post, 1, R.id.content) != null);
        Activity comment = open(post, 1, NewCommentDetailActivity.class);
        waitFor(() -> "推荐老街的夜市".equals(rowText(comment, 0, R.id.content)));

        comment.findViewById(R.id.commentContent).performClick();
        // The dialog is added under the tag "COMMENT" and has a view only after it is created, so
        // both conditions are polled.
        waitFor(() -> dialog(comment) != null && dialog(comment).getView() != null);
        View input = dialog(comment).getView();
        ((EditText) input.findViewById(R.id.editview2)).setText("夜市周五最热闹");
        input.findViewById(R.id.commentSend).performClick();
        waitFor(() -> "夜市周五最热闹".equals(rowText(comment, 1, R.id.content)));

        assertEquals("夜市周五最热闹", rowText(comment, 1, R.id.content));
        assertEquals("西城听众", rowText(comment, 1, R.id.name));
        // The comment screen receives the comment as JSON in its "comment" extra, and its
        // commentId identifies the thread on the server.
        String commentId = JSON.parseObject(comment.getIntent().getStringExtra("comment")).getString("commentId");
        // The direct HTTP query shows that the reply was stored on the server, not only drawn on
        // screen.
        assertTrue(http(OnAirConsts.publicUrl() + "api/xy/app/v1/queryCommentsByApp",
                "{\"sid\":\"" + commentId + "\"}").contains("夜市周五最热闹"));
    }

    @Test
    public void anEndedPostTakesNoPostsAndNoReplies() throws Exception {
        // Row 3 of the room is the post this test treats as ended.
        Activity post = open(openRoom(), 3, FrequencyDetailActivity.class);
        assertEquals(View.GONE, post.findViewById(R.id.ugcCreateImage).getVisibility());
        waitFor(() -> rowText(post, 1, R.id.content) != null);
        Activity comment = open(post, 1, NewCommentDetailActivity.class);
        // The parent of commentContent is the reply bar, and the whole bar is hidden.
        assertEquals(View.GONE, ((View) comment.findViewById(R.id.commentContent).getParent()).getVisibility());
    }

    /** The room of module fm-1001 as its Router scheme opens it, once its posts are shown. */
    private static Activity openRoom() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("MODULE_ID", "fm-1001");
        Router.launchFrequencyActivity(host, bundle);
        // The Router starts the screen from the host; resolving the intent checks which activity
        // the manifest maps it to.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FrequencyRoomActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The room is built with the Router's intent, so MODULE_ID reaches it.
        Activity room = Robolectric.buildActivity(FrequencyRoomActivity.class, intent).setup().get();
        waitFor(() -> rowText(room, 1, R.id.title) != null);
        return room;
    }

    /** Taps row i of the list and starts the screen that the tap asks for. */
    private static <T extends Activity> T open(Activity list, int i, Class<T> screen) {
        row(list, i).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // This fails when the tap opens a different screen than the one expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static CommentDialog dialog(Activity activity) {
        // The cast holds for the comment screen used here, which this method's caller requires to
        // be a FragmentActivity.
        return (CommentDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("COMMENT");
    }

    /** Row i of the list, scrolled into view; null while there is none. */
    private static View row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling happens only for positions the adapter has; past the end, the holder lookup
        // simply returns null.
        if (i < list.getAdapter().getItemCount()) {
            list.scrollToPosition(i);
            // Idling the main looper runs the layout and binding that the scroll schedules.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** The text of view id in row i, null while there is no such row. */
    private static String rowText(Activity activity, int i, int id) {
        View row = row(activity, i);
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        // Null passes through from a missing row or a missing view, so callers can poll on it.
        return text == null ? null : text.getText().toString();
    }
}
