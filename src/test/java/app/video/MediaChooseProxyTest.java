/*
 * Drives chooseMedia through a page activity's handleJsEvent and checks either the JSON answer
 * given to the callback or the screen it opens. The album test follows the whole round trip. The
 * page starts the album picker for a result, and the picker starts a system content pick. The test
 * feeds a file Uri back to the picker, then hands the picker's result to the page, which answers
 * with a temp copy of the file. Other tests check that album plus camera, or no sourceType, brings
 * up a two-button choice dialog, and that an empty sourceType list gets a failing answer. The page
 * controller is shared with tearDown, which ends the page after each test.
 */
package app.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evterio.base.TestBackend;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.media.albumpicker.ui.EasyPhotosActivity;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;
import com.tencent.tmfmini.sdk.widget.MiniCustomDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * chooseMedia as a page calls it: the registered MediaChooseProxy opens the album picker and
 * answers the page with the picked file, copied into the app's temp files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaChooseProxyTest {

    /**
     * Set by a test or by openPage and read by tearDown; it stays null if a test fails before
     * building a page, which is why tearDown checks it.
     */
    private ActivityController<MiniAppPageActivity> pageController;

    @After
    public void tearDown() throws Exception {
        // The page is ended, so its app no longer counts as running for later launches.
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        // Pumps the main looper until the test server, if one was started in this sandbox, has
        // been quiet for 300 ms (at most 5 s), so answers asked for here are not delivered during
        // the next test.
        TestBackend.settle();
    }

    @Test
    public void chooseMediaFromTheAlbumAnswersThePickedFilesPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the application's shadow before the page is built.
        grantMediaPermissions(app);
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        info.name = "便民缴费";
        // setup() takes the page through create, start and resume, and the app info travels in the
        // intent under KEY_APPINFO.
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        MiniAppPageActivity page = pageController.get();
        // This cache file plays the picked image; its bytes are compared at the end with the copy
        // the answer points to.
        File picked = new File(app.getCacheDir(), "receipt.jpg");
        byte[] bytes = "receipt-image-bytes".getBytes("UTF-8");
        Files.write(picked.toPath(), bytes);
        AtomicReference<String> answer = new AtomicReference<>();

        // The callback only stores the result string. The trailing number differs in each test (9
        // to 12).
        page.handleJsEvent("chooseMedia", "{\"count\":1,\"mediaType\":[\"image\"],\"sourceType\":[\"album\"]}",
                (id, result) -> answer.set(result), 9);

        // getNextStartedActivityForResult removes the request from the shadow's queue, so this is
        // the page's first started-for-result activity.
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picker is built from the very intent the page sent. On setup it starts its own
        // ACTION_GET_CONTENT request, read on the next line.
        ActivityController<EasyPhotosActivity> picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup();
        ShadowActivity.IntentForResult systemPick = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, systemPick.intent.getAction());
        // Answering the system pick with RESULT_OK and the file's Uri makes the picker set its
        // result and finish, which the next line checks.
        shadowOf(picker.get()).receiveResult(systemPick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.get().isFinishing());
        // The page sees the picker's result only when it is forwarded here against the album
        // request. No looper idling follows, so the callback must have run by the time
        // receiveResult returns, or the parse below fails on null.
        shadowOf(page).receiveResult(album.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();

        JSONObject result = new JSONObject(answer.get());
        assertEquals("chooseMedia:ok", result.getString("errMsg"));
        assertEquals("image", result.getString("type"));
        String path = result.getJSONArray("tempFiles").getJSONObject(0).getString("tempFilePath");
        // The answer carries a virtual path under the tmp_ prefix that keeps the .jpg extension of
        // receipt.jpg; the path itself is the assertion message.
        assertTrue(path, path.startsWith("wxfile://tmp_") && path.endsWith(".jpg"));
        // The page's file manager maps the virtual path to a real file, and equal bytes show the
        // content arrived unchanged.
        File copy = new File(page.getManager(MiniAppFileManager.class).getAbsolutePath(path));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void chooseMediaFromAlbumOrCameraAsksWhichAndTheAlbumOpensThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantMediaPermissions(app);
        MiniAppPageActivity page = openPage(app);

        // Both album and camera are allowed, so the page must ask which one. Idling the main
        // looper lets the dialog it posts actually show.
        page.handleJsEvent("chooseMedia", "{\"count\":1,\"sourceType\":[\"album\",\"camera\"]}", (id, result) -> { }, 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // getLatestDialog returns the most recently shown dialog, cast to the app's two-button
        // dialog to reach its buttons.
        MiniCustomDialog dialog = (MiniCustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("从相册选择", dialog.leftButton.getText().toString());
        assertEquals("拍摄", dialog.rightButton.getText().toString());
        // The left button is the album choice, so clicking it must start the same picker activity
        // as the direct album request.
        dialog.leftButton.performClick();
        assertEquals(EasyPhotosActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void chooseMediaWithoutSourceTypeAsksForAlbumOrCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantMediaPermissions(app);
        MiniAppPageActivity page = openPage(app);

        // With sourceType absent, the page offers the same two choices as when both are listed.
        page.handleJsEvent("chooseMedia", "{\"count\":1}", (id, result) -> { }, 11);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        MiniCustomDialog dialog = (MiniCustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("从相册选择", dialog.leftButton.getText().toString());
        assertEquals("拍摄", dialog.rightButton.getText().toString());
    }

    @Test
    public void chooseMediaWithAnEmptySourceTypeIsAnswered() throws Exception {
        MiniAppPageActivity page = openPage(RuntimeEnvironment.getApplication());
        AtomicReference<String> answer = new AtomicReference<>();

        // No permissions are granted in this test, and the empty list must still reach the
        // callback; the assertions accept any errMsg containing "fail".
        page.handleJsEvent("chooseMedia", "{\"count\":1,\"sourceType\":[]}",
                (id, result) -> answer.set(result), 12);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(answer.get());
        assertTrue(answer.get(), new JSONObject(answer.get()).getString("errMsg").contains("fail"));
    }

    /**
     * Builds a resumed page with only an appId, and stores its controller so tearDown ends it.
     */
    private MiniAppPageActivity openPage(Application app) {
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        return pageController.get();
    }

    /**
     * Covers the camera, audio and every media-read permission, including the partial visual-media
     * grant.
     */
    private static void grantMediaPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }
}
