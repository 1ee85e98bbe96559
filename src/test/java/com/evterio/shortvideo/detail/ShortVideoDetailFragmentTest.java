/*
 * Robolectric tests host the short-video pager fragments in a bare FragmentActivity, backed by the
 * local test backend. Each test first seeds ShortVideoSession through playListAtThird. That helper
 * parses the store's "m-sv-list" results, gives each video URL a 16 s ShadowMediaPlayer entry, and
 * sets the current position to 2. Only then is the fragment added with commitNow and the main
 * looper idled, so that page changes, player states and reports can settle. Report checks count
 * entries in the store's "actionLogs" through logs and logged. Share checks go through copiedLink.
 */
package com.evterio.shortvideo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.page.newsdetail.DetailScreens;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * The short-video pages on the list a short-video list hands over (the stand-in's module
 * "m-sv-list"): the older GSY page opens on the tapped video, playing it, and paging down plays the
 * next; the current page reports the stay and play times of the video it leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortVideoDetailFragmentTest {

    /**
     * Runs after every test, including those that never log in; loginOut clears the login that the
     * follow test makes through DetailScreens.logIn.
     */
    @After
    public void tearDown() throws Exception {
        // Lets backend work still in flight finish before the next test starts its own backend.
        TestBackend.settle();
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void opensOnTheTappedVideoAndPagingPlaysTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The session list and position are set before the fragment is added, and the test expects
        // the pager to open on position 2.
        List<ShortVideoInfoModel> videos = playListAtThird(app, TestBackend.start(app));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment.newInstance("1")).commitNow();
        // Runs the tasks the fragment posted to the main looper while setting up its pages and
        // player.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = host.findViewById(R.id.recyclerview);

        // The title literal has to match the third video of the seed's list.
        assertPlaying(pager, 2, "轻轨穿楼瞬间");

        // A smooth scroll moves over time, so the clock is advanced 2 s to let it land and let the
        // page-change handling run.
        pager.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The session's current position is expected to follow the pager, from 2 to 3.
        assertEquals(3, ShortVideoSession.getInstance().getCurrentPosition());
        assertPlaying(pager, 3, videos.get(3).getTitle());
    }

    @Test
    public void aTapOnTheVideoPausesItAndAPlayOrPauseEventPlaysItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        playListAtThird(app, TestBackend.start(app));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment.newInstance("1")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = host.findViewById(R.id.recyclerview);
        // The player is expected as the first child of page 2's list_item_container; the cast
        // fails if another view sits there.
        NormalGSYVideoPlayer player = (NormalGSYVideoPlayer) ((ViewGroup) pager.findViewHolderForLayoutPosition(2)
                .itemView.findViewById(R.id.list_item_container)).getChildAt(0);

        // A click on page 2's loveView is expected to pause the player.
        pager.findViewHolderForLayoutPosition(2).itemView.findViewById(R.id.loveView).performClick();
        // Advances the clock 400 ms so that delayed handling of the tap can run before the state
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());

        EventBus.getDefault().post(new PlayOrPauseEvent());
        // No idle comes before this check, so the subscriber has to resume the player on the
        // posting thread.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void pagingOnTheShortVideoPageReportsTheLeftVideosStayAndPlayTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.start(app);
        List<ShortVideoInfoModel> videos = playListAtThird(app, server);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment2.newInstance("0", null, null, -1)).commitNow();
        // Three seconds of clock let the page load and start playing the video at position 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView pager = host.findViewById(R.id.recyclerview);
        pager.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The video being left is the one at position 2, open before the scroll to 3.
        String left = videos.get(2).getDocid();
        // The reports reach the store through the server's threads, so the test polls until both
        // are kept; the asserts that follow give the failure message.
        TestBackend.idleUntil(() -> logged(server, "Stay", left) && logged(server, "Play", left));
        assertTrue(logged(server, "Stay", left));
        assertTrue(logged(server, "Play", left));
    }

    @Test
    public void followingAVideosAuthorMarksOnlyThatAuthorsVideosFollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ShortVideoInfoModel> videos = playListAtThird(app, TestBackend.start(app));
        // Overrides the position 2 that playListAtThird set, so the page opens on the video at
        // position 1.
        ShortVideoSession.getInstance().setCurrentPosition(1);
        // Following needs a logged-in user.
        DetailScreens.logIn("fan-sv-follow", "看视频的人");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment2.newInstance("0", null, null, -1)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView pager = host.findViewById(R.id.recyclerview);
        pager.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.focusButton).performClick();
        // Waits on the model in the returned list, which the page is expected to update once the
        // follow call returns.
        TestBackend.idleUntil(() -> "yes".equals(videos.get(1).getIsFollow()));

        // The asserts expect video 0 to share video 1's author and video 2 not to, so marking goes
        // by author, not by position.
        assertEquals("yes", videos.get(0).getIsFollow());
        assertEquals("no", videos.get(2).getIsFollow());
    }

    @Test
    public void sharingAVideoKnownOnlyByDocIdCopiesALinkToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The third video is rewritten to carry its id only in docId before the page is built.
        ShortVideoInfoModel video = onlyDocId(playListAtThird(app, TestBackend.start(app)).get(2));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment.newInstance("1")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The copied link must end with that docId followed by the fixed query suffix.
        assertTrue(copiedLink(host, 2).endsWith(video.getDocId() + "&isNew=yes&downloadTips=true"));
    }

    @Test
    public void theShortVideoPageSharesAndReportsAVideoKnownOnlyByDocId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.start(app);
        ShortVideoInfoModel video = onlyDocId(playListAtThird(app, server).get(2));

        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShortVideoDetailFragment2.newInstance("0", null, null, -1)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Share works on this page too when the video has only docId.
        assertTrue(copiedLink(host, 2).endsWith(video.getDocId() + "&isNew=yes&downloadTips=true"));

        // A pause reports the play so far; after the resume the page plays on and counts anew.
        controller.pause().resume();
        // Two seconds of play after the resume, before paging away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView pager = host.findViewById(R.id.recyclerview);
        pager.smoothScrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two Play reports are expected for the one video: one from the pause and one from leaving
        // its page after the resume.
        TestBackend.idleUntil(() -> logged(server, "Stay", video.getDocId()) && logs(server, "Play", video.getDocId()) == 2);
        assertTrue(logged(server, "Stay", video.getDocId()));
        assertEquals(2, logs(server, "Play", video.getDocId()));
    }

    /** The video as a list that names it by docId alone gives it. */
    private static ShortVideoInfoModel onlyDocId(ShortVideoInfoModel video) {
        // For example, docid "a" with docId unset becomes docId "a" with docid null.
        video.setDocId(video.getDocid());
        video.setDocid(null);
        return video;
    }

    /** Taps share on the page at position and picks the copy action; answers the copied text. */
    private static String copiedLink(FragmentActivity host, int position) {
        RecyclerView pager = host.findViewById(R.id.recyclerview);
        // The share button of the page at that position opens a dialog of actions.
        pager.findViewHolderForLayoutPosition(position).itemView.findViewById(R.id.shareIV).performClick();
        // Item 3 is the fourth entry of the latest alert dialog, the copy action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Reads the first item of the clipboard's primary clip; this fails if nothing was copied.
        return host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The seed's short-video list, each video playable for 16 s, as the session's list at its third. */
    private static List<ShortVideoInfoModel> playListAtThird(Application app, BackendServer server) {
        // The "results" value is stored as a JSON string and is parsed into new models, so edits
        // to them never reach the store.
        List<ShortVideoInfoModel> videos = JSON.parseArray(server.store().data.getJSONObject("media")
                .getJSONObject("shortVideoModules").getJSONObject("m-sv-list").getString("results"), ShortVideoInfoModel.class);
        for (ShortVideoInfoModel video : videos) {
            // Registers a 16000 ms duration with no preparation delay for each video's first
            // vh5url, so the shadow player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getVideos().get(0).getVh5url())),
                    new ShadowMediaPlayer.MediaInfo(16000, 0));
        }
        ShortVideoSession.getInstance().setPlayList(videos);
        // Position 2 is the third video, the one the first test asserts playing.
        ShortVideoSession.getInstance().setCurrentPosition(2);
        return videos;
    }

    /** Whether the server kept a log of that kind for the content. */
    private static boolean logged(BackendServer server, String kind, String docId) {
        return logs(server, kind, docId) > 0;
    }

    /** How many logs of that kind the server kept for the content. */
    private static int logs(BackendServer server, String kind, String docId) {
        // Synchronizes on the store object the server's threads write under, so the log lists are
        // not read mid-write.
        synchronized (server.store()) {
            JSONObject logs = server.store().data.getJSONObject("actionLogs");
            // A missing "actionLogs" object or a missing list for that kind counts as 0.
            JSONArray list = logs == null ? null : logs.getJSONArray(kind);
            int count = 0;
            for (int i = 0; list != null && i < list.size(); i++) {
                // Comparing from docId means entries without a "docId" never match; two matching
                // entries give 2.
                if (docId.equals(list.getJSONObject(i).getString("docId"))) {
                    count++;
                }
            }
            return count;
        }
    }

    /** The page at position shows that title and holds the one player, playing. */
    private static void assertPlaying(RecyclerView pager, int position, String title) {
        RecyclerView.ViewHolder page = pager.findViewHolderForLayoutPosition(position);
        assertEquals(title, ((TextView) page.itemView.findViewById(R.id.tv_shortVideotitle)).getText().toString());
        ViewGroup container = page.itemView.findViewById(R.id.list_item_container);
        // Checks that the player view was placed in this page's container before reading its
        // state.
        assertTrue(container.getChildAt(0) instanceof NormalGSYVideoPlayer);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, ((NormalGSYVideoPlayer) container.getChildAt(0)).getCurrentState());
    }
}
