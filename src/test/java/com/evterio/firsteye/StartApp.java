/*
 * Runs the app once, from the splash to the home screen, against the local backend that the static
 * initializer starts. It registers a PlayService binder as the tests do, launches the splash, and
 * runs the looper one second. It captures the splash, and the consent dialog if one is showing,
 * before agreeing. It then runs in 100 ms steps until the splash starts its next screen, builds
 * HomeActivity from that intent, runs three more seconds and captures it. Each capture prints the
 * screen's visible texts and writes a PNG.
 */
package com.evterio.firsteye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.base.musicplay.PlayService;
import com.evterio.firsteye.ui.activity.HomeActivity;
import com.evterio.firsteye.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app from its Application and launcher activity to the
 * home screen against the backend stand-in, printing each screen reached with its visible texts
 * and saving a PNG of it under target/screens/. Not part of the test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        try {
            // The returned server is not kept; the app only needs it to be running.
            TestBackend.startServer();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    public void run() throws Exception {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(1000);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("splash", splash.getWindow().getDecorView());
        // The consent step is skipped when no dialog is showing, so the run also goes through when
        // the consent is already stored.
        if (consent != null && consent.isShowing()) {
            show("consent", consent.getWindow().getDecorView());
            consent.findViewById(com.evterio.base.R.id.rightButton).performClick();
        }
        Intent next = null;
        // At most 100 steps of 100 ms of looper time each, the same limit as the tests' await.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        run(3000);
        show("home", home.getWindow().getDecorView());
    }

    private static void run(long millis) throws InterruptedException {
        // One round per 100 ms asked for. Each round is 20 ms of real sleep and 100 ms of looper
        // time, and millis is rounded up: 1000 gives 10 rounds, and 150 would give 2 rounds, or
        // 200 ms.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + name + ":" + texts);
        // 720 by 1280 pixels is the configured w360dp-h640dp screen at xhdpi, where each dp is 2
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory; an existing one is reused.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is INVISIBLE or GONE stops the walk, so nothing inside it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are appended in depth-first order as " [text]", and empty texts are left out.
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
