package com.evterio.base.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tab host page as news HomeFragment uses it: a Tab strip over lazily shown child pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseTabFragmentTest {

    private static final String[] TITLES = {"要闻", "视频", "直播"};

    public static class Page extends BasePageFragment {
        int inits;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        protected void onPageInit() {
            super.onPageInit();
            inits++;
        }
    }

    public static class PagesAdapter extends BasePagerAdapter {
        final Page[] pages = new Page[TITLES.length];

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment getPage(int position) {
            pages[position] = new Page();
            return pages[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    public static class Host extends BaseTabFragment {
        PagesAdapter adapter;
        final List<String> events = new ArrayList<>();

        @Override
        protected BasePagerAdapter getPagerAdapter() {
            adapter = new PagesAdapter(getChildFragmentManager());
            return adapter;
        }

        @Override
        protected void onChildPageShow(BasePageFragment page) {
            events.add("show " + Arrays.asList(adapter.pages).indexOf(page));
        }

        @Override
        protected void onChildPageHide(BasePageFragment page) {
            events.add("hide " + Arrays.asList(adapter.pages).indexOf(page));
        }
    }

    @Test
    public void tabsShowOnePerPageAndSelectingOneShowsItsPageLazily() {
        SpManager.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        List<TextView> tabs = new ArrayList<>();
        collectTabNames(host.tab, tabs);
        assertEquals(TITLES.length, tabs.size());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], tabs.get(i).getText().toString());
        }
        // Only the visible page is initialised; the neighbour exists but waits, the last is not made.
        assertEquals(1, host.adapter.pages[0].inits);
        assertEquals(0, host.adapter.pages[1].inits);
        assertNull(host.adapter.pages[2]);
        assertEquals(Arrays.asList("show 0"), host.events);

        ((View) tabs.get(2).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, host.pager.getCurrentItem());
        assertEquals(1, host.adapter.pages[2].inits);
        assertEquals(0, host.adapter.pages[1].inits);
        assertEquals(Arrays.asList("show 0", "hide 0", "show 2"), host.events);
        assertEquals(host.adapter.pages[2], host.currentPage);
    }

    private static void collectTabNames(View view, List<TextView> out) {
        if (view.getId() == R.id.tv_tab_name) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabNames(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
