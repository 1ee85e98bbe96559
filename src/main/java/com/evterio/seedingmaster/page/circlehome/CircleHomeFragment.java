/*
 * Drives the circle home screen: a horizontal strip of recommended circles, a banner image, search
 * and my-circles entry points, and two paged dynamics lists. initViews finds the views, sizes the
 * status-bar spacer, sets up the strip adapter, creates the two child pages and then wires the
 * listeners. initData asks the presenter for the first page of circles, and queryCircleSuccess
 * receives the result and feeds the strip. Either child page can ask for a refresh, which reruns
 * initData. A double click on the tab area makes both pages refresh their own data.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.DoubleClickFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleHomeNewDynamicsFragment;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHomeFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {
    private DoubleClickFrameLayout flTab;
    private ViewPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    /**
     * Filled once by initTabs, with newDynamicsFragment at index 0 and attentionDynamicsFragment
     * at index 1. The array lives as long as this fragment instance.
     */
    private final Fragment[] mFragments = new Fragment[2];
    private RelativeLayout rlSearch;
    private TextView tvMineMaster;
    private RecyclerView rvRecomend;
    private ImageView ivAdv;
    private CircleHomeAdapter adapter;
    private CircleHomeNewDynamicsFragment newDynamicsFragment;
    private CircleHomeNewDynamicsFragment attentionDynamicsFragment;


    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_masterhome_layout;
    }

    @Override
    protected void initData() {
        //query circle list
        Map<String, String> params = new HashMap<>();
        // Requests page 1 with 10 items and an empty keyValue for the circleName keyword. The
        // strip shows at most nine of the returned circles plus its tile.
        params.put("currentPage", "1");
        params.put("pageNum", "10");
        params.put("keyWord", "circleName");
        params.put("keyValue", "");
        mPresenter.listAllOrSearchCircle(params);

    }

    @Override
    protected void initViews(View view) {
        flTab = (DoubleClickFrameLayout) view.findViewById(R.id.tb_layout);
        mTabLayout = (ViewPagerIndicator) view.findViewById(R.id.master_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_masterhome);
        rlSearch = (RelativeLayout) view.findViewById(R.id.search_layout);
        tvMineMaster = (TextView) view.findViewById(R.id.tv_mine_masters);
        rvRecomend = (RecyclerView) view.findViewById(R.id.rv_recomend_masters);
        ivAdv = (ImageView) view.findViewById(R.id.iv_master_adv);

        showStatusBar(view);
        // setListenter must run after initTabs, because it registers refresh callbacks only on
        // child pages that already exist. Called earlier, both page fields are null on first
        // creation and no callback would be set.
        setAdapter();
        initTabs();
        setListenter();
    }

    private void setListenter() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchOrMineCircleActivity.launch(getActivity(), CircleDataUtils.SEARCH_CIRCLE);
            }
        });

        tvMineMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening my circles needs a logged-in user; otherwise the login screen opens
                // instead.
                if (IService.getService(IUserData.class).isLogined()) {
                    SearchOrMineCircleActivity.launch(getActivity(), CircleDataUtils.MINE_CIRCLE);
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
        if (newDynamicsFragment != null) {
            newDynamicsFragment.setmRefreshHomeData(new CircleHomeNewDynamicsFragment.RefreshHomeData() {
                @Override
                public void refreshData() {
                    initData();
                }
            });
        }

        if (attentionDynamicsFragment != null) {
            attentionDynamicsFragment.setmRefreshHomeData(new CircleHomeNewDynamicsFragment.RefreshHomeData() {
                @Override
                public void refreshData() {
                    initData();
                }
            });
        }
        // A double click refreshes both pages, including the one not on screen.
        flTab.setClickDouble(new DoubleClickFrameLayout.ClickDouble() {
            @Override
            public void onClickDouble() {
                if (newDynamicsFragment!=null){
                    newDynamicsFragment.clickTabRefreshData();
                }
                if (attentionDynamicsFragment!=null){
                    attentionDynamicsFragment.clickTabRefreshData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resized and rebound on every resume, not only on creation.
        setAdvHeight();
    }

    private void setAdvHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivAdv.getLayoutParams();
        lp.width = DPUtils.getScreenWidth(getActivity());
        // Keeps the banner at a 1080 by 270 ratio using integer math. A 1080px screen gives 270px,
        // and a 720px screen gives 180px.
        lp.height = lp.width * 270 / 1080;
        ivAdv.setLayoutParams(lp);
        ImageBinder.bindADV(ivAdv, "https://static.example/xytemplate/super/poster/mingtang.png", R.drawable.default_img);
    }

    private void initTabs() {
        // Creates the pages only on the first call, so a recreated view reuses the same two
        // instances instead of making new ones.
        if (mFragments[0] == null) {
            newDynamicsFragment = CircleHomeNewDynamicsFragment.newInstance(0);
            attentionDynamicsFragment = CircleHomeNewDynamicsFragment.newInstance(1);
            mFragments[0] = newDynamicsFragment;
            mFragments[1] = attentionDynamicsFragment;
        }
        // A limit equal to the page count keeps both pages loaded while switching between them.
        mViewPager.setOffscreenPageLimit(mFragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }


        });
        // Binds the indicator to the pager and selects page 0.
        mTabLayout.setViewPager(mViewPager, 0);
    }

    private void showStatusBar(View view) {
        View statusPlace = view.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = statusPlace.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the content starts below it.
        lp.height = StatusBarUtil.getStatusBarHeight(getActivity());
        statusPlace.setLayoutParams(lp);
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvRecomend.setLayoutManager(layoutManager);
        adapter = new CircleHomeAdapter(getActivity());
        rvRecomend.setAdapter(adapter);
        // For a circle, the details screen receives its name, _id and companyId. masterInfo is
        // null only when isAll is true.
        adapter.setClickMasterItem((masterInfo, isAll) -> {
            if (isAll) {
                SearchOrMineCircleActivity.launch(getActivity(), CircleDataUtils.ALL_CIRCLE);
            } else {
                CircleDetailsDynamicsActivity.launch(getActivity(),masterInfo.getCircleName(),masterInfo.get_id(),masterInfo.getCompanyId());
            }
        });
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showError(String method) {

    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> circleList) {
        // Null or empty results hide the strip but leave the adapter's previous items in place.
        // Those items show again on the next non-empty result.
        if (circleList == null || circleList.size() == 0) {
            rvRecomend.setVisibility(View.GONE);
        } else {
            rvRecomend.setVisibility(View.VISIBLE);
            adapter.setDataList(circleList);
        }
    }
}
