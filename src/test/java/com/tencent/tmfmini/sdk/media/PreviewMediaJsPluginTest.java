/*
 * Tests of previewMedia and of PreviewMediaActivity. image writes real PNG files into the cache
 * directory, so every image source is a readable local path. The tests either pass previewMedia to
 * a page's handleJsEvent or build PreviewMediaActivity directly with a "mediaList" extra, then
 * check the ViewPager, the counter text, touch handling and the life of the "image_thread" thread.
 * imageThreads and assertClosingEndsItsImageThread are public static, so other tests can call
 * them.
 */
package com.tencent.tmfmini.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.TestBackend;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * previewMedia as a page calls it: the plugin opens the preview pager with the page's images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewMediaJsPluginTest {

    /**
     * Kept as a field so that tearDown can end the page even if the test fails partway.
     */
    private ActivityController<MiniAppPageActivity> pageController;

    @After
    public void tearDown() throws Exception {
        // The page is ended, so its app no longer counts as running for later launches.
        if (pageController != null) {
            // Each step of pause, stop and destroy runs in order, as on a real close.
            pageController.pause().stop().destroy();
        }
        TestBackend.settle();
    }

    @Test
    public void previewMediaOpensThePreviewWithItsImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        info.name = "便民缴费";
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        MiniAppPageActivity page = pageController.get();
        String first = image(app, "bill1.png");
        String second = image(app, "bill2.png");
        AtomicReference<String> answer = new AtomicReference<>();

        // "current":1 selects the second of two sources, counting from zero; the callback id 4 is
        // passed through to the answer.
        page.handleJsEvent("previewMedia", "{\"current\":1,\"sources\":[{\"url\":\"" + first + "\",\"type\":\"image\"},"
                + "{\"url\":\"" + second + "\",\"type\":\"image\"}]}", (id, result) -> answer.set(result), 4);

        // The answer is read right after the call, so the plugin must answer before handleJsEvent
        // returns.
        assertEquals("previewMedia:ok", new JSONObject(answer.get()).getString("errMsg"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewMediaActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is only recorded, so the preview is built from it by hand.
        PreviewMediaActivity preview = Robolectric.buildActivity(PreviewMediaActivity.class, started).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_imge_show_scale);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the one-based position over the total: item 1 of 2 reads "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_count_show_scale)).getText().toString());
        List<RelativeLayout> pages = PreviewMediaActivity.SimpleImageAdapter.getPageViews(
                (PreviewMediaActivity.SimpleImageAdapter) pager.getAdapter());
        for (RelativeLayout container : pages) {
            // Each page's first child is a PhotoView, which must hold a drawable decoded from its
            // file.
            assertNotNull(((PhotoView) container.getChildAt(0)).getDrawable());
        }
    }

    @Test
    public void swipeStartedBesideAVideoTurnsThePageAndKeepsThePreviewOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<PreviewMediaJsPlugin.MediaData> media = new ArrayList<>();
        // Registers a 5000 ms clip for the URL with ShadowMediaPlayer, so the video page can
        // prepare its player without any network access.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/clip.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The video is page 0 and the image page 1, so a left swipe from page 0 should turn to 1.
        media.add(new PreviewMediaJsPlugin.MediaData("http://127.0.0.1/clip.mp4", "video", ""));
        media.add(new PreviewMediaJsPlugin.MediaData(image(app, "bill2.png"), "image", ""));
        PreviewMediaActivity preview = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putParcelableArrayListExtra("mediaList", media)).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_imge_show_scale);
        // Idling lets the pages and the video player finish setting up before the touches.
        shadowOf(getMainLooper()).idle();

        // Above the video, on the page itself: the pager takes the drag once it passes its slop.
        long time = SystemClock.uptimeMillis();
        // The touch goes down at x 200, y 10, near the top of the page rather than on the video.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 10, 0));
        // Eighteen moves, each 10 px further left (190 down to 20), 180 px in all, each 10 ms
        // after the last.
        for (int x = 190; x >= 20; x -= 10) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        // Lifting at x 20 ends the drag; the pager decides whether to turn on the later idle.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 20, 10, 0));
        shadowOf(getMainLooper()).idle();

        assertFalse(preview.isFinishing());
        // The drag must both turn to page 1 and leave the preview open.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void previewOpenedAgainShowsTheNewMediaOnTheCurrentOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<PreviewMediaJsPlugin.MediaData> media = new ArrayList<>();
        media.add(new PreviewMediaJsPlugin.MediaData(image(app, "bill1.png"), "image", ""));
        ActivityController<PreviewMediaActivity> preview = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putParcelableArrayListExtra("mediaList", media)).setup();

        // The new list copies the first image and adds a second, so the count goes from 1 to 2.
        ArrayList<PreviewMediaJsPlugin.MediaData> next = new ArrayList<>(media);
        next.add(new PreviewMediaJsPlugin.MediaData(image(app, "bill2.png"), "image", ""));
        // newIntent delivers the intent to the existing activity instead of building a new one;
        // "current" 1 asks for the second item.
        preview.newIntent(new Intent(app, PreviewMediaActivity.class).putParcelableArrayListExtra("mediaList", next).putExtra("current", 1));

        ViewPager pager = preview.get().findViewById(R.id.vp_imge_show_scale);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.get().findViewById(R.id.tv_count_show_scale)).getText().toString());
        // The preview is ended here, since tearDown only ends pageController.
        preview.pause().stop().destroy();
    }

    @Test
    public void closedPreviewEndsItsImageThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<PreviewMediaJsPlugin.MediaData> media = new ArrayList<>();
        media.add(new PreviewMediaJsPlugin.MediaData(image(app, "bill1.png"), "image", ""));
        // The snapshot is taken before the preview starts, so image threads still alive from
        // earlier tests are left out.
        Set<Thread> before = imageThreads();
        ActivityController<PreviewMediaActivity> preview = Robolectric.buildActivity(PreviewMediaActivity.class,
                new Intent(app, PreviewMediaActivity.class).putParcelableArrayListExtra("mediaList", media)).setup();
        assertClosingEndsItsImageThread(preview, before);
    }

    /** Checks that the preview started one image thread since before, and that closing it ends it. */
    public static void assertClosingEndsItsImageThread(ActivityController<?> preview, Set<Thread> before) throws InterruptedException {
        // The set difference leaves only the threads started after the snapshot, and exactly one
        // is expected.
        Set<Thread> started = imageThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        preview.pause().stop().destroy();
        Thread imageThread = started.iterator().next();
        // The wait for the thread to end is bounded at five seconds, so a thread that never stops
        // fails the next check instead of hanging the test.
        imageThread.join(5000);
        assertFalse(imageThread.isAlive());
    }

    /** The live "image_thread" threads that the preview screens start. */
    public static Set<Thread> imageThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by exact name, and only live ones are kept, because a thread can
            // end between the listing and this check.
            if (thread.getName().equals("image_thread") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static String image(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A small 40 by 30 bitmap is enough to give every PhotoView something to decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path is what the tests pass as each source's url.
        return file.getAbsolutePath();
    }
}
