/*
 * Runs with MaAnShanApplication as the Application, so these tests go through the app's own setup.
 * The test server is started from a static initializer, which runs when the class loads, and sets
 * the host property before any test uses the app's screens. The tests log in through the code
 * login page and check the user service. They also follow the H5 doc deep link and resolve a TV
 * channel page and the culture photo wall to their list fragments. The last test opens a short
 * video and checks that the detail's second page is its author's account.
 */
package com.evterio.firsteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.TestBackend;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.firsteye.ui.activity.WebJumpAppActivity;
import com.evterio.frequencyroom.page.livelist.tv.programlist.HomeProgramListFragment;
import com.evterio.medianumber.UserMediaNumberDetailFragment;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.page.waterfall.ShortVideoActivity;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.ugc.list.UgcListFragment;
import com.evterio.usercenter.codelogin.CodeLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import backend.UserEndpoints;

/** The app's own start: what MaAnShanApplication sets up, and the H5 deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class)
public class AppStartTest {

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Shared by all tests for reading what the server stored, such as the last login code for a
     * phone number.
     */
    private static final BackendServer SERVER;

    static {
        try {
            SERVER = TestBackend.startServer();
        } catch (java.io.IOException e) {
            // A static initializer can't throw a checked exception, so a failed start is wrapped
            // and makes the class fail to load.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    public void userServiceAnswersLoggedInAfterALogin() throws Exception {
        IUserData user = IService.getService(IUserData.class);
        Activity page = Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)).setup().get();
        // Accepts the agreement before requesting a code.
        page.findViewById(com.evterio.usercenter.R.id.agreeLayout).performClick();
        ((TextView) page.findViewById(com.evterio.usercenter.R.id.phone)).setText("13900007001");
        page.findViewById(com.evterio.usercenter.R.id.get_yzm).performClick();
        // Reads the server's store, where lastCode returns the code last issued for a phone
        // number, or null before there is one.
        UserEndpoints fans = UserEndpoints.of(SERVER.store());
        TestBackend.idleUntil(() -> fans.lastCode("13900007001") != null);
        // After the code appears on the server, the looper keeps running for another 300 ms so the
        // page can handle the code request's answer before the login tap.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((TextView) page.findViewById(com.evterio.usercenter.R.id.yzm)).setText(fans.lastCode("13900007001"));
        // Taps login after the code from the server has been typed in; the wait below lasts until
        // the user service reports a login, at most 10 s.
        page.findViewById(com.evterio.usercenter.R.id.bt_codelogin).performClick();
        TestBackend.idleUntil(user::isLogined);

        assertTrue(user.isLogined());
        assertFalse(user.getUserId().isEmpty());
    }

    @Test
    public void docDetailLinkOpensTheWebPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qcyd://docdetail?url=http%3A%2F%2F127.0.0.1%2Fdoc%2F1.html"));
        link.setClass(RuntimeEnvironment.getApplication(), WebJumpAppActivity.class);
        Activity jump = Robolectric.buildActivity(WebJumpAppActivity.class, link).setup().get();

        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals("webview://com.evterio.firsteye", next.getDataString());
        assertEquals("http://127.0.0.1/doc/1.html", next.getStringExtra("WEB_URL"));
        assertTrue(next.getBooleanExtra("FROM_H5", false));
        // The link activity only forwards the link and finishes on its own.
        assertTrue(jump.isFinishing());
    }

    @Test
    public void aTvChannelIsTheProgramListThatARouterResolves() {
        ChannelItem tv = new ChannelItem();
        tv.setType("tv");
        tv.setPageId("page-tv");
        HomePagerAdapter pager = new HomePagerAdapter(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class)
                .setup().get().getSupportFragmentManager());
        // A channel of type "tv" at index 0 must resolve to the program list, with "tv" passed on
        // as its tab_name argument.
        pager.setChannelItems(new ArrayList<>(Collections.singletonList(tv)));

        assertTrue(pager.getItem(0) instanceof HomeProgramListFragment);
        assertEquals("tv", pager.getItem(0).getArguments().getString("tab_name"));
    }

    @Test
    public void theCulturePhotoWallHostsTheRoutedCultureList() {
        CulturePhotoActivity wall = Robolectric.buildActivity(CulturePhotoActivity.class).setup().get();

        // The wall places the list in its container view, with "culture" as the page type.
        androidx.fragment.app.Fragment list = wall.getSupportFragmentManager()
                .findFragmentById(com.evterio.newtimes_center.R.id.container);
        assertTrue(list instanceof UgcListFragment);
        assertEquals("culture", list.getArguments().getString(UgcListFragment.PAGE_TYPE));
    }

    @Test
    public void aTappedShortVideoOpensWithItsAuthorsAccountAsSecondPage() throws Exception {
        // the pager's first page plays the video
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Only the id and page id are set on the channel passed to the video list.
        ChannelItem channel = new ChannelItem();
        channel.set_id("ch-video");
        channel.setPageId("page-video");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
        intent.putExtra(ShortVideoActivity.CHANNEL_ITEM_KEY, channel);
        intent.putExtra(ShortVideoActivity.MY_MOUDLEID, "m-sv-list");
        Activity videos = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        RecyclerView list = videos.findViewById(com.evterio.news.R.id.recyclerview);
        // Waits for the list's first answer, then idles once more so the rows are bound before the
        // first one is tapped.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The tap's intent is used to build the detail activity, just as the system would start
        // it.
        ShortVideoDetailTabActivity detail = Robolectric.buildActivity(ShortVideoDetailTabActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        ViewPager pages = detail.findViewById(com.evterio.shortvideo.R.id.mViewPager);
        // The detail pager has two pages; page 1, the second, is built straight from the adapter
        // and must be the author's account fragment.
        assertEquals(2, pages.getAdapter().getCount());
        androidx.fragment.app.Fragment account = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(account instanceof UserMediaNumberDetailFragment);
        // the author of the first video "江边夜景航拍"
        assertEquals("author-sv-1", account.getArguments().getString("MEDIA_NUM_ID"));
    }
}
