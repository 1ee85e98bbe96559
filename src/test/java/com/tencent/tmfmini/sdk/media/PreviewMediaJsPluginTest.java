package com.tencent.tmfmini.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.TestBackend;
import com.tencent.tmfmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;
import com.tencent.tmfmini.sdk.runtime.MiniAppPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * previewMedia as a page calls it: the plugin opens the preview pager with the page's images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewMediaJsPluginTest {

    private ActivityController<MiniAppPageActivity> pageController;

    @After
    public void tearDown() throws Exception {
        // The page is ended, so its app no longer counts as running for later launches.
        if (pageController != null) {
            pageController.pause().stop().destroy();
        }
        TestBackend.settle();
    }

    @Test
    public void previewMediaOpensThePreviewWithItsImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiniAppInfo info = new MiniAppInfo();
        info.appId = "mp1a2b3c4d5e";
        info.name = "便民缴费";
        pageController = Robolectric.buildActivity(MiniAppPageActivity.class,
                new Intent(app, MiniAppPageActivity.class).putExtra(MiniAppPageActivity.KEY_APPINFO, info)).setup();
        MiniAppPageActivity page = pageController.get();
        String first = image(app, "bill1.png");
        String second = image(app, "bill2.png");
        AtomicReference<String> answer = new AtomicReference<>();

        page.handleJsEvent("previewMedia", "{\"current\":1,\"sources\":[{\"url\":\"" + first + "\",\"type\":\"image\"},"
                + "{\"url\":\"" + second + "\",\"type\":\"image\"}]}", (id, result) -> answer.set(result), 4);

        assertEquals("previewMedia:ok", new JSONObject(answer.get()).getString("errMsg"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewMediaActivity.class.getName(), started.getComponent().getClassName());
        PreviewMediaActivity preview = Robolectric.buildActivity(PreviewMediaActivity.class, started).setup().get();
        ViewPager pager = preview.findViewById(R.id.vp_imge_show_scale);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_count_show_scale)).getText().toString());
        List<RelativeLayout> pages = PreviewMediaActivity.SimpleImageAdapter.getPageViews(
                (PreviewMediaActivity.SimpleImageAdapter) pager.getAdapter());
        for (RelativeLayout container : pages) {
            assertNotNull(((PhotoView) container.getChildAt(0)).getDrawable());
        }
    }

    private static String image(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
