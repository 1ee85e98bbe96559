package miniapp.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evterio.base.TestBackend;
import com.tencent.tmf.android.upload.api.TMFUploader;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;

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

import Protocol.MFeedback.CSCommitLogFile;
import backend.GatewayEndpoints;

/** A mini program's log goes up through the uploader and is committed under its feedback. */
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
