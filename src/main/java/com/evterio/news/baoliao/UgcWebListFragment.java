/*
 * Shows the tip-off list as a web page and lets the user start a new post or follow a video upload
 * in progress. It hosts a WebViewFragment for OnAirConsts.BAOLIAOURL, plus a create button that
 * sends logged-out users to login. A progress strip tracks a video publish. In onResume the
 * fragment registers itself as the IPublish progress listener only while a video publish is
 * running. It then receives updateProgress and complete callbacks, its cancel button aborts the
 * publish, and onDestroy unregisters it.
 */
package com.evterio.news.baoliao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.publish.ProgressListener;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewFragment;

public class UgcWebListFragment extends Fragment implements View.OnClickListener,
        ProgressListener {

    /**
     * Points at the attached WebViewFragment, either a restored child found by id or a newly added
     * one.
     */
    private WebViewFragment ugcListFragment;
    private String pageType;
    private ImageView ugcCreateImage;
    private LinearLayout mProgressLayout;
    private ProgressBar mProgress;
    private TextView cancel;

    /**
     * Stores the type under "WORD_TYPE", which onCreateView reads back into pageType.
     */
    public static UgcWebListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", type);
        UgcWebListFragment fragment = new UgcWebListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores knowType under "KONOW_TYPE".
     */
    public static UgcWebListFragment newInstance(String type,int knowType) {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", type);
        bundle.putInt("KONOW_TYPE", knowType);
        UgcWebListFragment fragment = new UgcWebListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ugc_web_fragment_home_layout, container, false);
        // A web child is added only when none is attached yet.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.contentView);
        if (child instanceof WebViewFragment) {
            // Reusing a restored child keeps this field on the instance that is actually on screen
            // after the fragment is recreated.
            ugcListFragment = (WebViewFragment) child;
        } else {
            ugcListFragment = WebViewFragment.newInstance(OnAirConsts.BAOLIAOURL);
            getChildFragmentManager().beginTransaction().add(R.id.contentView, ugcListFragment).commitAllowingStateLoss();
        }
        initViews(root);
        addListener();
        // This requires arguments to be set, as the newInstance factories do; getArguments() would
        // be null for a fragment built any other way.
        pageType = getArguments().getString("WORD_TYPE");
        return root;
    }


    /**
     * Login is checked at tap time, so a login made after the page opened takes effect on the next
     * tap.
     */
    private void addListener() {
        ugcCreateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (IService.getService(IUserData.class).isLogined()) {
                   Bundle bundle = new Bundle();
                   bundle.putString("WORD_TYPE", "cqugc");
                   Router.launchUgcCreateActivity(view.getContext(), bundle);
               } else {
                   Router.launchLoginActivity(view.getContext());
               }
            }
        });
    }


    private void initViews(View root) {

        mProgressLayout = (LinearLayout) root.findViewById(R.id.progress_layout);
        mProgress = (ProgressBar) root.findViewById(R.id.progress);
        cancel = (TextView) root.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        ugcCreateImage = (ImageView) root.findViewById(R.id.ugcCreateImage);
    }

    /**
     * Publish state can change while the page is in the background, so it is re-checked on every
     * resume. Only a running VIDEO publish shows the strip and receives callbacks; any other case
     * clears the listener and hides the strip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (IService.getService(IPublish.class).isPublishing()
                && IService.getService(IPublish.class).getPublishType() == PublishInfo.PublishType.VIDEO) {
            IService.getService(IPublish.class).setProgressListener(this);
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            IService.getService(IPublish.class).setProgressListener(null);
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The strip is hidden first and then the publish service is told to cancel.
     */
    @Override
    public void onClick(View view) {
        if (view == cancel) {
            mProgressLayout.setVisibility(View.GONE);
            IService.getService(IPublish.class).cancelPublish();
        }
    }

    @Override
    public void startPublish() {

    }

    /**
     * Called by the publish service while this fragment is the registered listener.
     */
    @Override
    public void updateProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * Hides the strip when the publish finishes. The listener stays registered until the next
     * onResume or onDestroy.
     */
    @Override
    public void complete() {
        mProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Clearing the listener here keeps the publish service from calling into this fragment's views
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IService.getService(IPublish.class).setProgressListener(null);
    }
}
