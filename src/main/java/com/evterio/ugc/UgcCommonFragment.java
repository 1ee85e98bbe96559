/*
 * Shows a list of user posts in a child container, a button to create a new post, and a progress
 * row for a running video publish. onCreateView attaches or reuses the list fragment, wires the
 * views and reads the page type from the arguments. While resumed during a video publish, the
 * fragment registers itself as the publish service's progress listener, so updateProgress and
 * complete drive the bar. onResume in other cases, the cancel click and onDestroy handle the row
 * and listener as below.
 */
package com.evterio.ugc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.list.UgcListFragment;

public class UgcCommonFragment extends Fragment implements View.OnClickListener, ProgressListener {
    private UgcListFragment ugcListFragment;
    private String pageType;
    private ImageView ugcCreateImage;
    private ProgressBar mProgress;
    private TextView cancel;
    private LinearLayout mProgressLayout;

    public static UgcCommonFragment newInstance(@Nullable String wordType) {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", wordType);
        UgcCommonFragment ugcHomeFragment = new UgcCommonFragment();
        ugcHomeFragment.setArguments(bundle);
        return ugcHomeFragment;
    }
    /**
     * This variant also stores an integer under the type key. The one-argument variant leaves it
     * out, and in that case Bundle.getInt in onCreateView yields 0.
     */
    public static UgcCommonFragment newInstance(@Nullable String wordType, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", wordType);
        bundle.putInt("KONOW_TYPE", type);
        UgcCommonFragment ugcHomeFragment = new UgcCommonFragment();
        ugcHomeFragment.setArguments(bundle);
        return ugcHomeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ugc_fragment_home_layout, container, false);
        // Looking up the container first keeps a child list that the child fragment manager
        // restored after recreation, instead of stacking a second one on top.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (existing instanceof UgcListFragment) {
            ugcListFragment = (UgcListFragment) existing;
        } else {
            ugcListFragment = UgcListFragment.newInstance(getArguments().getString("WORD_TYPE"), getArguments().getInt("KONOW_TYPE"));
            // A child list is added only when none is already present. Allowing state loss lets
            // the add go through even after state has been saved.
            getChildFragmentManager().beginTransaction().add(R.id.contentView, ugcListFragment).commitAllowingStateLoss();
        }
        initViews(view);
        addListener();

        pageType = getArguments().getString("WORD_TYPE");
        return view;
    }

    private void addListener() {
        ugcCreateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a post requires login, and a guest is sent to the login screen instead.
                // pageType, read in onCreateView, is passed on to the create screen.
                if (IService.getService(IUserData.class).isLogined()) {
                    UgcCreateActivity.launch(v.getContext(), pageType);
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    private void initViews(View view) {
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgress = view.findViewById(R.id.progress);
        cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        ugcCreateImage = view.findViewById(R.id.ugcCreateImage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress row is shown only when a publish is running and it is a video publish. In
        // every other case the listener is cleared, so progress from other publishes does not
        // reach this fragment.
        if (IService.getService(IPublish.class).isPublishing() &&
                IService.getService(IPublish.class).getPublishType() == PublishInfo.PublishType.VIDEO) {
            IService.getService(IPublish.class).setProgressListener(this);
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            IService.getService(IPublish.class).setProgressListener(null);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the cancel label is routed here, because the create button has its own anonymous
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v == cancel) {
            mProgressLayout.setVisibility(View.GONE);
            // 取消发布
            IService.getService(IPublish.class).cancelPublish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener on destroy means the publish service no longer has this fragment,
        // whose views are gone, as its listener.
        IService.getService(IPublish.class).setProgressListener(null);
    }

    @Override
    public void startPublish() {

    }

    @Override
    public void updateProgress(int progress) {
        // The value goes to the bar unchanged, so it is read against the bar's own maximum.
        mProgress.setProgress(progress);
    }

    @Override
    public void complete() {
        // Finishing a publish hides the row, but the listener stays set until the next onResume or
        // onDestroy.
        mProgressLayout.setVisibility(View.GONE);
    }
}
