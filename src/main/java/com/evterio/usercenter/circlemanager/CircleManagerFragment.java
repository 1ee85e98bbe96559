/*
 * Shows a paged list of the circles the current user manages, using the presenter-view pattern of
 * BaseFragment. initViews builds the RecyclerView, the pull-refresh layout and an adapter over
 * mCircles. initData resets to page 1, shows a loading empty view and calls requestData, which
 * builds the filter JSON and passes it to the presenter. The presenter answers through
 * queryManagerCirclesSuccess or showError, and both use the inherited pageNo to decide whether to
 * replace the list or append to it. Tapping a row opens the function manager for that circle.
 */
package com.evterio.usercenter.circlemanager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleManagerFragment extends BaseFragment<CircleManagerPresenterImpl> implements CircleManagerConstant.CircleManagerView{

    private CircleManagerAdapter mAdapter;
    /**
     * Backing list handed to the adapter and read by the click handler; it is only cleared and
     * filled in place, never reassigned after initViews.
     */
    private List<CircleModel> mCircles;
    /**
     * Requested page size, and also the threshold for deciding whether another page exists.
     */
    private int pageCount = 10;

    @Override
    protected CircleManagerPresenterImpl createPresenter() {
        return new CircleManagerPresenterImpl();
    }

    @Override
    protected void initData() {
        pageNo = 1;
        // Depends on mAdapter and mRecyclerView from initViews, so initViews must run first.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        requestData();
    }

    @Override
    protected void initViews(View parentView) {
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) parentView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mCircles = new ArrayList<>();
        mAdapter = new CircleManagerAdapter(R.layout.uc_circlemanager_itemview_layout, mCircles);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1 dp top gap, which draws a thin divider
                // between rows with none above the list.
                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.top = DPUtils.dp2px(1.0F);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mCircles directly, which matches the adapter rows because the
                // adapter was built on this list.
                FunctionsManagerActivity.launch(view.getContext(), mCircles.get(position).getCircleId(), mCircles.get(position).getCircleName());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        JSONObject reqParams = new JSONObject();
        reqParams.put("currentPage", pageNo);
        reqParams.put("pageNum", pageCount);
        JSONObject conditionMap = new JSONObject();
        conditionMap.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionMap.put("status", "1");
        conditionMap.put("isManager","1");
        // The member id, status and manager flag are nested under conditionParam, while the paging
        // fields sit at the top level.
        reqParams.put("conditionParam", conditionMap);
        mPresenter.getCirclesByFansId(reqParams.toString());
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // A failure on the first page replaces the whole list area with the error view; a failure
        // on a later page keeps the rows already shown and only shows a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> circlesData) {
        if (circlesData != null && circlesData.size() > 0) {
            // A short page ends paging. With pageCount 10, a page of 7 items sets isNextPage
            // false, while exactly 10 sets it true, so one more request may come back empty.
            if (circlesData.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mCircles.clear();
            }

            mCircles.addAll(circlesData);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the old rows and shows the no-data view; an empty later
            // page just finishes the load and keeps the rows.
            if (pageNo == 1) {
                showFinish(false);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }
}
