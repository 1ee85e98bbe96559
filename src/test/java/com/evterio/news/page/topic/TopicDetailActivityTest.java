/*
 * Tests TopicDetailActivity opened through Router and through JumpUtils. For a topic with
 * sub-topics, one tab appears per sub-topic, and each tab's TopicListFragment, found by its
 * TOPIC_ID argument, loads its own article list. An unknown topic shows the error view of the
 * TopicDetailTabFragment. A course topic opens a CourseTopicListFragment with an introduction row
 * of type 22 above course rows of type 23, and clicking a lesson opens its article. Pages sit
 * inside child fragment managers, so the helpers search the fragment tree recursively and collect
 * views by id.
 */
package com.evterio.news.page.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TestBackend;
import com.evterio.base.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.news.R;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.utils.JumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Topic pages: a topic with sub-topics gets a tab per sub-topic, each with its own list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicDetailActivityTest {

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
    public void aTopicWithSubTopicsShowsATabPerSubTopicWithItsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The topic id, the topic flag and a count of 2 sub-topics are passed the same way a
        // caller of Router would pass them.
        bundle.putString("TOPIC_ID", "topic-501");
        bundle.putBoolean("IS_TOPIC", true);
        bundle.putInt("SUB_TOPIC_SIZE", 2);
        Router.launchTopicDetailsActivity(app, bundle, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Router addresses the screen by the topicdetail scheme and not by class.
        assertEquals("topicdetail", intent.getData().getScheme());
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // The decor view covers the whole window, so the tab names are found wherever the tab
        // strip sits.
        View root = activity.getWindow().getDecorView();
        // The tab ids live in the base module's R, not in this module's.
        TestBackend.idleUntil(() -> texts(root, com.evterio.base.R.id.tv_tab_name).size() == 2);
        assertEquals(Arrays.asList("江城记忆", "沿江新貌"), texts(root, com.evterio.base.R.id.tv_tab_name));

        // The first tab's list loads without a click.
        TestBackend.idleUntil(() -> titles(activity, "topic-501-a").size() == 2);
        assertEquals(Arrays.asList("老码头的百年故事", "吊脚楼里的老手艺"), titles(activity, "topic-501-a"));

        // tabNames returns views in the same order as the names asserted above, so index 1 is the
        // second sub-topic.
        TextView second = (TextView) tabNames(root).get(1);
        ((View) second.getParent()).performClick();
        // Idling runs the tab switch before the wait on the second list.
        shadowOf(Looper.getMainLooper()).idle();
        // The second sub-topic's list is awaited only after its tab was clicked.
        TestBackend.idleUntil(() -> titles(activity, "topic-501-b").size() == 1);
        assertEquals(Arrays.asList("江滩公园今起开放"), titles(activity, "topic-501-b"));
    }

    @Test
    public void aTopicTheServerDoesNotKnowShowsTheErrorViewInsteadOfNoTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The backend does not know this id, which should lead to the error view rather than an
        // empty tab strip.
        bundle.putString("TOPIC_ID", "topic-missing");
        bundle.putBoolean("IS_TOPIC", true);
        bundle.putInt("SUB_TOPIC_SIZE", 2);
        Router.launchTopicDetailsActivity(app, bundle, true);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // errorView returns null until the tab page has a view, so it is checked before isShown.
        TestBackend.idleUntil(() -> errorView(activity.getSupportFragmentManager()) != null
                && errorView(activity.getSupportFragmentManager()).isShown());
        assertTrue(errorView(activity.getSupportFragmentManager()).isShown());
    }

    /** The error view of the topic's tab page, null before there is one. */
    private static View errorView(FragmentManager fm) {
        // A TopicDetailTabFragment with a view is searched for the error view without looking at
        // its child fragments; any other fragment is searched through its child manager.
        for (Fragment fragment : fm.getFragments()) {
            View found = fragment instanceof TopicDetailTabFragment && fragment.getView() != null
                    ? fragment.getView().findViewById(com.evterio.base.R.id.state_error_view)
                    : errorView(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCourseTopicShowsItsIntroductionAboveItsLessonsAndOpensALesson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkipData link = new SkipData();
        // A special-page link with subSpecial=1 is the input that jumpFormModel turns into a
        // course topic screen.
        link.srcLink = OnAirConsts.H5_HOST + "pages/special/special.html?_id=topic-502&subSpecial=1";
        JumpUtils.jumpFormModel(app, link, true);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // courseRows counts only types 22 and 23, so other rows do not affect the wait.
        TestBackend.idleUntil(() -> courseRows(activity.getSupportFragmentManager()).size() == 3);
        // One introduction row above two course rows.
        assertEquals(Arrays.asList(22, 23, 23), courseRows(activity.getSupportFragmentManager()));
        // Idling lets the rows be laid out before their views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View list = coursePage(activity.getSupportFragmentManager()).getView().findViewById(com.evterio.base.R.id.recycler_view);
        // Only the first match of each id is checked: the introduction heading, the list heading
        // and the description.
        assertEquals(Arrays.asList("课程介绍", "课程列表", "十讲带你认识长江。"), Arrays.asList(texts(list, R.id.course_title).get(0),
                texts(list, R.id.course_list_name).get(0), texts(list, R.id.course_description).get(0)));
        List<View> lessons = new ArrayList<>();
        // The title views are kept so that one can be clicked after their texts are checked.
        collectViews(list, R.id.title, lessons);
        assertEquals(Arrays.asList("第一讲 长江从哪里来", "第二讲 三峡的形成"), texts(list, R.id.title));

        View lesson = lessons.get(0);
        // Climbs from the title TextView to its enclosing ItemArticlesListView, the row that
        // handles the click.
        while (!(lesson instanceof ItemArticlesListView)) {
            lesson = (View) lesson.getParent();
        }
        lesson.performClick();
        // The lesson is opened from the application, so the intent is read from its shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("medianumdetail", opened.getData().getScheme());
        // cdoc-1 is the doc id of the first lesson.
        assertEquals("cdoc-1", opened.getStringExtra("DOC_ID"));
    }

    /** The row types (22 introduction, 23 course) of the course list page, none before there is one. */
    private static List<Integer> courseRows(FragmentManager fm) {
        List<Integer> rows = new ArrayList<>();
        Fragment page = coursePage(fm);
        // Without a course page there is no adapter, so the loop is skipped and an empty list is
        // returned.
        RecyclerView.Adapter<?> list = page == null ? null : ((RecyclerView) page.getView().findViewById(com.evterio.base.R.id.recycler_view)).getAdapter();
        for (int i = 0; list != null && i < list.getItemCount(); i++) {
            if (list.getItemViewType(i) == 22 || list.getItemViewType(i) == 23) {
                rows.add(list.getItemViewType(i));
            }
        }
        return rows;
    }

    /**
     * Only a fragment that has a view counts, so callers can use getView without a null check.
     */
    private static Fragment coursePage(FragmentManager fm) {
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof CourseTopicListFragment && fragment.getView() != null) {
                return fragment;
            }
            // Child fragments are searched depth-first after the fragment itself.
            Fragment inner = coursePage(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The article titles in the list page of that sub-topic. */
    private static List<String> titles(TopicDetailActivity activity, String subTopicId) {
        TopicListFragment page = find(activity.getSupportFragmentManager(), subTopicId);
        // An empty list, instead of null, while the page or its view is missing lets idleUntil
        // keep polling.
        return page == null || page.getView() == null ? new ArrayList<>()
                : texts(page.getView().findViewById(com.evterio.base.R.id.recycler_view), R.id.title);
    }

    private static TopicListFragment find(FragmentManager fm, String subTopicId) {
        for (Fragment fragment : fm.getFragments()) {
            // Sub-topic pages are told apart by the TOPIC_ID in their arguments.
            if (fragment instanceof TopicListFragment
                    && subTopicId.equals(fragment.getArguments().getString("TOPIC_ID"))) {
                return (TopicListFragment) fragment;
            }
            TopicListFragment inner = find(fragment.getChildFragmentManager(), subTopicId);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static List<View> tabNames(View root) {
        List<View> out = new ArrayList<>();
        collectViews(root, com.evterio.base.R.id.tv_tab_name, out);
        return out;
    }

    /**
     * Views with the id that are not TextViews are skipped.
     */
    private static List<String> texts(View view, int id) {
        List<View> views = new ArrayList<>();
        collectViews(view, id, views);
        List<String> out = new ArrayList<>();
        for (View found : views) {
            if (found instanceof TextView) {
                out.add(((TextView) found).getText().toString());
            }
        }
        return out;
    }

    private static void collectViews(View view, int id, List<View> out) {
        // A matching view is not searched further, so a view with the same id nested inside it is
        // not collected.
        if (view.getId() == id) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
