/*
 * Tests PicturesCollectionActivity opened in two ways. From a feed gallery row built from JSON,
 * clicking the big picture starts the gallery with the row's pictures. From Router with only
 * DOC_ID, the gallery loads its pictures from TestBackend. In both cases the index reads
 * "current/total" and the caption follows the ViewPager's page.
 */
package com.evterio.news.page.piccollection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evterio.base.TestBackend;
import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.page.list.items.ItemPicsCollectionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picture galleries: paging through the pictures with their captions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicturesCollectionActivityTest {

    @After
    public void settle() throws Exception {
        // Runs after every test to pair with TestBackend.start in setUp.
        TestBackend.settle();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aGalleryFromTheFeedPagesThroughItsPicturesWithTheirCaptions() {
        // The row is given a plain Activity so that the activity it starts is recorded on that
        // activity's shadow.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ItemPicsCollectionView row = new ItemPicsCollectionView(feed);
        // Two images, each with an iurl and a describe caption, make the expected total 2; 0 is
        // the row's position.
        row.setData(JSON.parseObject("{\"docid\":\"gallery-9\",\"title\":\"山城雾景\",\"companyid\":\"cqxwzx\","
                + "\"images\":[{\"iurl\":\"http://127.0.0.1/img/1.jpg\",\"describe\":\"清晨的雾\"},"
                + "{\"iurl\":\"http://127.0.0.1/img/2.jpg\",\"describe\":\"雾里的索道\"}]}", PicsCollectionInfo.class), 0);
        // The click starts the gallery from the feed activity, and that recorded intent is the one
        // used to build the gallery.
        row.findViewById(R.id.bigPicImage).performClick();
        PicturesCollectionActivity gallery = Robolectric.buildActivity(PicturesCollectionActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();

        // The index counts from 1, so page 0 of 2 shows "1/2" along with the first caption.
        assertEquals("1/2", text(gallery, R.id.index));
        assertEquals("清晨的雾", text(gallery, R.id.desc));
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idling the main looper runs any work posted by the page change before the index and
        // caption are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(gallery, R.id.index));
        assertEquals("雾里的索道", text(gallery, R.id.desc));
    }

    @Test
    public void aGalleryOpenedByLinkWithOnlyItsIdLoadsItsPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", "gallery-1");
        // Router starts the gallery from the application, so the intent is read from the
        // application's shadow.
        Router.launchPicsCollectionActivity(app, bundle, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PicturesCollectionActivity gallery = Robolectric.buildActivity(PicturesCollectionActivity.class, intent).setup().get();
        // With only an id, the index stays empty until the backend's pictures arrive, so the wait
        // is on a non-empty index.
        TestBackend.idleUntil(() -> text(gallery, R.id.index).length() > 0);

        // The backend has three pictures for gallery-1, so the first page shows "1/3".
        assertEquals("1/3", text(gallery, R.id.index));
        assertEquals("春：江岸的樱花开了。", text(gallery, R.id.desc));
    }

    /**
     * Helper that reads the text of a TextView found by id.
     */
    private static String text(PicturesCollectionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
