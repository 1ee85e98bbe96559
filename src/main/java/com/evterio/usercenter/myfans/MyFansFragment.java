/*
 * Shows the current user's fans as a paged list driven by MyFansPresenterImpl. initViews builds
 * the list and adapter, then initData shows a loading placeholder and asks for page 1. requestData
 * sends a JSON query built from pageNo and pageCount. The presenter's answers arrive in
 * queryFollowByFansIdSuccess, showError and showFinish, which update the shared mFansList, the
 * inherited isNextPage flag and the refresh layout.
 */
package com.evterio.usercenter.myfans;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseFragment<MyFansPresenterImpl> implements MyFansConstant.MyFansView {

    private List<MyFansInfo> mFansList;
    private MyFansAdapter mAdapter;
    /**
     * Page size sent as pageNum; a reply shorter than this marks the last page.
     */
    private int pageCount = 10;


    @Override
    protected MyFansPresenterImpl createPresenter() {
        return new MyFansPresenterImpl();
    }

    @Override
    protected void initData() {
        // The loading view stays until the first reply replaces it with rows, notDataView or
        // errorView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mFansList = new ArrayList<>();

        mAdapter = new MyFansAdapter(R.layout.uc_myfans_itemview_layout, mFansList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.show("个人主页");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedType", "fans");
        params.put("beFollowedId", IService.getService(IUserData.class).getUserId());
        params.put("pageNum", pageCount);
        params.put("currentPage", pageNo);
        mPresenter.queryFollowByFansId(params.toString());
    }

    @Override
    public void showFinish(boolean result) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Page 1 is a pull-to-refresh and later pages are load-more. A failed load-more steps
        // pageNo back to the last page that loaded, e.g. a failed page 3 leaves pageNo at 2.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(result);
        } else {
            if (!result) {
                --pageNo;
            }
            mSmartRefreshLayout.finishLoadMore(result);
        }
    }

    @Override
    public void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> infos) {
        if (infos != null && infos.size() > 0) {
            // With pageCount 10, a reply of 7 items clears isNextPage, while exactly 10 keeps it
            // set even if nothing follows.
            if (infos.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Only page 1 replaces the list; later pages append.
            if (pageNo == 1) {
                mFansList.clear();
            }
            mFansList.addAll(infos);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page counts as a failed refresh and shows notDataView, while an empty
            // later page ends the load-more as a success.
            if (pageNo == 1) {
                showFinish(false);
                mFansList.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Errors on page 1 replace the list area with errorView; later pages keep the loaded rows
        // and only show a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }
}
