/*
 * Tests ConvenientPeopleFragment added to a bare FragmentActivity. The fragment's
 * ConvenientAdapter gets one entry for each category the server has services for, in the page's
 * order, each entry holding a name and its list of services. The test then creates and binds the
 * second entry's row by hand to check its header and its nested list of services.
 */
package com.evterio.news.page.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.TestBackend;
import com.evterio.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The convenience services against the stand-in, which has services for three of the page's
 * fourteen categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvenientPeopleFragmentTest {

    @After
    public void settle() throws Exception {
        // Runs after the test to pair with the TestBackend.start call in the test.
        TestBackend.settle();
    }

    @Test
    public void showsACategoryForEachGroupOfServerLabelsInThePageOrder() throws Exception {
        // The backend is started inside the test, as the class has no @Before.
        TestBackend.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConvenientPeopleFragment fragment = ConvenientPeopleFragment.newInstance(null);
        // commitNow makes the fragment's view exist at once, so the next line can find the list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView categories = fragment.getView().findViewById(R.id.recyclerView);
        ConvenientAdapter adapter = (ConvenientAdapter) categories.getAdapter();
        // the requests go one category after the other; 医疗卫生 is the fourth of the fourteen
        TestBackend.idleUntil(() -> adapter.getData().size() == 3);

        // Entry names and service counts are gathered side by side so that both orders can be
        // compared at once.
        List<String> names = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            names.add(adapter.getData().get(i).name);
            sizes.add(adapter.getData().get(i).list.size());
        }
        assertEquals(Arrays.asList("教育科研", "交通出行", "医疗卫生"), names);
        // The three categories hold 2, 3 and 1 services, in the same order as the names.
        assertEquals(Arrays.asList(2, 3, 1), sizes);

        // Creating and binding row 1 directly tests the binding whether or not the RecyclerView
        // has laid that row out.
        BaseViewHolder row = adapter.createViewHolder(categories, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("交通出行", ((TextView) row.itemView.findViewById(R.id.top_name)).getText().toString());
        RecyclerView services = row.itemView.findViewById(R.id.item_recycler);
        // The nested list shows the category's three services.
        assertEquals(3, services.getAdapter().getItemCount());
    }
}
