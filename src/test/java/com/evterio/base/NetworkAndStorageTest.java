/*
 * Exercises the base layer's HTTP manager, shared preferences, usage report and like service
 * against a local test server. setUp starts that server through TestBackend.start, which also
 * initialises RippleApi, SpManager and ServiceImp. Each test fires an asynchronous request whose
 * callback fills an AtomicReference or array. It then calls idleUntil, which pumps the main looper
 * every 10 ms until that holder is filled or 10 s pass, and asserts on what arrived. After each
 * test, settle waits for the server to go quiet so late answers don't leak into the next test.
 */
package com.evterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The base layer's network, storage and reporting jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAndStorageTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Kept so tests can build URLs from its port and read what it stored.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts once per sandbox; later calls reuse it but repeat the base
        // initialisation.
        server = TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jsonAnswerIsParsedIntoTheModelOnTheMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", "doc-1001");
        params.put("countType", "comment");
        AtomicReference<BaseBodyDataModel<JSONObject>> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The first argument is a request number, the URL comes from CommonApi and the params
        // become the query.
        DefaultHttpManager.getInstance().callForJsonData(1, CommonApi.queryStatisticNum(), params,
                new DefaultHttpCallback<BaseBodyDataModel<JSONObject>>() {
                    @Override
                    public void handleResponse(BaseBodyDataModel<JSONObject> model) {
                        // The thread is recorded so the test can prove that the answer is
                        // delivered on the main looper's thread.
                        thread.set(Thread.currentThread());
                        result.set(model);
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                    }
                });
        // Delivery is posted to the main looper, so it must be pumped. If nothing arrives within
        // 10 s, the next line throws on null.
        TestBackend.idleUntil(() -> result.get() != null);
        assertEquals(0, result.get().getCode());
        // The count of 2 is what the server holds for doc-1001's comment statistic.
        assertEquals(2, result.get().getData().getIntValue("num"));
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void serverDownAndBadJsonGoToTheErrorCallback() throws Exception {
        // Binding port 0 picks a free port; the try block closes the socket again, so nothing
        // listens there and the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<Throwable> down = new AtomicReference<>();
        DefaultHttpManager.getInstance().callForStringData(1, "http://127.0.0.1:" + closedPort + "/api", null,
                errorCatcher(down));
        // An unknown path answers 404 with a plain body, which is no model either.
        AtomicReference<Throwable> bad = new AtomicReference<>();
        // The server is reachable, but this path is unknown, so the failure comes from parsing
        // rather than from connecting.
        DefaultHttpManager.getInstance().postJsonStringForData(2, "http://127.0.0.1:" + server.port() + "/api/none", "{}",
                new DefaultHttpCallback<BaseBodyDataModel<JSONObject>>() {
                    @Override
                    public void handleResponse(BaseBodyDataModel<JSONObject> model) {
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        bad.set(throwable);
                    }
                });
        // The two requests run independently and either error may arrive first, so the wait covers
        // both.
        TestBackend.idleUntil(() -> down.get() != null && bad.get() != null);
        assertNotNull(down.get());
        assertNotNull(bad.get());
    }

    /**
     * Builds a String callback that only records the error; a success leaves the reference null
     * and the wait times out.
     */
    private static DefaultHttpCallback<String> errorCatcher(AtomicReference<Throwable> error) {
        return new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable throwable) {
                error.set(throwable);
            }
        };
    }

    @Test
    public void spManagerValuesOutliveTheInstance() throws Exception {
        // The singleton field is cleared by reflection so that init builds a fresh instance, which
        // can only see values the old one persisted.
        Field instance = SpManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SpManager.init(RuntimeEnvironment.getApplication());
        SpManager.getInstance().set("name", "本台");
        SpManager.getInstance().set("count", 3);
        SpManager.getInstance().set("on", true);
        SpManager.getInstance().set("gone", "x");
        // Setting null for a key that holds "x" must leave no value after the reload, as the last
        // assertion checks.
        SpManager.getInstance().set("gone", null);
        instance.set(null, null);
        SpManager.init(RuntimeEnvironment.getApplication());
        assertEquals("本台", SpManager.getInstance().get("name"));
        // The two-argument get returns the stored int 3 rather than the default 0.
        assertEquals(3, SpManager.getInstance().get("count", 0));
        assertTrue(SpManager.getInstance().getBool("on"));
        assertNull(SpManager.getInstance().get("gone"));
    }

    @Test
    public void useAppReportSendsTheUsageRecord() throws Exception {
        // After logging out, the record's userType is "0".
        IService.getService(IUserData.class).loginOut();
        // The server's log list keeps entries from earlier tests, so the test waits for it to grow
        // past this size and then reads the newest entry.
        int before = server.store().fansActionLogs.size();
        // checkIsReportTimeData comes first, then reportAppTime sends the record; afterwards the
        // stored use_app_time key must be gone.
        UseAppReport.getInstance().checkIsReportTimeData();
        UseAppReport.getInstance().reportAppTime();
        TestBackend.idleUntil(() -> server.store().fansActionLogs.size() > before);
        List<JSONObject> logs = server.store().fansActionLogs;
        JSONObject record = logs.get(logs.size() - 1);
        assertEquals("0", record.getString("userType"));
        assertTrue(record.getLongValue("endTime") >= record.getLongValue("startTime"));
        assertNull(SpManager.getInstance().get("use_app_time"));
    }

    @Test
    public void likeThenUnlikeMovesTheCount() throws Exception {
        IInteract interact = IService.getService(IInteract.class);
        SupportInfo info = new SupportInfo();
        info.id = "doc-like-test";
        info.name = "标题";
        info.type = "article";
        info.countType = "support";
        // Index 0 receives the like result and index 1 the unlike result. The sentinels 0 and
        // MIN_VALUE mean no answer yet, and a failure writes -1, which ends the wait but fails the
        // assertions.
        int[] counts = {0, Integer.MIN_VALUE};
        interact.addSupport(info, supportCallback(counts, 0));
        TestBackend.idleUntil(() -> counts[0] != 0);
        assertEquals(1, counts[0]);
        interact.cancelSupport(info, supportCallback(counts, 1));
        TestBackend.idleUntil(() -> counts[1] != Integer.MIN_VALUE);
        // Like then unlike goes from 1 back to 0, so this relies on the server having no likes for
        // doc-like-test beforehand.
        assertEquals(0, counts[1]);
    }

    /**
     * Both success paths write the returned count into the given slot, so one factory serves the
     * like and the unlike.
     */
    private static SupportCallback supportCallback(int[] counts, int index) {
        return new SupportCallback() {
            @Override
            public void supportStatus(boolean supported, int num) {
            }

            @Override
            public void addSupportSuccess(int num) {
                counts[index] = num;
            }

            @Override
            public void cancelSupportSuccess(int num) {
                counts[index] = num;
            }

            @Override
            public void failed(boolean add) {
                counts[index] = -1;
            }
        };
    }
}
