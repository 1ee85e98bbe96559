package com.evterio.usercenter;

import static com.evterio.usercenter.TestUsers.click;
import static com.evterio.usercenter.TestUsers.type;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.usercenter.feedback.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.ProfileEndpoints;

/** The feedback form, sent through the publish service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        user().loginOut();
    }

    @After
    public void tearDown() {
        user().loginOut();
    }

    @Test
    public void feedbackWithTextAndATagReachesTheServer() throws Exception {
        String id = TestUsers.logIn(app, server, "13700000107");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(page, R.id.tv_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_feed, "播放页的字太小了");
        RecyclerView tags = page.findViewById(R.id.tag_recyclerView);
        tags.getChildAt(1).performClick();
        type(page, R.id.et_feed_phone, "13700000107");
        click(page, R.id.tv_submit);
        assertTrue(page.isFinishing());
        ProfileEndpoints profile = ProfileEndpoints.of(server.store());
        TestBackend.idleUntil(() -> mine(profile.feedbacks(), id) != null);

        JSONObject sent = mine(profile.feedbacks(), id);
        assertEquals("播放页的字太小了", sent.getString("content"));
        assertEquals("problem", sent.getString("feedbackTag"));
        assertEquals("13700000107", sent.getString("feedbackPhone"));
    }

    private static JSONObject mine(List<JSONObject> feedbacks, String userId) {
        for (JSONObject feedback : feedbacks) {
            if (userId.equals(feedback.getString("userId"))) {
                return feedback;
            }
        }
        return null;
    }
}
