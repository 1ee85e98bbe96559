/*
 * Fills the feedback form through its views, attaches one picked image by answering the picture
 * selector's result, submits the form, and then checks what the backend recorded. The user is
 * created through TestUsers.logIn, whose returned id is matched by mine to find this user's
 * feedback once idleUntil sees it arrive. pickImage opens the add dialog, waits past the
 * selector's tap guard, taps the image choice and feeds back a one-file result in the shape the
 * selector returns. findText walks the dialog's view tree to reach that choice by its label.
 */
package com.evterio.usercenter;

import static com.evterio.usercenter.TestUsers.click;
import static com.evterio.usercenter.TestUsers.type;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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
        // Submitting with an empty text box is refused with a toast before anything is sent.
        click(page, R.id.tv_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_feed, "播放页的字太小了");
        RecyclerView tags = page.findViewById(R.id.tag_recyclerView);
        // The second child of the tag list is tapped; the assertions below expect it to send the
        // tag value problem.
        tags.getChildAt(1).performClick();
        type(page, R.id.et_feed_phone, "13700000107");
        pickImage(page);
        click(page, R.id.tv_submit);
        // The page finishes as soon as the submit is accepted, before the server holds the
        // feedback, so the test goes on to poll the store.
        assertTrue(page.isFinishing());
        ProfileEndpoints profile = ProfileEndpoints.of(server.store());
        // Polls until a feedback with this user's id appears, so feedback left in the store by
        // other users is ignored.
        TestBackend.idleUntil(() -> mine(profile.feedbacks(), id) != null);

        JSONObject sent = mine(profile.feedbacks(), id);
        assertEquals("播放页的字太小了", sent.getString("content"));
        assertEquals("problem", sent.getString("feedbackTag"));
        assertEquals("13700000107", sent.getString("feedbackPhone"));
        // The picked image went up through the upload service first; the feedback holds its url.
        assertTrue(sent.getJSONArray("images").getJSONObject(0).getString("iurl").contains("/cqugc/files/"));
    }

    /** Taps the add cell, then "图片", and answers the picture selector with one image file. */
    private void pickImage(FeedBackActivity page) throws Exception {
        // Both storage permissions are granted before the add cell is tapped, so the pick flow
        // finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = page.findViewById(R.id.image_recyclerView);
        // The recycler view is measured and laid out by hand so that it has child views; before
        // layout, getChildAt(0), the add cell, would return null.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        images.getChildAt(0).performClick();
        // The picture selector takes no tap within 600 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片").performClick();
        // The image choice starts the selector for a result. The request intent is kept so that
        // receiveResult can answer that exact request.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();

        // A small file in the app's cache directory serves as the picked image; writing the bytes
        // makes sure it exists and is not empty when it is uploaded.
        File image = new File(app.getCacheDir(), "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 5, 6, 7, 8});
        }
        // The result is shaped the way the selector library reports a pick: a list of LocalMedia
        // under the extra_result_media key, each with a path and a mime type.
        LocalMedia media = new LocalMedia();
        media.setPath(image.getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    /**
     * A depth-first search from the given view for the first TextView whose text equals the label
     * exactly; it returns null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first feedback whose userId matches, or null, which idleUntil treats as not
     * arrived yet.
     */
    private static JSONObject mine(List<JSONObject> feedbacks, String userId) {
        for (JSONObject feedback : feedbacks) {
            if (userId.equals(feedback.getString("userId"))) {
                return feedback;
            }
        }
        return null;
    }
}
