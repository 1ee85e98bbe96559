package miniapp.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.evterio.base.TestBackend;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file-system JS API as a page calls it: the runtime hands each event to FileSystemPlugin,
 * which works on the app's own files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSystemPluginTest {

    /**
     * Keyed by callback id so each call waits for its own answer; a concurrent map since the
     * callback may run off the test thread.
     */
    private final Map<Integer, String> answers = new ConcurrentHashMap<>();
    private ActivityController<MiniAppPageActivity> pageController;
    private MiniAppPageActivity page;

    @Before
    public void setUp() {
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        info.name = "便民缴费";
        info.version = "1.2.0";
        Application app = RuntimeEnvironment.getApplication();
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        page = pageController.get();
    }

    @After
    public void tearDown() throws Exception {
        // The page is ended, so its app no longer counts as running for later launches.
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        TestBackend.settle();
    }

    @Test
    public void writeFileThenReadFileGivesTheText() throws Exception {
        // The data holds non-ASCII text, so the utf8 round trip also checks that multibyte
        // characters come back unchanged.
        call("writeFile", "{\"filePath\":\"wxfile://usr/notes/today.txt\",\"data\":\"缴费单号 20231105\",\"encoding\":\"utf8\"}", 1);
        assertEquals("writeFile:ok", new JSONObject(answers.get(1)).getString("errMsg"));

        JSONObject read = new JSONObject(call("readFile", "{\"filePath\":\"wxfile://usr/notes/today.txt\",\"encoding\":\"utf8\"}", 2));
        assertEquals("readFile:ok", read.getString("errMsg"));
        assertEquals("缴费单号 20231105", read.getString("data"));
    }

    @Test
    public void readFileOfAMissingPathAnswersNoSuchFile() throws Exception {
        JSONObject read = new JSONObject(call("readFile", "{\"filePath\":\"wxfile://usr/none.txt\",\"encoding\":\"utf8\"}", 3));
        // The fail message quotes the path exactly as the page gave it.
        assertEquals("readFile:fail no such file or directory 'wxfile://usr/none.txt'", read.getString("errMsg"));
    }

    @Test
    public void aFileOpenedForReadingIsReadAndClosed() throws Exception {
        call("writeFile", "{\"filePath\":\"wxfile://usr/bill.txt\",\"data\":\"20231105\",\"encoding\":\"utf8\"}", 4);
        // open with flag "r" answers a descriptor string that read and close then name.
        String fd = new JSONObject(call("open", "{\"filePath\":\"wxfile://usr/bill.txt\",\"flag\":\"r\"}", 5)).getString("fd");

        // The written text "20231105" is eight ASCII bytes, so a read of length 8 covers the whole
        // file and bytesRead is 8; the target buffer travels under __nativeBuffers__ with key
        // arrayBuffer.
        JSONObject read = new JSONObject(call("read", "{\"fd\":\"" + fd + "\",\"length\":8,"
                + "\"__nativeBuffers__\":[{\"key\":\"arrayBuffer\",\"base64\":\"AAAAAAAAAAA=\"}]}", 6));
        assertEquals("read:ok", read.getString("errMsg"));
        assertEquals(8, read.getInt("bytesRead"));
        assertEquals("close:ok", new JSONObject(call("close", "{\"fd\":\"" + fd + "\"}", 7)).getString("errMsg"));
    }

    /**
     * Sends one event and runs the backend until the answer for callbackId is in the map; ids must
     * differ within a test, or an earlier answer would end the wait at once.
     */
    private String call(String event, String params, int callbackId) throws InterruptedException {
        page.handleJsEvent(event, params, (id, result) -> answers.put(id, result), callbackId);
        TestBackend.idleUntil(() -> answers.containsKey(callbackId));
        return answers.get(callbackId);
    }
}
