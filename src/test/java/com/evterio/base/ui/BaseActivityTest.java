package com.evterio.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The common screen frame that the app's activities get from BaseActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /** Set up the way the app's activities use the frame. */
    public static class FramedActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.febase_fragment_no_data);
            setTitle("意见反馈");
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void contentSitsInTheFrameUnderTheTitleAndTheBackArrowCloses() {
        FramedActivity activity = Robolectric.buildActivity(FramedActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.title);
        assertEquals("意见反馈", title.getText().toString());
        assertTrue(title.isShown());
        View content = activity.findViewById(R.id.tv_no_data_content);
        assertTrue(content.isShown());
        assertSame(activity.findViewById(R.id.frame_layout_content_place), ((View) content.getParent()).getParent());

        activity.findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
