/*
 * One Robolectric test follows a circle invitation from end to end against the local test backend.
 * The seeded circle manager goes through the circle manager, functions and member search pages,
 * opening each from the intent the previous page started. The invited user then accepts the
 * invitation in the notices. Logins go through TestUsers, and setUp and tearDown log out so a
 * login never carries over from one test to the next. The helpers read RecyclerView children by
 * index and return null while a row or view is missing, which lets idleUntil poll on them.
 */
package com.evterio.usercenter;

import static com.evterio.usercenter.TestUsers.click;
import static com.evterio.usercenter.TestUsers.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TestBackend;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A circle's manager invites a user they found; the user accepts in the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CirclesTest {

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
    public void aFoundUserInvitedToACircleAcceptsFromTheNotices() throws Exception {
        // Logging this number in once puts the user on the server, so the manager's search can
        // find them later.
        TestUsers.logIn(app, server, "13700000105");
        user().loginOut();
        // The seeded manager of "江边跑团".
        TestUsers.logIn(app, server, "13800000001");

        Activity circles = Robolectric.buildActivity(CircleManagerActivity.class).setup().get();
        // Waits until the first circle row has loaded.
        TestBackend.idleUntil(() -> rowText(circles, 0, R.id.circleName) != null);
        assertEquals("江边跑团", rowText(circles, 0, R.id.circleName));
        // Clicking a circle row starts FunctionsManagerActivity for that circle.
        row(circles, 0).performClick();
        Intent manage = shadowOf(circles).getNextStartedActivity();
        assertEquals(FunctionsManagerActivity.class.getName(), manage.getComponent().getClassName());
        Activity functions = Robolectric.buildActivity(FunctionsManagerActivity.class, manage).setup().get();
        click(functions, R.id.invite_layout);
        Activity search = Robolectric.buildActivity(SearchMembersActivity.class,
                shadowOf(functions).getNextStartedActivity()).setup().get();

        // A blank keyword is refused with a toast before any request is sent, so the check needs
        // no wait.
        search("  ", search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The keyword is expected to match the one user who logged in above.
        search("0105", search);
        TestBackend.idleUntil(() -> "邀请".equals(rowText(search, 0, R.id.invite)));
        assertEquals(1, rows(search));
        row(search, 0).findViewById(R.id.invite).performClick();
        // The row's invite label changes once the server accepts the invitation.
        TestBackend.idleUntil(() -> "已邀请".equals(rowText(search, 0, R.id.invite)));
        assertEquals("已邀请", rowText(search, 0, R.id.invite));

        user().loginOut();
        TestUsers.logIn(app, server, "13700000105");
        Activity notices = Robolectric.buildActivity(MyNoticesActivity.class).setup().get();
        TestBackend.idleUntil(() -> rowText(notices, 0, R.id.noticeContent) != null);
        assertEquals(1, rows(notices));
        assertEquals("邀请你加入“江边跑团”", rowText(notices, 0, R.id.noticeContent));
        row(notices, 0).findViewById(R.id.accept).performClick();
        // The row loses its accept view once the acceptance has been handled.
        TestBackend.idleUntil(() -> row(notices, 0) != null && row(notices, 0).findViewById(R.id.accept) == null);

        Activity again = Robolectric.buildActivity(MyNoticesActivity.class).setup().get();
        // A fresh notices page shows an empty-state row, because the accepted invitation no longer
        // appears.
        TestBackend.idleUntil(() -> row(again, 0) != null && row(again, 0).findViewById(R.id.tv_no_data_content) != null);
        assertEquals(app.getString(R.string.no_message), rowText(again, 0, R.id.tv_no_data_content));
    }

    private static void search(String keyword, Activity page) {
        EditText box = page.findViewById(R.id.editview);
        box.setText(keyword);
        // Sends the search action as the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Without an adapter the list counts as empty; otherwise only attached children are
        // counted.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static View row(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // getChildAt returns null when the position is past the attached rows.
        return list.getChildAt(position);
    }

    private static String rowText(Activity page, int position, int id) {
        View row = row(page, position);
        // A missing row or view gives null, which the waits read as not loaded yet.
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
