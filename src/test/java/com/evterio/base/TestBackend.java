package com.evterio.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.firsteye.service.ServiceImp;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test support: the backend stand-in, started once per test sandbox on a free port, with the app's
 * host setting pointed at it before OnAirConsts loads; and the set-up the Application does.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer start(Application app) throws IOException {
        startServer();
        RippleApi.getInstance().init(app, "CQDYE");
        SpManager.init(app);
        ServiceImp.getInstance();
        return server;
    }

    /**
     * Starts the server (once) and points the host setting at it, without the Application's
     * set-up: for tests whose Application is the app's own, called from a static initializer.
     */
    public static synchronized BackendServer startServer() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("firsteye.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Runs the main looper until the answer has arrived, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the answers that a test's screens asked for arrive while the test still runs, so that
     * none is delivered into the next test.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (server != null && !server.idleFor(300) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report of that content that the server received, null before it has one. */
    public static JSONObject report(String contentId) {
        synchronized (server.store()) {
            JSONArray reports = server.store().data.getJSONArray("reports");
            for (int i = 0; reports != null && i < reports.size(); i++) {
                if (contentId.equals(reports.getJSONObject(i).getString("contentId"))) {
                    return reports.getJSONObject(i);
                }
            }
            return null;
        }
    }
}
