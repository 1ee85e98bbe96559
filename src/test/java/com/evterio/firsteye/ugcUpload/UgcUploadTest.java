/*
 * Robolectric tests drive the gallery picker and the upload screen against a media provider filled
 * by each test and a backend started by TestBackend. The static Media provider is registered under
 * the MediaStore authority and answers queries from its images and videos lists, which setUp
 * empties before every test. The pending queue is a JSON array saved under "alltask" in the
 * "UgcUpload" preferences: tests seed it with queue(items...), read it back with queue(), and
 * check what the screens wrote there. Upload tests wait with TestBackend.idleUntil until a tile
 * shows a state, then read the server store under its lock.
 */
package com.evterio.firsteye.ugcUpload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.firsteye.R;
import com.evterio.firsteye.provider.CustomFileProvider;
import com.evterio.firsteye.ui.fragment.ugcUpload.GalleryActivity;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The report upload screens of the older shell: picking, the queue's upload and publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UgcUploadTest {

    /** The phone's media as the picker queries it. */
    public static class Media extends ContentProvider {
        /**
         * The lists are static because Robolectric creates the provider instance itself; tests
         * fill them before they build the gallery.
         */
        static final List<String> images = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row is the path followed by a 1-based number, so the caller's projection must
            // name exactly two columns or addRow rejects the row; with a.png and b.png queued the
            // rows are (a.png's path, 1) and (b.png's path, 2).
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any Uri whose text contains "images" gets the image list, and every other Uri gets
            // the video list.
            List<String> paths = uri.toString().contains("images") ? images : videos;
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{paths.get(i), i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Files that the tests create are written to this app-private directory.
        dir = app.getDir("media", Context.MODE_PRIVATE);
        Media.images.clear();
        Media.videos.clear();
        // The provider is registered after the lists are cleared, so the picker sees only what the
        // current test adds.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // This lets backend work that a test started finish before the next test begins.
        TestBackend.settle();
    }

    @Test
    public void twoPickedImagesAreQueuedOnCommit() throws Exception {
        Media.images.add(image("a.png").getPath());
        Media.images.add(image("b.png").getPath());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridViewFromMediaChooser);

        // Tiles 0 and 1 take a photo and record a video; the phone's pictures follow.
        pick(grid, 2);
        // Positions 2 and 3 are the first two phone pictures, so the two picks select images 0 and
        // 1 in that order.
        pick(grid, 3);
        // The counter reads as picked items over the limit of five.
        assertEquals("2/5", ((TextView) gallery.findViewById(R.id.committxt)).getText().toString());
        gallery.findViewById(R.id.commit).performClick();

        assertTrue(gallery.isFinishing());
        JSONArray queue = queue();
        assertEquals(2, queue.size());
        // Queue order follows pick order, so the pick at tile 2 is the first entry.
        assertEquals(Media.images.get(0), queue.getJSONObject(0).getString("path"));
        assertEquals(Media.images.get(1), queue.getJSONObject(1).getString("path"));
        assertEquals("image", queue.getJSONObject(1).getString("type"));
        // New entries start in the "wait" state, which means they have not been uploaded yet.
        assertEquals("wait", queue.getJSONObject(1).getString("state"));
    }

    @Test
    public void aCameraPhotoIsWrittenThroughTheFileProviderAndQueued() throws Exception {
        // Consts.ROOT_DIR and the provider's paths are read once a run, while each test has its own
        // external storage: point both at the directory ROOT_DIR was read from.
        ShadowEnvironment.setExternalStorageDirectory(new File(Consts.ROOT_DIR).getParentFile().toPath());
        // FileProvider caches its path configuration per authority in the static sCache, so
        // clearing it makes the provider read its paths again against this test's external
        // storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // GET_META_DATA returns the provider info together with its paths metadata, and create
        // binds CustomFileProvider to that info.
        Robolectric.buildContentProvider(CustomFileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.evterio.firsteye", PackageManager.GET_META_DATA));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridViewFromMediaChooser);
        // Tile 0 is the camera tile.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Without this flag, the camera app could not write through the content Uri.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The camera writes the picture, then answers; the Uri leads to that file.
        File taken = new File(prefs().getString(Consts.IMGURL, ""));
        // Three bytes are written so that the SIZE column can be checked as exactly 3.
        Files.write(taken.toPath(), new byte[]{1, 2, 3});
        // Querying through the resolver proves that the content Uri maps to the same file that was
        // written.
        Cursor shared = app.getContentResolver().query(output, null, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals(taken.getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        // The answer carries no data Intent, and the queue entry is then checked against the file
        // the camera wrote.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);

        JSONArray queue = queue();
        assertEquals(1, queue.size());
        assertEquals(taken, new File(queue.getJSONObject(0).getString("path")));
        assertEquals("image", queue.getJSONObject(0).getString("type"));
    }

    @Test
    public void aSixthItemAndASecondVideoAreRefused() throws Exception {
        Media.images.add(image("a.png").getPath());
        Media.videos.add(new File(dir, "clip.mp4").getPath());
        // Five queued items, one of them a video, fill the limit before the gallery opens.
        queue(item("/sdcard/firsteye/v0.mp4", "video"), item("/sdcard/firsteye/p1.jpg", "image"),
                item("/sdcard/firsteye/p2.jpg", "image"), item("/sdcard/firsteye/p3.jpg", "image"),
                item("/sdcard/firsteye/p4.jpg", "image"));
        GalleryActivity full = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = full.findViewById(R.id.gridViewFromMediaChooser);
        // Position 2 is the image a.png; the pick is refused as a sixth item, and the box does not
        // stay checked.
        assertFalse(pick(grid, 2));
        assertEquals("最多只能上传五个资源", ShadowToast.getTextOfLatestToast());
        assertEquals("5/5", ((TextView) full.findViewById(R.id.committxt)).getText().toString());

        // This replaces the whole queue with a single video, so a new gallery starts at 1/5.
        queue(item("/sdcard/firsteye/v0.mp4", "video"));
        GalleryActivity withVideo = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = withVideo.findViewById(R.id.gridViewFromMediaChooser);
        // Position 3 is the phone's video clip, which is refused as a second video.
        assertFalse(pick(grid, 3));
        assertEquals("最多只能上传一个视频资源", ShadowToast.getTextOfLatestToast());
        assertEquals("1/5", ((TextView) withVideo.findViewById(R.id.committxt)).getText().toString());
    }

    @Test
    public void aQueuedImageIsUploadedAndTheReportPublished() throws Exception {
        // The returned server exposes the store that the tests read uploads and reports from.
        BackendServer server = TestBackend.start(app);
        File photo = image("report.png");
        queue(item(photo.getPath(), "image"));
        UgcUploadActivity upload = Robolectric.buildActivity(UgcUploadActivity.class).setup().get();

        // Uploading begins once the activity is set up; the test waits until tile 0 shows the done
        // text.
        TestBackend.idleUntil(() -> "上传完成".equals(stateOf(upload, 0)));
        assertEquals("上传完成", stateOf(upload, 0));
        JSONObject received = uploadNamed(server, "report.png");
        // The server keeps the received bytes under "file", and they must match the file on disk
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) received.get("file"));
        assertEquals(photo.length(), received.getLongValue("finishLength"));
        // The saved queue also records the full length, so the finished progress is persisted and
        // not held only on screen.
        assertEquals(photo.length(), queue().getJSONObject(0).getLongValue("finishLength"));

        ((TextView) upload.findViewById(R.id.wengao_title)).setText("路口积水");
        upload.findViewById(R.id.commit).performClick();
        TestBackend.idleUntil(upload::isFinishing);
        assertTrue(upload.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject report = lastReport(server);
        assertEquals("路口积水", report.getString("title"));
        // Each picture id is "m" followed by the upload's UUID; for example, an uploadUUID of "u1"
        // gives the id "mu1".
        assertEquals("m" + received.getString("uploadUUID"),
                report.getJSONArray("picIds").getJSONObject(0).getString("id"));
    }

    @Test
    public void aSecondCommitTapPublishesTheReportOnce() throws Exception {
        BackendServer server = TestBackend.start(app);
        queue(item(image("twice.png").getPath(), "image"));
        UgcUploadActivity upload = Robolectric.buildActivity(UgcUploadActivity.class).setup().get();
        TestBackend.idleUntil(() -> "上传完成".equals(stateOf(upload, 0)));

        ((TextView) upload.findViewById(R.id.wengao_title)).setText("tapped twice");
        upload.findViewById(R.id.commit).performClick();
        // The second tap comes before any idling, so it lands while the first publish is still
        // pending.
        upload.findViewById(R.id.commit).performClick();
        TestBackend.idleUntil(upload::isFinishing);
        // Settling lets a late second publish request reach the store before the reports are
        // counted.
        TestBackend.settle();
        int published = 0;
        // The store is read under its lock because the server thread writes to it.
        synchronized (server.store()) {
            JSONArray reports = server.store().data.getJSONArray("ugcWengaos");
            for (int i = 0; i < reports.size(); i++) {
                if ("tapped twice".equals(reports.getJSONObject(i).getString("title"))) {
                    published++;
                }
            }
        }
        assertEquals(1, published);
    }

    @Test
    public void aQueuedPhotoWhoseFileIsGoneStillShowsTheQueue() throws Exception {
        // As on a phone, a file that cannot be read decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        JSONObject gone = item(new File(dir, "gone.png").getPath(), "image");
        // Marking the item "complete" means the screen only has to show it, with no upload of the
        // missing file.
        gone.put("state", "complete");
        queue(gone);
        UgcUploadActivity upload = Robolectric.buildActivity(UgcUploadActivity.class).setup().get();

        // This waits for any state text, because stateOf returns null until tile 0 is laid out.
        TestBackend.idleUntil(() -> stateOf(upload, 0) != null);
        assertEquals("上传完成", stateOf(upload, 0));
    }

    /** Checks the tile's box as a finger does; answers whether it stays checked. */
    private static boolean pick(GridView grid, int position) {
        // getChildAt indexes visible children only, so the adapter position is offset by the first
        // visible position.
        CheckBox box = grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.child_checkbox);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        // This returns false when the screen unchecks the box after refusing a pick.
        return box.isChecked();
    }

    private static String stateOf(UgcUploadActivity upload, int position) {
        GridView grid = upload.findViewById(R.id.upload_grid);
        View tile = grid.getChildAt(position);
        // The result is null while the grid has not laid out that tile.
        return tile == null ? null : ((TextView) tile.findViewById(R.id.state)).getText().toString();
    }

    private File image(String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // An 8×8 PNG gives a real decodable image with a nonzero length.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static JSONObject item(String path, String type) {
        // With ordered set to true, fastjson keeps the keys in insertion order.
        JSONObject item = new JSONObject(true);
        item.put("title", new File(path).getName());
        item.put("path", path);
        item.put("type", type);
        item.put("state", "wait");
        // File.length returns 0 for a file that does not exist, as with gone.png.
        item.put("progress", new File(path).length());
        item.put("content", "");
        item.put("reportor", "");
        item.put("token", "");
        // A finishLength of 0 means that no bytes have been uploaded yet.
        item.put("finishLength", 0);
        return item;
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("UgcUpload", Context.MODE_PRIVATE);
    }

    private void queue(JSONObject... items) {
        JSONArray queue = new JSONArray();
        for (JSONObject item : items) {
            queue.add(item);
        }
        // commit writes synchronously, so an activity built right after reads the new queue; each
        // call replaces the whole saved queue.
        prefs().edit().putString("alltask", queue.toJSONString()).commit();
    }

    private JSONArray queue() {
        // The default "[]" parses to an empty array when no queue has been saved.
        return JSONArray.parseArray(prefs().getString("alltask", "[]"));
    }

    private static JSONObject uploadNamed(BackendServer server, String name) {
        synchronized (server.store()) {
            JSONArray uploads = server.store().data.getJSONArray("ugcUploads");
            // The search runs from the end, so the newest upload with that name is the one
            // returned.
            for (int i = uploads.size() - 1; i >= 0; i--) {
                if (name.equals(uploads.getJSONObject(i).getString("resName"))) {
                    return uploads.getJSONObject(i);
                }
            }
        }
        // Reaching this point fails the test, because no stored upload carries that resource name.
        throw new AssertionError("no upload " + name);
    }

    private static JSONObject lastReport(BackendServer server) {
        synchronized (server.store()) {
            JSONArray reports = server.store().data.getJSONArray("ugcWengaos");
            // The last element is the newest report; an empty list fails here with an index
            // exception.
            return reports.getJSONObject(reports.size() - 1);
        }
    }
}
