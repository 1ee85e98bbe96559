/*
 * Robolectric tests of the mini-program SDK. setUp starts the backend, initialises TmfMiniSDK with
 * userX5Core off, and builds a bare host Activity for launches to start from. The launch tests
 * call startMiniApp or startMiniAppByLink, which only records a MiniActivity intent. openPage
 * builds that loading page and polls the started activities until a MiniAppPageActivity intent
 * appears, then builds it, and texts collects its visible text to check the app name and version.
 * The other tests call lower layers directly (AppletInfoCallback, the mini server's search, the
 * page's handleJsEvent) or check that the gated SDK calls refuse without touching the gateway's
 * request counter.
 */
package com.tencent.tmf.mini.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.firsteye.MaAnShanApplication;
import com.evterio.news.page.mini.MiniProgramFragment;
import com.tencent.tmf.mini.api.bean.MiniApp;
import com.tencent.tmf.mini.api.bean.MiniInitConfig;
import com.tencent.tmf.mini.api.bean.MiniStartLinkOptions;
import com.tencent.tmf.mini.api.bean.MiniStartOptions;
import com.tencent.tmf.mini.api.bean.PreDownloadInfo;
import com.tencent.tmf.mini.api.bean.SearchOptions;
import com.tencent.tmfmini.qrcode.api.QrCodeActivity;
import com.tencent.tmfmini.qrcode.api.ScanResult;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppCacheProxy;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.launcher.ui.MiniActivity;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.GatewayEndpoints;
import fmtnimi.qrcode.QrCodeProxyImpl;
import miniapp.internal.ApiRegistry;
import miniapp.internal.AppletInfoCallback;
import miniapp.internal.MiniAppPathUtil;
import miniapp.internal.NetResponse;
import miniapp.internal.UpdateResultSender;

/**
 * Mini programs through the SDK's own entry points, against the gateway stand-in: the launch by
 * appId (from the mini-program tab) and by a scanned link, the loading page, the cache, the search
 * and the host app's answer to a page's getUserInfo; the calls that the expiry check gates refuse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmfMiniSDKTest {

    /**
     * TestBackend.settle runs after every test, the same call the pre-download check makes before
     * it reads its results.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private Application app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        // The SDK is initialised again before every test, since every launch, search and gated
        // call in this class goes through TmfMiniSDK.
        TmfMiniSDK.init(app, new MiniInitConfig.Builder()
                .configJsonStr("{\"appKey\":\"YOUR_APP_KEY\",\"productId\":\"firsteye\",\"customId\":\"evterio\"}")
                .userX5Core(false)
                .build());
        // A plain activity is enough as the launch context; the activities it starts are read from
        // the application's shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loggedInMiniProgramTabLaunchesItsAppWithNameAndVersionFromTheGateway() throws Exception {
        // Saving a parsed login answer makes a user logged in without the login screens; the
        // finally block logs out so later tests start logged out.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"data\":{\"_id\":\"u10001\",\"name\":\"小明\",\"phone\":\"13800000009\"}}",
                UserInfo.class));
        try {
            FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, and idling lets it start the launch,
            // whose loading intent openPage then picks up.
            tab.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MiniProgramFragment.newInstance("mp1a2b3c4d5e")).commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            List<String> texts = texts(openPage());
            // texts.toString() as the message lists every visible text when the check fails.
            assertTrue(texts.toString(), texts.contains("便民缴费"));
            assertTrue(texts.toString(), texts.contains("1.2.0"));
        } finally {
            IService.getService(IUserData.class).loginOut();
        }
    }

    @Test
    public void scannedLinkLaunchesThatAppsTrialVersion() throws Exception {
        ArrayList<ScanResult> results = new ArrayList<>();
        // The result list is built as the QR page returns it; getScanResult with the scan request
        // code turns it into a JSON object whose "result" holds the link.
        results.add(new ScanResult("QR_CODE",
                "tcmpp://applet?appid=mp1a2b3c4d5e&type=2&businessid=b1001&timestamp=1700000000", "UTF-8", null));
        Intent data = new Intent().putParcelableArrayListExtra(QrCodeActivity.KEY_RESULT, results);

        JSONObject scan = TmfMiniSDK.getScanResult(QrCodeProxyImpl.REQUEST_CODE_SCAN, data);
        // The link picks the app and a version type; the page must show 1.3.0, not the 1.2.0 that
        // the tab launch gets.
        TmfMiniSDK.startMiniAppByLink(host, scan.optString("result"), new MiniStartLinkOptions());

        List<String> texts = texts(openPage());
        assertTrue(texts.toString(), texts.contains("1.3.0"));
    }

    @Test
    public void appTakenOffTheShelfEndsTheLaunchWithItsError() throws Exception {
        AtomicInteger code = new AtomicInteger();
        // The launch reports its outcome through the options' ResultReceiver, which stores the
        // result code here.
        MiniStartOptions options = optionsReportingTo(code);
        TmfMiniSDK.startMiniApp(host, "mp4d5e6f7a8b", options);
        // The loading page is built by hand, since Robolectric only records the started intent.
        Robolectric.buildActivity(MiniActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // The toast is posted from the loading page's thread and may come just after the result.
        TestBackend.idleUntil(() -> code.get() != 0 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(-11006, code.get());
        assertEquals("小程序已下架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialLaunchOfAnAppNotOnTheDeviceEndsWithItsError() throws Exception {
        AtomicInteger code = new AtomicInteger();
        MiniStartOptions options = optionsReportingTo(code);
        // The overload with two more arguments; the loading page is kept to check that it finishes
        // itself after reporting.
        TmfMiniSDK.startMiniApp(host, "mp2b3c4d5e6f", 1001, 1, options);
        Activity loading = Robolectric.buildActivity(MiniActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // The result code and the page's finish can come in either order, so both are awaited.
        TestBackend.idleUntil(() -> code.get() != 0 && loading.isFinishing());
        assertEquals(-12008, code.get());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void secondLaunchStartsFromTheCacheWithoutTheGateway() throws Exception {
        TmfMiniSDK.startMiniApp(host, "mp2b3c4d5e6f", new MiniStartOptions());
        // The first launch goes through the gateway and leaves the app's info in the SDK's cache,
        // which is read below.
        openPage();
        // The runtime (not rebuilt here) installs the package it was given; put it in its place.
        MiniAppInfo cached = ProxyManager.get(MiniAppCacheProxy.class).getMiniAppInfo("mp2b3c4d5e6f");
        // The package path comes from the cached info's package directory; the parent directories
        // are created first, so createNewFile can succeed.
        File pkg = MiniAppPathUtil.getPkgFile(MiniAppPathUtil.getPkgDir(cached), null);
        pkg.getParentFile().mkdirs();
        // createNewFile returns false when the file is already there, which also counts.
        assertTrue(pkg.createNewFile() || pkg.exists());

        String server = System.getProperty("firsteye.server");
        // Points the server at loopback port 1, where nothing is expected to answer, so the second
        // launch must be served from the cache.
        System.setProperty("firsteye.server", "http://127.0.0.1:1/");
        try {
            // The gateway's counter under 3420 is read before the second launch and must be
            // unchanged after it.
            int checks = GatewayEndpoints.requests.getOrDefault(3420, 0);
            TmfMiniSDK.startMiniApp(host, "mp2b3c4d5e6f", new MiniStartOptions());
            List<String> texts = texts(openPage());
            assertTrue(texts.toString(), texts.contains("公交出行"));
            assertTrue(texts.toString(), texts.contains("2.0.1"));
            assertEquals(checks, (int) GatewayEndpoints.requests.getOrDefault(3420, 0));
        } finally {
            System.setProperty("firsteye.server", server);
        }
    }

    @Test
    public void versionInfoAnswerStoresTheAppsApisAndItsPermissionsApart() throws Exception {
        // The HTTP version-info answer (the gateway's Open/OperateGetMnpVersionInfo).
        NetResponse<String> answer = new NetResponse<>();
        // The answer lists the app's APIs and its permissions separately in apiConfig.
        answer.body = "{\"returnCode\":\"0\",\"data\":{\"appName\":\"便民缴费\",\"version\":\"1.2.0\","
                + "\"apiConfig\":{\"apis\":[\"getLocation\"],\"permissions\":[\"scope.userLocation\"]}}}";

        // The callback is fed the answer directly, with no HTTP request made.
        new AppletInfoCallback(new UpdateResultSender(), null, "mp1a2b3c4d5e", 0).onResponse(answer);

        SharedPreferences store = ApiRegistry.getInstance().prefs;
        // The APIs are stored under the appId key and the permissions under appId plus "_extra",
        // each as a JSON array string.
        assertEquals("[\"getLocation\"]", store.getString("mp1a2b3c4d5e", null));
        assertEquals("[\"scope.userLocation\"]", store.getString("mp1a2b3c4d5e_extra", null));
    }

    @Test
    public void expiredServiceRefusesTheGatedCalls() throws Exception {
        AtomicInteger searchCode = new AtomicInteger();
        AtomicReference<List<MiniApp>> found = new AtomicReference<>(new ArrayList<>());
        // The asserts follow right after the call with no waiting, so the refusal must reach the
        // callback before searchMiniApp returns.
        TmfMiniSDK.searchMiniApp(new SearchOptions("缴费"), (code, msg, apps) -> {
            searchCode.set(code);
            found.set(apps);
        });
        assertEquals(-11008, searchCode.get());
        // found starts as an empty list, so null here also proves the callback ran and replaced
        // it.
        assertNull(found.get());
        AtomicInteger categoriesCode = new AtomicInteger();
        TmfMiniSDK.getAllCategories(true, (code, msg, categories) -> categoriesCode.set(code));
        assertEquals(-11008, categoriesCode.get());

        TmfMiniSDK.setAuthState("mp1a2b3c4d5e", 0, "scope.userLocation", true);
        // The auth state set just before is not readable back; the gated getter returns null.
        assertNull(TmfMiniSDK.getAuthStateList("mp1a2b3c4d5e", 0));
        AtomicBoolean recentAnswered = new AtomicBoolean();
        // The flag is set only if the recent list arrives as null, so true means the callback ran
        // with nothing.
        TmfMiniSDK.getRecentList(list -> recentAnswered.set(list == null));
        assertTrue(recentAnswered.get());

        int checks = GatewayEndpoints.requests.getOrDefault(3420, 0);
        AtomicBoolean downloaded = new AtomicBoolean();
        TmfMiniSDK.preDownloadPkg(new PreDownloadInfo("mp1a2b3c4d5e"), (info, code, msg) -> downloaded.set(true));
        // After settling, the download callback must never have run and the gateway counter must
        // not have moved.
        TestBackend.settle();
        assertFalse(downloaded.get());
        assertEquals(checks, (int) GatewayEndpoints.requests.getOrDefault(3420, 0));
    }

    @Test
    public void searchReturnsTheStoresMatchingApps() throws Exception {
        AtomicReference<List<MiniApp>> found = new AtomicReference<>();
        // The search behind the SDK's expiry check, which refuses here.
        AppLoaderFactory.g().getMiniServer().searchMiniApp(new SearchOptions("缴费"), (code, msg, apps) -> found.set(apps));

        // The mini server answers asynchronously, so the test waits until the callback has stored
        // a list.
        TestBackend.idleUntil(() -> found.get() != null);
        // Only one app in the store matches the keyword.
        assertEquals(1, found.get().size());
        assertEquals("mp1a2b3c4d5e", found.get().get(0).appId);
        assertEquals("便民缴费", found.get().get(0).name);
    }

    @Test
    @Config(application = MaAnShanApplication.class)
    public void wxGetUserInfoOfAPageAnswersWithTheLoggedInUsersNickname() throws Exception {
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"data\":{\"_id\":\"u10002\",\"name\":\"阿强\",\"phone\":\"13800000010\"}}",
                UserInfo.class));
        try {
            // The page is built from a hand-made MiniAppInfo, with no launch or gateway involved.
            MiniAppInfo info = new MiniAppInfo();
            info.appId = "mp1a2b3c4d5e";
            info.name = "便民缴费";
            info.version = "1.2.0";
            MiniAppPageActivity page = Robolectric.buildActivity(MiniAppPageActivity.class,
                    new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup().get();
            AtomicReference<String> answer = new AtomicReference<>();

            // The answer is read right after the call, so handleJsEvent must invoke the callback
            // before it returns; 7 is the callback id passed through.
            page.handleJsEvent("getUserInfo", "{}", (callbackId, result) -> answer.set(result), 7);

            JSONObject json = new JSONObject(answer.get());
            assertEquals("阿强", json.getString("nickName"));
            assertEquals("getUserInfo:ok", json.getString("errMsg"));
        } finally {
            IService.getService(IUserData.class).loginOut();
        }
    }

    /** Runs the loading page that the launch opened until it starts the app's page, and shows that. */
    private MiniAppPageActivity openPage() throws InterruptedException {
        Intent loading = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a launch that started nothing
        // fails here.
        assertNotNull("no loading page", loading);
        Robolectric.buildActivity(MiniActivity.class, loading).setup();
        AtomicReference<Intent> page = new AtomicReference<>();
        // Each poll takes the next started intent and drops any that are not the app page, until
        // the page appears or idleUntil stops.
        TestBackend.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && MiniAppPageActivity.class.getName().equals(next.getComponent().getClassName())) {
                page.set(next);
            }
            return page.get() != null;
        });
        assertNotNull("no app page", page.get());
        // The page intent is built like the loading page, so its views can be read by texts.
        return Robolectric.buildActivity(MiniAppPageActivity.class, page.get()).setup().get();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static MiniStartOptions optionsReportingTo(AtomicInteger code) {
        MiniStartOptions options = new MiniStartOptions();
        // The receiver's Handler is on the main looper, so the code is stored only when that
        // looper runs.
        options.resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code.set(resultCode);
            }
        };
        return options;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible TextViews (including subclasses such as buttons) are collected, in
        // depth-first order; hidden ones are skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
