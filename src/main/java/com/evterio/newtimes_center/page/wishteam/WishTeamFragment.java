/*
 * Shows a paged list of wish teams fetched through the presenter, in one of two modes set by the
 * "search" argument. Browse mode loads at once and shows a tappable search bar. Search mode shows
 * an edit box and only queries when Enter is released. requestData builds a JSON query from the
 * inherited pageNo plus, in search mode, the typed keyword. The presenter answers through
 * queryDataListSuccess or showError, which update the shared wishTeamInfos list behind the
 * adapter; tapping a row opens that team's details by its team ID.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.presenter.WishTeamPresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WishTeamFragment  extends BaseFragment<WishTeamPresenterImpl> implements WishTeamContract.WishTeamView {


    private String search;
    private boolean isSearch;
    private EditText etSearch;
    private TextView tvSearch;
    private WishTeamAdapter mAdapter;
    private List<WishTeamInfo> wishTeamInfos;

    /**
     * The flag is stored under "search" and read back in initViews, which calls getArguments()
     * without a null check, so instances are expected to come from here.
     */
    public static WishTeamFragment newInstance(boolean isSearch){
        Bundle bundle = new Bundle();
        bundle.putBoolean("search",isSearch);
        WishTeamFragment fragment = new WishTeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected WishTeamPresenterImpl createPresenter() {
        return new WishTeamPresenterImpl();
    }

    @Override
    protected void initData() {
        // isSearch is set in initViews, so this branch picks the right mode only after initViews
        // has read the arguments; search mode waits for the first Enter instead of loading with no
        // keyword.
        if (!isSearch){
            requestData();
        }
    }

    @Override
    public void requestData(){
        JSONObject obj = new JSONObject();
        // "pageNum" carries the page size 10, which queryDataListSuccess compares against to
        // decide whether another page exists.
        obj.put("pageNum",10);
        obj.put("currentPage",pageNo);
        if (isSearch){
            // Filters on the name field with the last submitted text; search stays null until the
            // first Enter.
            obj.put("keyWord","name");
            obj.put("keyValue",search);
        }
        mPresenter.queryActivitysList(obj.toString());
    }
    @Override
    protected void initViews(View view) {
        isSearch = getArguments().getBoolean("search",false);
        tvSearch = view.findViewById(R.id.tv_search_wish);
        etSearch = view.findViewById(R.id.et_search_wish);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.bottom = DPUtils.dp2px(8);

            }
        });
        // The adapter is built on this same list, so later clear/addAll calls on wishTeamInfos
        // followed by notifyDataSetChanged change what is shown.
        wishTeamInfos = new ArrayList<>();
        mAdapter = new WishTeamAdapter(R.layout.item_wish_team,wishTeamInfos);
        mRecyclerView.setAdapter(mAdapter);
        if (isSearch){
            tvSearch.setVisibility(View.GONE);
            etSearch.setVisibility(View.VISIBLE);
        }else {
            tvSearch.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.GONE);
        }
        setLisenter();
    }

    private void setLisenter() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate screen in search mode rather than switching this fragment,
                // whose mode is fixed when it is created.
                WishTeamActivity.launch(getActivity(),true);

            }
        });
        mAdapter.setCallBack(new WishTeamAdapter.CallBack() {
            @Override
            public void clickItem(WishTeamInfo wishTeamInfo) {
                WishTeamDetailsActivity.launch(getActivity(),wishTeamInfo.getTeamId());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only events that carry a KeyEvent with the Enter key code are handled; a null
                // event returns false and leaves the action to the system.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()){
                    // Both the down and the up event are consumed, but only the up starts a
                    // search, so one key press sends one request; pageNo is reset to 1 so the
                    // results replace the list.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        search = etSearch.getText().toString();
                        pageNo =1;
                        requestData();
                    }
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center_wish;
    }

    @Override
    public void queryDataListSuccess(List<WishTeamInfo> dataList) {
        if (dataList != null && dataList.size() > 0) {
            // Fewer rows than the requested 10 marks the last page: for example, 7 rows sets
            // isNextPage to false, while exactly 10 sets it to true even if nothing follows.
            if (dataList.size() < 10) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // On the first page the list is scrolled to the top and emptied, so a new search or
            // refresh replaces the old rows; later pages append.
            if (pageNo == 1) {
                mRecyclerView.scrollToPosition(0);
                wishTeamInfos.clear();
            }
            wishTeamInfos.addAll(dataList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty result on page 1 clears the rows and shows the empty view; on a later page
            // the load simply ends as finished.
            if (pageNo == 1) {
                showFinish(false);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }

        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String errMessage) {
        super.showError(errMessage);
        // A failure on the first page puts the error view in place of the list; on later pages the
        // rows already loaded stay.
        if (pageNo == 1) {
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
