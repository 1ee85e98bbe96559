/*
 * Tests the comment list reached from an article's comment button, using the DetailScreens helpers
 * to open the article, log in, wait and send raw HTTP to the backend. Each test logs out before
 * and after, then logs in with its own user id. Rows are read by adapter position through rowText,
 * which gives null until both the row and its content view exist, so waitFor can poll it. One test
 * posts a comment through the CommentDialog fragment tagged "COMMENT". The other creates a comment
 * over HTTP, deletes it with the row's delete button and confirm dialog, and then checks both the
 * list and a new backend query.
 */
package com.evterio.news.page.comment;

import static com.evterio.news.page.newsdetail.DetailScreens.http;
import static com.evterio.news.page.newsdetail.DetailScreens.logIn;
import static com.evterio.news.page.newsdetail.DetailScreens.openArticle;
import static com.evterio.news.page.newsdetail.DetailScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.add_comment.CommentDialog;
import com.evterio.base.TestBackend;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comment list of an article, opened from its detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentDetailActivityTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Starting logged out means each test begins from a guest state before its own logIn.
        IService.getService(IUserData.class).loginOut();
    }

    @After
    public void tearDown() {
        IService.getService(IUserData.class).loginOut();
    }

    @Test
    public void aPostedCommentComesFirstAndAnEmptyOneIsRefused() throws Exception {
        logIn("fan-comment-post", "江北读者");
        CommentDetailActivity comments = openComments("doc-1003");
        // "这条新闻很及时" is the comment that doc-1003 already has. Seeing it in row 0 shows the list
        // has loaded before anything is posted.
        waitFor(() -> "这条新闻很及时".equals(rowText(comments, 0)));

        comments.findViewById(R.id.commentContent).performClick();
        // The dialog is a fragment whose view is created after it is added, so both the fragment
        // and its view must be present before its buttons are used.
        waitFor(() -> dialog(comments) != null && dialog(comments).getView() != null);
        CommentDialog dialog = dialog(comments);
        // Sending with an empty field only shows the toast checked below; the list stays as it
        // was.
        dialog.getView().findViewById(R.id.commentSend).performClick();
        assertEquals("未添加评论内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.getView().findViewById(R.id.editview2)).setText("桥修好了告诉大家");
        dialog.getView().findViewById(R.id.commentSend).performClick();
        // The new comment takes row 0, and the one that was there moves to row 1.
        waitFor(() -> "桥修好了告诉大家".equals(rowText(comments, 0)));
        assertEquals("桥修好了告诉大家", rowText(comments, 0));
        assertEquals("这条新闻很及时", rowText(comments, 1));
    }

    @Test
    public void deletingOnesOwnCommentRemovesIt() throws Exception {
        logIn("fan-comment-delete", "南岸读者");
        // The comment is created over the API as this same user before the list opens, so it is
        // already present on the list's first load.
        http(OnAirConsts.publicUrl() + "api/xy/toc/v1/createComment?userId=fan-comment-delete",
                "{\"sid\":\"doc-1001\",\"pid\":\"doc-1001\",\"content\":\"发错了\","
                        + "\"doCommentId\":\"fan-comment-delete\",\"doCommentName\":\"南岸读者\"}");
        CommentDetailActivity comments = openComments("doc-1001");
        waitFor(() -> "发错了".equals(rowText(comments, 0)));

        // The delete button is on row 0, which holds the comment just created by this user.
        list(comments).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this confirm dialog, the left button carries out the delete.
        confirm.findViewById(R.id.leftButton).performClick();
        // The list updates asynchronously, so the test waits until row 0 shows something else.
        waitFor(() -> !"发错了".equals(rowText(comments, 0)));

        assertFalse("发错了".equals(rowText(comments, 0)));
        // Querying the backend directly for doc-1001 shows that the comment was removed on the
        // server as well as from the list.
        assertFalse(http(OnAirConsts.publicUrl() + "cqxwzx/FABU_YUNSHI/x/YUNSHI_XSGL/v2/comment/queryCommentByJsonEfficient",
                "{\"sid\":\"doc-1001\"}").contains("发错了"));
    }

    /** The detail's comment button, as the user taps it; the list screen it starts. */
    private static CommentDetailActivity openComments(String docId) throws InterruptedException {
        // The comment button starts the list screen through the article activity. Robolectric only
        // records that start, so the list is built from the recorded intent.
        CommonNewsDetailActivity detail = openArticle(docId);
        detail.findViewById(R.id.commentPic).performClick();
        return Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static CommentDialog dialog(CommentDetailActivity activity) {
        // Returns null while no dialog fragment tagged "COMMENT" has been added.
        return (CommentDialog) activity.getSupportFragmentManager().findFragmentByTag("COMMENT");
    }

    private static RecyclerView list(CommentDetailActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The text of row i of the list, null while there is none. */
    private static String rowText(CommentDetailActivity activity, int i) {
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(i);
        // row can be null while the list has fewer rows than i or has not yet laid out row i.
        TextView content = row == null ? null : (TextView) row.itemView.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }
}
