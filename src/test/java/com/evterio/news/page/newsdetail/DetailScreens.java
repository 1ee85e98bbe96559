package com.evterio.news.page.newsdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the article detail and comment screens. */
public final class DetailScreens {

    private DetailScreens() {
    }

    /** Saves the user as the login pages do. */
    public static void logIn(String id, String name) {
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"data\":{\"_id\":\"" + id + "\",\"name\":\"" + name + "\"}}", UserInfo.class));
    }

    /** Opens an article as the feed does (JumpUtils, Router scheme), once its title is shown. */
    public static CommonNewsDetailActivity openArticle(String docId) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpUtils.jumpDetailNew(host, docId);
        CommonNewsDetailActivity detail = Robolectric.buildActivity(CommonNewsDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    /** The started intent's scheme, e.g. "medianumdetail". */
    public static String scheme(Intent intent) {
        return intent.getData() == null ? null : intent.getData().getScheme();
    }

    /** Runs the main looper (with its clock) until done, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int imageRes(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The Android web view inside the page's X5 view (the X5 core is absent here). */
    public static android.webkit.WebView systemWebView(Activity activity) {
        NewDetailWebView page = activity.findViewById(R.id.news_webview);
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.x5WebView);
        return (android.webkit.WebView) x5.getView();
    }

    /** A GET (body null) or JSON POST; the answer's text. */
    public static String http(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
