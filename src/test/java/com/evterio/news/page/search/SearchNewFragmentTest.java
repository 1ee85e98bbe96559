/*
 * Tests SearchActivity. The keyboard's search key with an empty box shows a toast and leaves the
 * start state: results hidden and hot searches shown. A keyword searched with the search button
 * lists the server's three result titles, and a new SearchActivity then shows that keyword in its
 * history, so the history outlives the activity. texts and collect walk a view tree depth-first to
 * gather the text of every TextView with a given id.
 */
package com.evterio.news.page.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.TestBackend;
import com.evterio.news.R;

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
import java.util.Collections;
import java.util.List;

/** Search: keyword checks, server results and the kept history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchNewFragmentTest {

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
    public void theKeyboardsSearchKeyIsRefusedWithAnEmptyBox() {
        // No text is set, so the box is empty when the search action fires.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling lets the toast and any posted view changes happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The results list stays gone and the hot searches stay visible, so a refused search
        // leaves the start state unchanged.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotSearch_layout).getVisibility());
    }

    @Test
    public void aKeywordListsTheServersResultsAndIsKeptInTheHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("重庆");
        TextView searchText = activity.findViewById(R.id.searchText);
        // The button is checked to show the search label before it is clicked.
        assertEquals("搜索", searchText.getText().toString());
        searchText.performClick();
        View results = activity.findViewById(R.id.recyclerView);
        // Results are counted as title TextViews in the view tree, so the wait ends only when
        // three rows are laid out, not just fetched.
        TestBackend.idleUntil(() -> texts(results, R.id.title).size() == 3);

        assertEquals(View.VISIBLE, results.getVisibility());
        // The titles are compared in layout order, which the depth-first walk keeps.
        assertEquals(Arrays.asList("重庆轨道交通新线开通运营", "重庆发布暴雨蓝色预警", "重庆火锅节下月开幕"),
                texts(results, R.id.title));
        // This second activity searches nothing, so any history it shows must have been stored by
        // the first activity's search.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Idling lets the history list load and lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("重庆"),
                texts(again.findViewById(R.id.historySearch_recycler), R.id.search_tv));
    }

    /**
     * Returns the texts in depth-first order and an empty list when nothing matches.
     */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        collect(view, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // A matching TextView is added and not descended into; a ViewGroup is searched through its
        // children even when its own id matches.
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
