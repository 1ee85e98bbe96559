/*
 * Robolectric tests cover posting user content and the lists and detail pages that show it,
 * against the local test backend. setUp starts the backend, resets ViewCountApi's shared state and
 * logs in a fixed user; tearDown settles the backend. Posts are composed in UgcCreateActivity,
 * opened by cultureCompose, with pickImage answering the picture selector. The stored result is
 * read from the backend's "ugcContents" through contents(). Lists are checked through firstRow.
 * waitFor polls until asynchronous server work shows up, either in the store or in the views.
 */
package com.evterio.ugc;

import static com.evterio.news.page.newsdetail.DetailScreens.http;
import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TestBackend;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.model.BeComment;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcItemView;
import com.evterio.ugc.list.UgcListFragment;
import com.evterio.ugc.myugc.MyUgcActivity;
import com.evterio.ugc.notedetail.NoteDetailActivity;
import com.evterio.usercenter.MineFragment;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** UGC: composing a post, the lists it shows in, and the posting detail of a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UgcPublishTest {

    /**
     * Set anew in setUp for each test.
     */
    private Application app;
    /**
     * The backend started for this test; contents() reads its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start(app);
        // A count another test's detail page left for its list is no concern of this one.
        ViewCountApi.getInstance().reset();
        // The login comes after the backend starts; a test can log in again as another user to
        // replace it.
        logIn("fan-ugc-1", "随手拍的人");
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void aPostWithOneImageIsListedFirstInMyUgcAndInTheCultureList() throws Exception {
        Activity create = cultureCompose();
        ((EditText) create.findViewById(R.id.contentEdit)).setText("小区门口的垃圾已经清理干净");
        ((EditText) create.findViewById(R.id.phone_text)).setText("13800000000");
        // The image is picked before publishing, so the stored post carries one image.
        pickImage(create);
        create.findViewById(R.id.iv_publish).performClick();
        // The new post is expected at index 0 of the stored list.
        waitFor(() -> contents().size() > 0 && "小区门口的垃圾已经清理干净".equals(contents().getJSONObject(0).getString("srcontent")));
        // The compose page finishes itself once the post is accepted.
        assertTrue(create.isFinishing());
        JSONObject stored = contents().getJSONObject(0);
        assertEquals("fan-ugc-1", stored.getString("userid"));
        assertEquals(1, stored.getJSONArray("images").size());
        // The uploaded image is served back from its url.
        try (InputStream in = new URL(stored.getJSONArray("images").getJSONObject(0).getString("iurl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "street.jpg").toPath()), in.readAllBytes());
        }

        // Built only after the post is stored, so its first load already includes it.
        Activity mine = Robolectric.buildActivity(MyUgcActivity.class).setup().get();
        waitFor(() -> firstRow(mine) != null);
        assertEquals("小区门口的垃圾已经清理干净", text(firstRow(mine), R.id.comment));
        // A post with one image shows it in the oneImage view.
        assertEquals(View.VISIBLE, firstRow(mine).findViewById(R.id.oneImage).getVisibility());

        FragmentActivity culture = list("culture");
        waitFor(() -> firstRow(culture) != null);
        assertEquals("小区门口的垃圾已经清理干净", text(firstRow(culture), R.id.comment));
    }

    @Test
    public void myContributionsFromTheMineTabListOnlyTheUsersOwnPosts() throws Exception {
        // Replaces setUp's login with a user who has no other posts, so the list should hold this
        // one post only.
        logIn("fan-ugc-2", "只看自己的人");
        Activity create = cultureCompose();
        ((EditText) create.findViewById(R.id.contentEdit)).setText("楼下的路灯修好了");
        ((EditText) create.findViewById(R.id.phone_text)).setText("13800000001");
        create.findViewById(R.id.iv_publish).performClick();
        // The post has no image; the wait ends when it heads the stored list.
        waitFor(() -> "楼下的路灯修好了".equals(contents().getJSONObject(0).getString("srcontent")));

        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // The click starts an activity; its intent is used to build UgcCommonMyActivity.
        tab.findViewById(R.id.mytask_layout).performClick();
        Activity mine = Robolectric.buildActivity(UgcCommonMyActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        waitFor(() -> firstRow(mine) != null);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Counts only post rows; other kinds of children in the list are skipped.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i) instanceof UgcItemView ? 1 : 0;
        }
        assertEquals(1, rows);
        assertEquals("楼下的路灯修好了", text(firstRow(mine), R.id.comment));
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        int before = contents().size();
        Activity create = cultureCompose();
        ((EditText) create.findViewById(R.id.contentEdit)).setText("   ");
        create.findViewById(R.id.iv_publish).performClick();
        // Runs the main looper so that the toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Settling first means that any request the click had sent would already be stored before
        // the count is compared.
        TestBackend.settle();
        assertEquals(before, contents().size());
    }

    @Test
    public void aListRowOpensThePostingDetail() throws Exception {
        // The UGC page as the home's UGC button opens it.
        Intent page = new Intent(app, UgcCommonActivity.class).putExtra("WORD_TYPE", "culture").putExtra("title", "大家拍");
        Activity culture = Robolectric.buildActivity(UgcCommonActivity.class, page).setup().get();
        waitFor(() -> firstRow(culture) != null);
        String shown = text(firstRow(culture), R.id.comment);
        firstRow(culture).performClick();
        // Clicking a row starts NoteDetailActivity; the intent carries the post.
        Intent opened = shadowOf(culture).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, opened).setup().get();
        // The user_name view shows up once the detail page has loaded.
        waitFor(() -> detail.findViewById(R.id.user_name) != null);
        // The detail page's content must equal the text the row showed.
        assertEquals(shown, ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aCountLeftForARowOfALongerListDoesNotBreakTheListWhenItComesBack() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UgcListFragment.newInstance("culture", null)).commitNow();
        waitFor(() -> firstRow(host.get()) != null);
        String shown = text(firstRow(host.get()), R.id.comment);
        // A like on a detail page opened from row 40 of another list.
        ViewCountApi.getInstance().setItemPosition(40);
        ViewCountApi.getInstance().setViewCount(3);
        ViewCountApi.getInstance().setRefreshItem(true);

        // Pause and resume run the list's resume handling, which reads the pending count.
        host.pause().resume();

        // The first row keeps its text, and the refresh flag is cleared after it is handled.
        assertEquals(shown, text(firstRow(host.get()), R.id.comment));
        assertFalse(ViewCountApi.getInstance().isRefreshItem());
    }

    @Test
    public void aMessageSentAfterAReplyIsACommentOnThePostAgain() throws Exception {
        Intent page = new Intent(app, UgcCommonActivity.class).putExtra("WORD_TYPE", "culture").putExtra("title", "大家拍");
        Activity culture = Robolectric.buildActivity(UgcCommonActivity.class, page).setup().get();
        waitFor(() -> firstRow(culture) != null);
        firstRow(culture).performClick();
        Intent opened = shadowOf(culture).getNextStartedActivity();
        // The "info" extra is the post as JSON; its docid identifies the post's comments.
        String post = JSON.parseObject(opened.getStringExtra("info")).getString("docid");
        Activity detail = Robolectric.buildActivity(NoteDetailActivity.class, opened).setup().get();
        // The reply button of a comment row posts its target.
        BeComment target = new BeComment();
        target.setPid("c-neighbour");
        target.setBeCommentedId("fan-ugc-9");
        target.setBeCommentedName("邻居");
        // Posting the BeComment makes the next message a reply to that comment.
        EventBus.getDefault().post(target);
        EditText box = detail.findViewById(R.id.commentContent);
        box.setText("谢谢提醒");
        detail.findViewById(R.id.commentSend).performClick();
        // The box is cleared once the send has completed.
        waitFor(() -> box.getText().length() == 0);

        box.setText("信号灯今天已经修好了");
        detail.findViewById(R.id.commentSend).performClick();
        waitFor(() -> box.getText().length() == 0);

        // The newest comment is expected at index 0 of the comments queried for the post.
        JSONObject latest = JSON.parseObject(http(CommonApi.queryComments(), "{\"sid\":\"" + post + "\"}"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("信号灯今天已经修好了", latest.getString("content"));
        // The second message targets the post again, with an empty beCommentedName, so the reply
        // target was used for one send only.
        assertEquals(post, latest.getString("pid"));
        assertEquals("", latest.getString("beCommentedName"));
    }

    private Activity cultureCompose() {
        Intent intent = new Intent(app, UgcCreateActivity.class)
                .putExtra("PAGE_TYPE", "culture").putExtra("WORD_TYPE", WordKeyTypeManger.PAGE_SOUCEID);
        return Robolectric.buildActivity(UgcCreateActivity.class, intent).setup().get();
    }

    /** Taps "+", then "图片", and answers the picture selector with one image file. */
    private void pickImage(Activity create) throws Exception {
        RecyclerView grid = create.findViewById(R.id.recyclerView);
        // Measuring and laying out the grid makes it create its children, so child 0, the "+"
        // cell, can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        grid.getChildAt(0).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The selector ignores a tap within 600 ms of its last one, a time kept across tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        findText(menu.getWindow().getDecorView(), "图片").performClick();
        // The location permission request of the page was started before the selector.
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        // Skips results started without a component until the selector's own intent is reached.
        while (picker.intent.getComponent() == null) {
            picker = shadowOf(create).getNextStartedActivityForResult();
        }

        File image = new File(app.getCacheDir(), "street.jpg");
        // Writes a small file whose bytes the first test later compares with the uploaded copy.
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getAbsolutePath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Hands the chosen file back under "extra_result_media" as the answer to the selector's
        // request.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", picked));
    }

    private FragmentActivity list(String pageType) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UgcListFragment.newInstance(pageType, null)).commitNow();
        return host;
    }

    /** A copy of the stored posts, taken under the store's lock that the server's threads write under. */
    private JSONArray contents() {
        synchronized (server.store()) {
            // The list is copied through a JSON string inside the lock, so later server writes do
            // not change the returned copy.
            return JSON.parseArray(server.store().data.getJSONArray("ugcContents").toJSONString());
        }
    }

    /** The first post row of the page's list, null while it has none. */
    private static UgcItemView firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        if (list == null) {
            return null;
        }
        // Forces a 1080 by 1920 layout so the list attaches its rows before they are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Returns the first UgcItemView child and skips children of other types.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof UgcItemView) {
                return (UgcItemView) list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View findText(View view, String text) {
        // A depth-first search that returns the first view in tree order whose text equals the
        // given text, or null.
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
}
