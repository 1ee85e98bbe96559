/*
 * Hosts the tabbed home screen. On first creation it builds the child tab fragments, and after
 * recreation it looks them up again. The bottom bar switches between them with show/hide while the
 * title and upload icon follow the selected tab. While its view exists it is registered on
 * EventBus to start detail fragments and to pop itself. Toolbar clicks either go back home or open
 * the upload screen after a network and login check. The static hideProgress is shared with other
 * classes and is true only while tab index 2 is selected.
 */
package com.evterio.firsteye.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.StartDetailEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.ui.fragment.first.FirstTabFragment;
import com.evterio.firsteye.ui.fragment.fourth.FourthTabFragment;
import com.evterio.firsteye.ui.fragment.fourth.LoginFragment;
import com.evterio.firsteye.ui.fragment.second.SecondTabFragment;
import com.evterio.firsteye.ui.fragment.third.ThirdTabNewFragment;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.ui.view.BottomBar;
import com.evterio.firsteye.ui.view.BottomBarTab;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsTools;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tab Fragment
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances; it is cleared on every tab change and then set
     * again only for index 2.
     */
    public static boolean hideProgress = false;
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    private static final String CURRENT = "current";
    /**
     * Indexes follow the constants above; THIRD holds FourthTabFragment and FOURTH holds
     * ThirdTabNewFragment, and only indexes 0–2 are loaded as root fragments.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private ImageView homeIcon;
    private ImageView ugcIcon;
    private TextView mTitle;
    private int current = FIRST;
    private BottomBar mBottomBar;
    private FrameLayout mFrameLayout;
    private static final int REQ_MSG = 10;

    /**
     * The starting tab goes into the arguments so that onCreateView can read it again after
     * recreation.
     */
    public static MainFragment newInstance(int current) {

        Bundle args = new Bundle();
        args.putInt(CURRENT, current);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        current = getArguments().getInt(CURRENT, FIRST);

        // A null state means a fresh start: create the tabs and load the first three as roots,
        // with the one at current shown and the rest hidden.
        if (savedInstanceState == null) {
            mFragments[FIRST] = FirstTabFragment.newInstance();
            mFragments[SECOND] = SecondTabFragment.newInstance();
            mFragments[THIRD] = FourthTabFragment.newInstance();
            mFragments[FOURTH] = ThirdTabNewFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, current,
                    mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找(効果一樣)
            mFragments[FIRST] = findChildFragment(FirstTabFragment.class);
            mFragments[SECOND] = findChildFragment(SecondTabFragment.class);
            // This lookup must use the same class-to-index mapping as creation, or the bottom bar
            // would show the wrong fragment for a position.
            mFragments[THIRD] = findChildFragment(FourthTabFragment.class);
        }
        initView(view);

        return view;
    }

    private void initView(View view) {
        // Registering here pairs with unregistering in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the two must stay matched.
        EventBus.getDefault().register(this);
        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        homeIcon = (ImageView) view.findViewById(R.id.live);
        ugcIcon = (ImageView) view.findViewById(R.id.search);
        mTitle = (TextView) view.findViewById(R.id.title);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        homeIcon.setOnClickListener(this);
        ugcIcon.setOnClickListener(this);
        // Item order defines the positions passed to the listener: 0 special focus, 1 report, 2 my
        // page, matching mFragments indexes 0–2.
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.icon_focus, "特别关注"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.icon_ugc, "报料"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.icon_user, "我的"));

        mBottomBar.setCurrentItem(current);
        // Same title and icon mapping as in onTabSelected; for example, current 1 sets the "报料"
        // title and shows the upload icon, and current 2 blanks the title and sets hideProgress.
        if (current == 1) {
            mTitle.setText("报料");
            ugcIcon.setVisibility(View.VISIBLE);
        } else if (current == 0) {
            mTitle.setText("特别关注");
            ugcIcon.setVisibility(View.GONE);
        } else if (current == 2) {
            hideProgress = true;
            mTitle.setText("");
            ugcIcon.setVisibility(View.GONE);
        } else if (current == 3) {
            mTitle.setText("区县");
            ugcIcon.setVisibility(View.GONE);
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The new tab is shown and the previous one hidden; both stay added, so their
                // state is kept.
                showHideFragment(mFragments[position], mFragments[prePosition]);
                // Reset before the position check so that leaving tab 2 clears the flag.
                hideProgress = false;
                if (position == 1) {
                    mTitle.setText("报料");
                    ugcIcon.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    mTitle.setText("特别关注");
                    ugcIcon.setVisibility(View.GONE);
                } else if (position == 2) {
                    hideProgress = true;
                    mTitle.setText("");
                    ugcIcon.setVisibility(View.GONE);
                } else if (position == 3) {
                    mTitle.setText("区县");
                    ugcIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

                // A second tap on the current tab is broadcast with its position so the tab's own
                // content can react.
                EventBus.getDefault().post(new TabSelectedEvent(position));

            }
        });
    }

    @Subscribe
    public void updateUIevent(StartDetailEvent event) {
        // Pushes the requested fragment onto this fragment's stack.
        start(event.targetFragment);
    }

    @Subscribe
    public void updateLanmuById(UpdateFragmentUIEvent event) {
        // Pops only when neither the top nor the previous fragment's toString contains
        // "ADTabFragment"; a support Fragment's toString includes its class's simple name.
        if (event.status.equals("UPDATEHOMEANDPOP")) {
            String main = getTopFragment().toString();
            String premain = getPreFragment().toString();
            if (!main.contains("ADTabFragment") && !premain.contains("ADTabFragment")) {
                pop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so no event reaches this fragment after its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live:
                if (!UtilsTools.isNetworkAvailable(getActivity())) {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                } else {
                    startHomeFragment();
                }
                break;
            case R.id.search:
                if (!UtilsTools.isNetworkAvailable(getActivity())) {
                    UtilsTools.showShortToast(getActivity(), "网络不给力，请检查网络");
                } else {
                    //验证是否已登录
                    String userid = SharedPreferencesHelper.getInstance(this, "firsteye").getString(Consts.USERID);
                    if (CheckUtil.checkNotNull(userid)) {
                        Intent mainIntent = new Intent(getActivity(), UgcUploadActivity.class);
                        startActivity(mainIntent);
                        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.UGC);
                    } else {
                        EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                    }
                }
                break;
        }
    }

    private void startHomeFragment() {
        // Pops this fragment first, then asks subscribers to go back home with the "backToHome"
        // key.
        pop();
        EventBus.getDefault().post(new StartAgainEvent("backToHome"));
    }

}
