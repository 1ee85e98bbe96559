/*
 * Checks UserPrivacyPolicyDialog and ReportDialog, each shown over a bare resumed Activity. The
 * privacy tests stay on the main thread, clicking buttons and the links in the dialog's spanned
 * texts, and read the intents the activity shadow records. The report test picks a reason in the
 * dialog's list, waits until the test server has stored the report, then checks its fields, the
 * toast and that the dialog closed. setUp starts the server and base services before each test,
 * and settle lets pending answers drain afterwards.
 */
package com.evterio.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.R;
import com.evterio.base.TestBackend;
import com.evterio.base.service.report.ReportInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The privacy consent dialog and the report dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogsTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * A plain resumed activity that hosts the dialogs and records the activities they start.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void privacyButtonsRunTheCallersListeners() {
        UserPrivacyPolicyDialog dialog = new UserPrivacyPolicyDialog(activity);
        List<String> clicks = new ArrayList<>();
        // Each listener appends to one list, so the assertion checks both that each button runs
        // its own listener and the order of the clicks.
        dialog.setLeftButtonClickListener(v -> clicks.add("left"));
        dialog.setRightButtonClickListener(v -> clicks.add("right"));
        dialog.show();

        dialog.findViewById(R.id.leftButton).performClick();
        dialog.findViewById(R.id.rightButton).performClick();

        assertEquals(Arrays.asList("left", "right"), clicks);
    }

    @Test
    public void privacyLinksOpenTheAgreementWithPageOneOrTwo() {
        UserPrivacyPolicyDialog dialog = new UserPrivacyPolicyDialog(activity);
        dialog.show();

        // Both texts must carry the same two links in the same order.
        for (int textId : new int[]{R.id.policyContent, R.id.jumpText}) {
            TextView text = dialog.findViewById(textId);
            Spanned spanned = (Spanned) text.getText();
            ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
            // Sorting by start offset makes index 0 the link that comes first in the text,
            // matching the titles array.
            Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
            assertEquals(2, links.length);
            String[] titles = {"《用户协议》", "《隐私政策》"};
            for (int i = 0; i < 2; i++) {
                assertEquals(titles[i], spanned.subSequence(spanned.getSpanStart(links[i]),
                        spanned.getSpanEnd(links[i])).toString());
                // Clicking link i starts the agreement screen with page i + 1, so the first link
                // opens page 1 and the second page 2.
                links[i].onClick(text);
                // getNextStartedActivity removes the intent, so the next click is checked against
                // its own intent.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals("useragreement://" + activity.getPackageName(), intent.getDataString());
                assertEquals(i + 1, intent.getIntExtra("page", 0));
            }
        }
    }

    @Test
    public void tappingAReasonSendsTheReportAndSaysSo() throws Exception {
        ReportDialog dialog = new ReportDialog(activity);
        // The company id, content id, UGC type and isMy flag given here come back as fields of the
        // stored report.
        dialog.setContentInfo("company-9", "doc-77", ReportInfo.REPORT_UGC, true);
        dialog.show();
        // Idling lets the dialog lay out its reason list, so the rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView reasons = dialog.findViewById(R.id.report_recyclerView);
        // Only laid-out children are searched; the row whose name matches is clicked, and its
        // reason is stored as type "ad".
        for (int i = 0; i < reasons.getChildCount(); i++) {
            TextView name = reasons.getChildAt(i).findViewById(R.id.tv_report_name);
            if ("广告软文".equals(name.getText().toString())) {
                reasons.getChildAt(i).performClick();
            }
        }
        // Waits until the server holds a report for doc-77, at most 10 s.
        TestBackend.idleUntil(() -> TestBackend.report("doc-77") != null);

        // Other tests' reports may stand beside it in the server's list.
        JSONObject report = TestBackend.report("doc-77");
        assertEquals("company-9", report.getString("companyId"));
        assertEquals("ugc", report.getString("contentType"));
        assertEquals("ad", report.getString("type"));
        assertEquals(Boolean.TRUE, report.getBoolean("isMy"));
        // After a successful report, the dialog shows a toast and dismisses itself.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

}
