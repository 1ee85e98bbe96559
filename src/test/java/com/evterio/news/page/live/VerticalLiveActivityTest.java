/*
 * Opens the vertical live page through Router, waits for its polled chat, sends a comment from the
 * page, then posts another viewer's comment straight to the backend and moves the looper clock on
 * until a poll shows it. setUp starts the backend and saves a logged-in user whose name labels the
 * sent comment. call() posts JSON to the local server's port, and texts() reads the chat's content
 * or name fields in view order.
 */
package com.evterio.news.page.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TestBackend;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Vertical live: its chat, polled from the server, and the comments sent from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalLiveActivityTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Kept only for its port, which call() uses to reach the backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(RuntimeEnvironment.getApplication());
        // The saved user lets the page send a comment and gives it the sender name checked at the
        // end.
        SaveUserInfoUtils.saveUserInfo(JSON.parseObject(
                "{\"code\":0,\"data\":{\"_id\":\"viewer-1\",\"name\":\"江上客\",\"phone\":\"13800000019\"}}",
                UserInfo.class));
    }

    @Test
    public void aCommentSentAppearsOnceInThePolledChatBesideOthersComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", "live-201");
        // The route builds the intent, and the activity is then built from that intent, so it gets
        // the same extras and data a real launch would carry.
        Router.launchVerticalLiveDetailActivity(app, bundle, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VerticalLiveActivity activity = Robolectric.buildActivity(VerticalLiveActivity.class, intent).setup().get();
        View chat = activity.findViewById(R.id.chat_recy);
        // Two seeded comments mark the first chat poll as shown.
        TestBackend.idleUntil(() -> texts(chat, R.id.chat_content).size() == 2);
        assertEquals("夜游两江", ((TextView) activity.findViewById(R.id.room_Name)).getText().toString());

        ((EditText) activity.findViewById(R.id.comment_input)).setText("船开了吗");
        activity.findViewById(R.id.send_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sent comment is shown at once, before the server holds it.
        assertEquals(Arrays.asList("开始了吗", "夜景真美", "船开了吗"), texts(chat, R.id.chat_content));
        // Waiting until the server stores it means the next poll returns it, and the final list
        // shows whether it was added a second time.
        TestBackend.idleUntil(() -> posted("船开了吗"));
        post("{\"sid\":\"live-201\",\"pid\":\"live-201\",\"stype\":\"videoLive\",\"content\":\"好热闹\","
                + "\"doCommentId\":\"viewer-2\",\"doCommentName\":\"小舟\"}");

        // The chat is polled every 10 s; polled comments are shown one a second.
        for (int i = 0; i < 13; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("开始了吗", "夜景真美", "船开了吗", "好热闹"), texts(chat, R.id.chat_content));
        assertEquals(Arrays.asList("江边的风：", "小雨：", "江上客：", "小舟："), texts(chat, R.id.chat_name));
    }

    /** Whether the server holds the comment in the live's chat. */
    private boolean posted(String content) {
        try {
            return call("*/v1/comment/queryCommentByDocId", "{\"docId\":\"live-201\"}").contains(content);
        } catch (Exception e) {
            return false;
        }
    }

    /** Another viewer comments on the live. */
    private void post(String comment) throws Exception {
        call("api/xy/toc/v1/createComment", comment);
    }

    private String call(String path, String json) throws Exception {
        String url = "http://127.0.0.1:" + server.port() + "/"
                + path.replace("*/", "cqxwzx/FABU/u/SERVICE/");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, and the exception goes to the caller.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collect(view, id, out);
        return out;
    }

    /**
     * A view whose id matches but is not a TextView is still searched for children.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
