package com.evterio.firsteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources load, through the R of the manifest's package and of the base package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void stringAndLayoutLoadThroughTwoPackages() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_name), app.getString(com.evterio.base.R.string.app_name));
        assertEquals("第一眼", app.getString(com.evterio.base.R.string.app_name));

        View root = LayoutInflater.from(app).inflate(com.evterio.base.R.layout.common_permissions_dialog_layout, null);
        TextView title = root.findViewById(R.id.dialogTitle);
        assertTrue(title != null && root.findViewById(com.evterio.base.R.id.feedbackMsg) instanceof TextView);
    }
}
