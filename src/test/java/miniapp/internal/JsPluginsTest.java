/*
 * Sends a page's events for sessions, consent dialogs, action sheets, settings, scanning, payment,
 * logs, device info, app launch and feedback through a Robolectric MiniAppPageActivity. It checks
 * the answers, the dialogs and activities the page shows, and the requests that GatewayEndpoints
 * records. setUp starts TestBackend before initialising the SDK and building the page. Answers
 * come back through one shared AtomicReference, either awaited by send or read right after a
 * dialog click or activity result. The last tests drive TMFUploader directly to check chunked
 * uploads and log commits.
 */
package miniapp.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.evterio.base.TestBackend;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmini.R;
import com.tencent.tmf.android.upload.api.TMFUploader;
import com.tencent.tmf.android.upload.api.UploadCallback;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmfmini.qrcode.api.QrCodeActivity;
import com.tencent.tmfmini.qrcode.api.ScanResult;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniOpenApiProxyV2;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;
import com.tencent.tmfmini.sdk.widget.MiniCustomDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import Protocol.MFeedback.CSCommitFeedback;
import Protocol.MFeedback.CSCommitLogFile;
import Protocol.MLogReport.CSRealtimeLogReport;
import backend.GatewayEndpoints;

/**
 * The plugins that hand a page's events to the SDK's own proxies and dialogs, each event sent
 * through the page stand-in and answered by the tree's code (and the gateway stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsPluginsTest {

    /**
     * One id for the page and for the auth store, so the scopes set in tests belong to the page's
     * app.
     */
    private static final String APP_ID = "mp1a2b3c4d5e";

    private ActivityController<MiniAppPageActivity> pageController;
    private MiniAppPageActivity page;
    /**
     * Shared by every event a test sends; send clears it first so a previous answer cannot end the
     * next wait.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the SDK is initialised and the page built, so both come up with the
        // backend already running.
        TestBackend.start(app);
        TmfMiniSDK.init(app, new MiniInitConfig.Builder()
                .configJsonStr("{\"appKey\":\"YOUR_APP_KEY\",\"productId\":\"firsteye\",\"customId\":\"evterio\"}")
                .userX5Core(false)
                .build());
        // The app name set here is what the launchApplication leave dialog is checked to quote.
        MiniAppInfo info = new MiniAppInfo();
        info.appId = APP_ID;
        info.name = "便民缴费";
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        page = pageController.get();
    }

    @After
    public void tearDown() throws Exception {
        pageController.pause().stop().destroy();
        TestBackend.settle();
    }

    /**
     * Clears the shared answer, sends the event under id 21 and runs the backend until an answer
     * arrives, then parses it; a missing answer fails with the event's name.
     */
    private JSONObject send(String event, String params) throws Exception {
        answer.set(null);
        page.handleJsEvent(event, params, (id, result) -> answer.set(result), 21);
        TestBackend.idleUntil(() -> answer.get() != null);
        assertNotNull(event + " got no answer", answer.get());
        return new JSONObject(answer.get());
    }

    /** Sends the event and runs the looper until the SDK's dialog is up. */
    private Dialog dialogAfter(String event) throws Exception {
        // Snapshot of the current latest dialog, so a new one can be told apart from a dialog left
        // by earlier work.
        Dialog before = ShadowDialog.getLatestDialog();
        page.handleJsEvent(event, "{}", (id, result) -> answer.set(result), 22);
        // The wait also ends on an answer, so a plugin that answers instead of showing a dialog
        // fails the assert below with that answer in the message.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != before || answer.get() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(event + ": no dialog, answer " + answer.get(), dialog != before && dialog.isShowing());
        return dialog;
    }

    @Test
    public void checkSessionFailsUntilTheGatewayGaveTheAppALoginCode() throws Exception {
        JSONObject first = send("checkSession", "{}");
        assertTrue(first.toString(), first.getString("errMsg").startsWith("checkSession:fail"));
        // The first check fails with the gateway's no-session result code in the message.
        assertTrue(first.toString(), first.getString("errMsg").contains("code=" + GatewayEndpoints.RESULT_NO_SESSION));

        AtomicReference<JSONObject> login = new AtomicReference<>();
        // Logging in through the open-API proxy gets a code from the gateway, after which the same
        // checkSession succeeds, so the session is kept for the app between calls.
        ProxyManager.get(MiniOpenApiProxyV2.class).login(page, new JSONObject(), (ok, result) -> login.set(result));
        TestBackend.idleUntil(() -> login.get() != null);
        assertFalse(login.get().optString("code").isEmpty());

        assertEquals("checkSession:ok", send("checkSession", "{}").getString("errMsg"));
    }

    @Test
    public void getPhoneNumberAnswersTheGatewaysCodeOnceTheUserAgrees() throws Exception {
        Dialog dialog = dialogAfter("getPhoneNumber");
        // Nothing is answered while the dialog waits for the user.
        assertEquals(null, answer.get());

        // The answer is read right after the click, so agreeing answers the page without another
        // looper run.
        dialog.findViewById(R.id.mini_app_btn_agree).performClick();

        JSONObject result = new JSONObject(answer.get());
        assertEquals("getPhoneNumber:ok", result.getString("errMsg"));
        // The gateway's code is expected to be 32 characters long.
        assertEquals(32, result.getString("code").length());
    }

    @Test
    public void getEmailAddressFailsWhenTheUserDenies() throws Exception {
        Dialog dialog = dialogAfter("getEmailAddress");

        dialog.findViewById(R.id.mini_app_btn_deny).performClick();

        JSONObject result = new JSONObject(answer.get());
        assertEquals("getEmailAddress:fail", result.getString("errMsg"));
        // A denial answers a bare fail and carries no code.
        assertFalse(result.has("code"));
    }

    @Test
    public void chooseAvatarOffersAlbumAndCameraAndCancelFails() throws Exception {
        Dialog sheet = dialogAfter("chooseAvatar");
        assertTrue(sheet instanceof ActionSheetDialog);
        // Two rows, album and camera; the cancel button below them fails the call with "cancel".
        assertEquals(2, ((ActionSheetDialog) sheet).buttonItems.size());

        sheet.findViewById(R.id.action_sheet_btnCancel).performClick();

        assertEquals("chooseAvatar:fail cancel", new JSONObject(answer.get()).getString("errMsg"));
    }

    @Test
    public void showActionSheetAnswersTheTappedRow() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        page.handleJsEvent("showActionSheet", "{\"itemList\":[\"按月\",\"按年\",\"全部\"]}", (id, result) -> answer.set(result), 27);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, sheet.buttonItems.size());

        // Rows are found by view id; the row with id 1 is the second item, answered as tapIndex 1.
        sheet.findViewById(1).performClick();

        JSONObject result = new JSONObject(answer.get());
        assertEquals("showActionSheet:ok", result.getString("errMsg"));
        assertEquals(1, result.getInt("tapIndex"));
    }

    @Test
    public void requestPaymentWithoutTheHostsPayerIsNotSupported() throws Exception {
        // Without a payer from the host the call fails as not supported, whatever the params.
        JSONObject result = send("requestPayment", "{\"timeStamp\":\"1700000000\"}");
        assertEquals("requestPayment:fail requestPayment is not supported", result.getString("errMsg"));
    }

    @Test
    public void getSettingAnswersTheScopesTheAuthStoreHolds() throws Exception {
        // Sets one granted and one denied scope for the app; the 0 argument is passed as written.
        TmfMiniSDK.setAuthState(APP_ID, 0, "scope.userLocation", true);
        TmfMiniSDK.setAuthState(APP_ID, 0, "scope.camera", false);

        JSONObject scopes = send("getSetting", "{}").getJSONObject("authSetting");

        // The answer holds exactly the two scopes set above, each with its granted flag.
        assertEquals(2, scopes.length());
        assertTrue(scopes.getBoolean("scope.userLocation"));
        assertFalse(scopes.getBoolean("scope.camera"));
    }

    @Test
    public void openSettingAnswersTheScopesWhenThePermissionPageCloses() throws Exception {
        page.handleJsEvent("openSetting", "{}", (id, result) -> answer.set(result), 23);
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        // The permission page gets the app id under key_appid, and the page gets no answer until
        // that page closes.
        assertEquals(APP_ID, settings.intent.getStringExtra("key_appid"));
        assertEquals(null, answer.get());
        // Granted after the permission page opened but before it closed; the answer includes it,
        // so scopes are read when the result comes back.
        TmfMiniSDK.setAuthState(APP_ID, 0, "scope.writePhotosAlbum", true);

        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_OK, null);

        JSONObject result = new JSONObject(answer.get());
        assertEquals("openSetting:ok", result.getString("errMsg"));
        assertTrue(result.getJSONObject("authSetting").getBoolean("scope.writePhotosAlbum"));
    }

    @Test
    public void scanCodeAnswersTheCodeTheScanPageRead() throws Exception {
        page.handleJsEvent("scanCode", "{}", (id, result) -> answer.set(result), 24);
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        ArrayList<ScanResult> results = new ArrayList<>();
        // The ScanResult takes type, text, charset and a null last value; the answer's result is
        // the text.
        results.add(new ScanResult("QR_CODE", "https://example.org/bill/42", "UTF-8", null));

        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(QrCodeActivity.KEY_RESULT, results));

        JSONObject result = new JSONObject(answer.get());
        assertEquals("scanCode:ok", result.getString("errMsg"));
        assertEquals("https://example.org/bill/42", result.getString("result"));
    }

    @Test
    public void scanCodeCancelledOnTheScanPageFailsTheCall() throws Exception {
        page.handleJsEvent("scanCode", "{}", (id, result) -> answer.set(result), 28);
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();

        // A cancelled scan page answers "scanCode:fail cancel".
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);

        assertEquals("scanCode:fail cancel", new JSONObject(answer.get()).getString("errMsg"));
    }

    @Test
    public void scanPageOnAnX86DeviceCancelsAndCloses() throws Exception {
        page.handleJsEvent("scanCode", "{}", (id, result) -> answer.set(result), 25);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // CPU_ABI is overridden for the scan page and restored in finally, so later tests see the
        // real value even when the assert fails.
        String abi = Build.CPU_ABI;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            // Only create() runs, and the activity is expected to finish itself during it on an
            // x86 ABI.
            ActivityController<QrCodeActivity> scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).create();
            assertTrue(scanner.get().isFinishing());
            scanner.destroy();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }

    @Test
    public void realtimeLogLinesReachTheGateway() throws Exception {
        // The gateway list outlives a test, so the count before marks the index of this call's
        // report.
        int before = GatewayEndpoints.realtimeLogs.size();

        JSONObject result = send("realtimeLog", "{\"page\":\"pages/bill/index\",\"jsLibVer\":\"2.1.0\",\"filterMsg\":[\"bill\"],"
                + "\"logs\":[{\"level\":2,\"msg\":\"bill loaded\",\"time\":1700000000000}]}");

        assertEquals("realtimeLog:ok", result.getString("errMsg"));
        assertEquals(before + 1, GatewayEndpoints.realtimeLogs.size());
        CSRealtimeLogReport report = GatewayEndpoints.realtimeLogs.get(before);
        assertEquals(APP_ID, report.mnpId);
        assertEquals("pages/bill/index", report.page);
        assertEquals("bill loaded", report.lines[0].content);
        // The filter words arrive under the report field fileterMsg as named.
        assertEquals("bill", report.lines[0].fileterMsg[0]);
    }

    @Test
    public void getDeviceInfoAnswersTheChannelProxysDeviceFacts() throws Exception {
        JSONObject result = send("getDeviceInfo", "{}");

        assertEquals("getDeviceInfo:ok", result.getString("errMsg"));
        assertEquals(Build.MODEL, result.getString("model"));
        assertEquals("android", result.getString("platform"));
        // The benchmark level is only checked to be at least 1.
        assertTrue(result.getInt("benchmarkLevel") >= 1);
    }

    @Test
    public void launchApplicationCancelledInTheLeaveDialogFails() throws Exception {
        page.handleJsEvent("launchApplication", "{\"packageName\":\"org.example.bills\",\"appParameter\":\"a=1\"}",
                (id, result) -> answer.set(result), 25);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MiniCustomDialog);
        MiniCustomDialog dialog = (MiniCustomDialog) ShadowDialog.getLatestDialog();
        // The leave dialog quotes the app name from the page's app info.
        assertTrue(dialog.messageView.getText().toString().contains("便民缴费"));

        // The left button cancels; the answer carries errCode 1.
        dialog.leftButton.performClick();

        JSONObject result = new JSONObject(answer.get());
        assertEquals("launchApplication:fail click cancel", result.getString("errMsg"));
        assertEquals(1, result.getInt("errCode"));
    }

    @Test
    public void launchApplicationFromAnAppWhoseNameHasAPercentSignShowsTheLeaveDialog() throws Exception {
        // The name with a percent sign is expected in the dialog text literally.
        page.getMiniAppInfo().name = "满100%减";
        page.handleJsEvent("launchApplication", "{\"packageName\":\"org.example.bills\"}",
                (id, result) -> answer.set(result), 25);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MiniCustomDialog);

        MiniCustomDialog dialog = (MiniCustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.messageView.getText().toString().contains("满100%减"));
    }

    /** Sends a feedback command; FeedbackManager answers the page's function on its WebView. */
    private JSONObject feedback(String api, JSONObject data) throws Exception {
        // The feedback result comes back as script evaluated on the page's WebView, not through
        // the event callback.
        WebView pageView = page.getManager(WebView.class);
        page.handleJsEvent("feedback", new JSONObject().put("api", api).put("funcName", "onFeedback").put("data", data).toString(),
                (id, result) -> answer.set(result), 26);
        TestBackend.idleUntil(() -> shadowOf(pageView).getLastEvaluatedJavascript() != null);
        String script = shadowOf(pageView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(script), script != null && script.startsWith("javascript:onFeedback("));
        // Strips the "javascript:onFeedback(" prefix and the final ")" to leave the JSON argument,
        // e.g. "javascript:onFeedback({..})" becomes "{..}".
        return new JSONObject(script.substring("javascript:onFeedback(".length(), script.length() - 1));
    }

    @Test
    public void feedbackImageGoesUpInChunksThroughTheGatewayAndThePageGetsItsUrl() throws Exception {
        // 40 * 1024 = 40960 random bytes from a fixed seed, so every run uploads the same content.
        byte[] image = new byte[40 * 1024];
        new java.util.Random(7).nextBytes(image);
        // Requests counted under key 1105 before the upload, so the difference afterwards is this
        // upload's count: three for 40960 bytes.
        int chunksBefore = GatewayEndpoints.requests.getOrDefault(1105, 0);
        JSONObject data = new JSONObject().put("fileName", "screen.png")
                .put("file", "data:image/png;base64," + Base64.encodeToString(image, Base64.NO_WRAP));

        JSONObject result = feedback("uploadImage", data);

        assertEquals(0, result.getInt("ret"));
        // The callbackId in the script is the id 26 that feedback passed to handleJsEvent.
        assertEquals(26, result.getInt("callbackId"));
        assertEquals(3, GatewayEndpoints.requests.getOrDefault(1105, 0) - chunksBefore);
        String url = result.getJSONObject("data").getJSONObject("data").getJSONObject("Data").getString("url");
        // The url ends in /mini/files/<md5>/screen.png; the part between the marker and the last
        // slash is the key of the stored bytes.
        String md5 = url.substring(url.indexOf("/mini/files/") + "/mini/files/".length(), url.lastIndexOf('/'));
        assertTrue(java.util.Arrays.equals(image, GatewayEndpoints.files.get(md5)));
    }

    @Test
    public void feedbackCommitReachesTheGatewayAndThePageGetsItsResult() throws Exception {
        int before = GatewayEndpoints.feedbacks.size();
        JSONObject data = new JSONObject().put("mnpId", APP_ID).put("typeId", 2).put("content", "账单页打不开")
                .put("imgUrls", new org.json.JSONArray().put("http://127.0.0.1:1/mini/files/a/screen.png"));

        JSONObject result = feedback("commitFeedback", data);

        assertEquals(0, result.getInt("ret"));
        // Both the outer result and the gateway's inner result report ret 0.
        assertEquals(0, result.getJSONObject("data").getInt("ret"));
        CSCommitFeedback sent = GatewayEndpoints.feedbacks.get(before);
        assertEquals(APP_ID, sent.mnpId);
        assertEquals("账单页打不开", sent.content);
        assertEquals(1, sent.imgUrls.length);
    }

    @Test
    public void anUploadedLogIsCommittedUnderTheFeedbacksAndTheMiniProgramsIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getCacheDir(), "mini.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("launch mini-app-1\n".getBytes("UTF-8"));
        }
        int committed = GatewayEndpoints.logFiles.size();

        // Uploads through SharkManager's shark; FeedbackUploadCallback gets the file, the app, the
        // mini-program id and the feedback id to commit after the upload.
        TMFUploader.with(app).builder().setSharkNet(SharkManager.getShark()).setBusinessId("busId1")
                .addParam("file", log.getName()).targetFile(log)
                .upload(new FeedbackUploadCallback(log, app, "mini-app-1", "fb-20261216-1"));

        // Runs the backend until the commit lands in the gateway's log list.
        TestBackend.idleUntil(() -> GatewayEndpoints.logFiles.size() > committed);
        CSCommitLogFile commit = GatewayEndpoints.logFiles.get(committed);
        assertEquals("fb-20261216-1", commit.fbId);
        assertEquals("mini-app-1", commit.mnpId);
        // The committed url holds the MD5 of the log's content, and the log file no longer exists
        // after the commit.
        assertTrue(commit.logUrl, commit.logUrl.contains("/mini/files/" + md5("launch mini-app-1\n".getBytes("UTF-8")) + "/"));
        assertTrue(!log.exists());
    }

    @Test
    public void anUploadWhoseChunkRepliesComeBeforeTheirJobsWaitStillFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "quick.png");
        byte[] image = new byte[40 * 1024];
        new java.util.Random(11).nextBytes(image);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        IShark shark = SharkManager.getShark();
        // Each reply is handed over before sendShark returns, as one that beats the chunk job's wait.
        IShark quick = (IShark) Proxy.newProxyInstance(IShark.class.getClassLoader(), new Class<?>[]{IShark.class}, (proxy, method, args) -> {
            if (!method.getName().equals("sendShark")) {
                // Every method but sendShark goes to the real shark unchanged.
                return method.invoke(shark, args);
            }
            CountDownLatch replied = new CountDownLatch(1);
            ISharkCallBack callBack = (ISharkCallBack) args[4];
            // Forwards to the real shark with a callback that passes the reply on first and only
            // then releases the latch.
            shark.sendShark((Integer) args[0], (JceStruct) args[1], (JceStruct) args[2], (Integer) args[3], (seq, cmd, ret, dataRet, resp) -> {
                callBack.onFinish(seq, cmd, ret, dataRet, resp);
                replied.countDown();
            });
            // Blocks until the reply was handed over; if the real shark never replies, this call
            // never returns.
            replied.await();
            return null;
        });
        AtomicReference<String> uploaded = new AtomicReference<>();

        TMFUploader.with(app).builder().setSharkNet(quick).setBusinessId("busId1").targetFile(file).upload(new UploadCallback() {
            @Override public void onStart() {}
            @Override public void onProgress(float progress) {}
            @Override public void onSuccess(byte[] response) { uploaded.set(new String(response)); }
            @Override public void onFailure(int errorCode) { uploaded.set("failed " + errorCode); }
        });

        TestBackend.idleUntil(() -> uploaded.get() != null);
        // The success response is expected to carry the url with the file's MD5 and its name.
        assertTrue(String.valueOf(uploaded.get()), String.valueOf(uploaded.get()).contains("/mini/files/" + md5(image) + "/quick.png"));
    }

    /**
     * Hex-encodes the MD5 digest; b & 0xff turns a negative byte into its two lowercase digits
     * (byte -1 gives "ff"), so the 16 digest bytes give 32 characters.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
