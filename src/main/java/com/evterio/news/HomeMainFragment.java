/*
 * Hosts the home page inside a top bar painted in the app's main color. The search area opens
 * SearchActivity, and a child HomeFragment is placed in the contentView container. Each time the
 * fragment resumes, it posts a StatusBarEvent through EventBus carrying the same main color, so
 * whichever subscriber handles it can match the status bar to the top bar.
 */
package com.evterio.news;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.StatusBarEvent;
import com.evterio.news.page.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;

public class HomeMainFragment extends Fragment {

    private RelativeLayout searchLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_fragment_homemain_layout, container, false);
        initViews(root);
        // A HomeFragment is added only when none is held in contentView yet. commitAllowingStateLoss
        // avoids an exception if state has already been saved.
        if (getChildFragmentManager().findFragmentById(R.id.contentView) == null) {
            HomeFragment homeFragment = new HomeFragment();
            getChildFragmentManager().beginTransaction().add(R.id.contentView, homeFragment).commitAllowingStateLoss();
        }
        return root;
    }

    private void initViews(View root) {
        searchLayout = (RelativeLayout) root.findViewById(R.id.search_layout);
        LinearLayout topLayout = (LinearLayout) root.findViewById(R.id.topLayout);
        // The top bar takes its color from MainColorUtils, the same value that onResume sends for
        // the status bar.
        topLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.launch(view.getContext());
            }
        });
    }


    /**
     * This runs on every resume, not only the first one, so the status bar color is re-sent
     * whenever this page returns to the foreground. The event carries change = true and
     * darkStatusBarTest = false.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarEvent event = new StatusBarEvent();
        event.change = true;
        event.darkStatusBarTest = false;
        event.color = MainColorUtils.getMainColor(getActivity());
        EventBus.getDefault().post(event);
    }
}
