/*
 * Drives the page's image events through a Robolectric-built MiniAppPageActivity and checks what
 * the page starts and answers. Each test opens the page with openPage and sends an event with its
 * own callback id. It then inspects the intents the page started through its shadow, either
 * feeding back an activity result or building the started preview activity itself. Answers are
 * read right after the call or the result, without running the looper, so these tests expect the
 * plugin to answer on the calling thread. tearDown destroys whatever page openPage built.
 */
package miniapp.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.TestBackend;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.media.ImagePreviewActivity;
import com.tencent.tmfmini.sdk.media.PreviewMediaJsPluginTest;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The image plugin as a page calls it. chooseImage: without a host chooser the system picker
 * opens, and the picked image answers the page as a copy in the app's temp files. previewImage:
 * the image preview opens on the current image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseImageTest {

    /**
     * Set by openPage; tearDown takes it through pause, stop and destroy so the page does not stay
     * alive into the next test.
     */
    private ActivityController<MiniAppPageActivity> pageController;

    @After
    public void tearDown() throws Exception {
        // Null when a test ended before openPage built the page.
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        TestBackend.settle();
    }

    /**
     * Builds the page from an intent whose MiniAppInfo carries only an app id; setup() runs the
     * activity through create, start and resume before any event is sent.
     */
    private MiniAppPageActivity openPage() {
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiniAppPageActivity.class)
                        .putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        return pageController.get();
    }

    @Test
    public void previewImageOpensThePreviewOnTheCurrentImage() throws Exception {
        MiniAppPageActivity page = openPage();
        AtomicReference<String> answer = new AtomicReference<>();

        // The current URL is the second of the two, so the preview is expected to open at index 1.
        page.handleJsEvent("previewImage", "{\"urls\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"],"
                + "\"current\":\"http://127.0.0.1:1/b.png\"}", (id, result) -> answer.set(result), 12);

        // The answer is read straight after the call, so the preview answer must already be in
        // place when handleJsEvent returns.
        assertEquals("previewImage:ok", new JSONObject(answer.get()).getString("errMsg"));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("paths").size());
        // The extra is read under the key seletedIndex as written; 0 is the fallback, so a missing
        // extra would fail against the expected 1.
        assertEquals(1, preview.getIntExtra("seletedIndex", 0));
    }

    @Test
    public void previewOpenedAgainShowsTheNewImagesOnTheCurrentOne() throws Exception {
        MiniAppPageActivity page = openPage();
        // The first call opens the preview on a single image, and its intent builds a running
        // preview activity for the second call to reach.
        page.handleJsEvent("previewImage", "{\"urls\":[\"http://127.0.0.1:1/a.png\"]}", (id, result) -> { }, 13);
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();

        page.handleJsEvent("previewImage", "{\"urls\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"],"
                + "\"current\":\"http://127.0.0.1:1/b.png\"}", (id, result) -> { }, 14);
        // Delivers the second preview intent to the activity already running, instead of building
        // a new one.
        preview.newIntent(shadowOf(page).getNextStartedActivity());

        ViewPager pager = preview.get().findViewById(com.tencent.tmfmini.sdk.media.R.id.vp_imge_show_scale);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: current item 1 of 2 reads "2/2".
        assertEquals("2/2", ((TextView) preview.get().findViewById(com.tencent.tmfmini.sdk.media.R.id.tv_count_show_scale)).getText().toString());
        preview.pause().stop().destroy();
    }

    @Test
    public void closedPreviewEndsItsImageThread() throws Exception {
        MiniAppPageActivity page = openPage();
        // Snapshot taken before the preview exists, so the helper can tell which image thread the
        // preview started.
        Set<Thread> before = PreviewMediaJsPluginTest.imageThreads();
        page.handleJsEvent("previewImage", "{\"urls\":[\"http://127.0.0.1:1/a.png\"]}", (id, result) -> { }, 15);
        ActivityController<ImagePreviewActivity> preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        PreviewMediaJsPluginTest.assertClosingEndsItsImageThread(preview, before);
    }

    @Test
    public void chooseImageFromTheAlbumAnswersThePickedPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiniAppPageActivity page = openPage();
        // The picked image is a file in the cache dir; its bytes are what the copy must hold.
        File picked = new File(app.getCacheDir(), "bill.png");
        byte[] bytes = "bill-image-bytes".getBytes("UTF-8");
        Files.write(picked.toPath(), bytes);
        AtomicReference<String> answer = new AtomicReference<>();

        page.handleJsEvent("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}",
                (id, result) -> answer.set(result), 11);

        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // With no host chooser, the album source starts the system GET_CONTENT picker for a
        // result.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // Returns the file's URI as the picker's result, which makes the plugin copy it and answer
        // the page.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject result = new JSONObject(answer.get());
        assertEquals("chooseImage:ok", result.getString("errMsg"));
        String path = result.getJSONArray("tempFilePaths").getString(0);
        assertTrue(path, path.startsWith("wxfile://tmp_") && path.endsWith(".png"));
        // The file manager maps the wxfile path back to a file on disk, whose bytes must equal the
        // picked ones.
        File copy = new File(page.getManager(MiniAppFileManager.class).getAbsolutePath(path));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
