package miniapp.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;
import android.webkit.WebView;

import com.evterio.base.TestBackend;
import com.tencent.tmf.android.upload.api.TMFUploader;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Random;

import Protocol.MFeedback.CSCommitLogFile;
import backend.GatewayEndpoints;

/**
 * An image of the feedback page goes to the gateway in chunks (commands 1104, 1105, 1106); the
 * page gets the file's url back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackManagerTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        TmfMiniSDK.init(app, new MiniInitConfig.Builder()
                .configJsonStr("{\"appKey\":\"YOUR_APP_KEY\",\"productId\":\"firsteye\",\"customId\":\"evterio\"}")
                .userX5Core(false)
                .build());
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void feedbackImageUploadsInChunksAndTheGatewayHoldsTheWholeFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] image = new byte[40 * 1024];
        new Random(7).nextBytes(image);
        String md5 = md5(image);
        int chunksBefore = GatewayEndpoints.requests.getOrDefault(1105, 0);
        WebView page = new WebView(app);
        JSONObject value = new JSONObject();
        value.put("fileName", "screen.png");
        value.put("file", "data:image/png;base64," + Base64.encodeToString(image, Base64.NO_WRAP));

        new FeedbackManager().uploadImage(app, page, "feedback", "onUploadImage", 5, value.toString());

        TestBackend.idleUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertEquals(script, 3, GatewayEndpoints.requests.getOrDefault(1105, 0) - chunksBefore);
        assertArrayEquals(script, image, GatewayEndpoints.files.get(md5));
        assertEquals(md5, md5(GatewayEndpoints.files.get(md5)));
        assertTrue(script, script.startsWith("javascript:onUploadImage("));
        JSONObject answer = new JSONObject(script.substring("javascript:onUploadImage(".length(), script.length() - 1));
        assertEquals(0, answer.getInt("ret"));
        assertTrue(answer.toString(), answer.getJSONObject("data").getJSONObject("data").getJSONObject("Data")
                .getString("url").contains("/mini/files/" + md5 + "/"));
    }

    @Test
    public void anUploadedLogIsCommittedUnderTheFeedbacksAndTheMiniProgramsIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getCacheDir(), "mini.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("launch mini-app-1\n".getBytes("UTF-8"));
        }
        int committed = GatewayEndpoints.logFiles.size();

        TMFUploader.with(app).builder().setSharkNet(SharkManager.getShark()).setBusinessId("busId1")
                .addParam("file", log.getName()).targetFile(log)
                .upload(new FeedbackUploadCallback(log, app, "mini-app-1", "fb-20261216-1"));

        TestBackend.idleUntil(() -> GatewayEndpoints.logFiles.size() > committed);
        CSCommitLogFile commit = GatewayEndpoints.logFiles.get(committed);
        assertEquals("fb-20261216-1", commit.fbId);
        assertEquals("mini-app-1", commit.mnpId);
        assertTrue(commit.logUrl, commit.logUrl.contains("/mini/files/" + md5("launch mini-app-1\n".getBytes("UTF-8")) + "/"));
        assertTrue(!log.exists());
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
