/*
 * Lists circles fetched for the current user, paged like the fans list, and binds the user to a
 * circle when a row's child view is clicked. The click shows a non-cancelable loading dialog,
 * stores the row index in currentManagerPosition and calls the presenter. setManagerSuccess
 * removes the stored row, and setManagerFailed reloads from page 1. initViews must run before
 * initData, which uses mAdapter and mRecyclerView.
 */
package com.evterio.usercenter.mynotices;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNoticesFragment extends BaseFragment<MyNoticesPresenterImpl> implements MyNoticesConstant.MyNoticesView {

    private MyNoticesAdapter mAdapter;
    private int pageCount = 10;
    private List<CircleModel> mCircles;
    /**
     * Index of the row waiting for a bind reply, or -1 when none; it is reset after removal so a
     * later success with no pending row changes nothing.
     */
    private int currentManagerPosition = -1;
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    protected MyNoticesPresenterImpl createPresenter() {
        return new MyNoticesPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("正在处理...");
        // Not cancelable, so it stays up until setManagerSuccess or setManagerFailed dismisses it.
        commonLoadingDialog.setCancelable(false);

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
        mCircles = new ArrayList<>();
        mAdapter = new MyNoticesAdapter(R.layout.uc_mynotice_itemview_layout, mCircles);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                commonLoadingDialog.show();
                // Stored before the request so the success callback knows which row to drop.
                currentManagerPosition = position;
                CircleModel mCircle = mCircles.get(position);
                bindMember2Circle(mCircle.getCircleId());
            }
        });
    }

    private void bindMember2Circle(String circleId) {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        mPresenter.bindMember2Circle(params.toString());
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
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);


        // Filter fields are nested under conditionParam instead of sitting at the top level as in
        // the fans query.
        JSONObject conditionParams = new JSONObject();
        conditionParams.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParams.put("status", "0");
        params.put("conditionParam", conditionParams);
        mPresenter.getCirclesByFansId(params.toString());
    }

    @Override
    public void showFinish(boolean result) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(result);
        } else {
            if (!result) {
                --pageNo;
            }
            mSmartRefreshLayout.finishLoadMore(result);
        }
    }

    /**
     * Same paging rules as the fans list: fewer than pageCount items ends paging, page 1 replaces
     * the list, and later pages append.
     */
    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> circles) {
        if (circles != null && circles.size() > 0) {
            if (circles.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                mCircles.clear();
            }
            mCircles.addAll(circles);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page reports a failed refresh and shows notDataView together with the
            // no_message empty text.
            if (pageNo == 1) {
                showFinish(false);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                showEmptyContent(R.string.no_message);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Errors on page 1 swap in errorView; later pages keep their rows and show a toast.
        if (pageNo == 1) {
            mAdapter.setEmptyView(errorView);
        } else {
            showToast(getString(R.string.toast_net_error));
        }

    }


    @Override
    public void setManagerSuccess() {
        commonLoadingDialog.dismiss();
        // Removes by the stored index, e.g. a click on position 2 drops mCircles index 2, and
        // shows notDataView once the last row is gone.
        if (currentManagerPosition > -1) {
            mCircles.remove(currentManagerPosition);
            currentManagerPosition = -1;
            mAdapter.notifyDataSetChanged();
            if (mCircles.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void setManagerFailed(BaseBodyDataModel model) {
        commonLoadingDialog.dismiss();
        // With a model, the list reloads from page 1 and the model's message is shown; a null
        // model only closes the dialog.
        if (model != null) {
            pageNo = 1;
            requestData();
            ToastUtils.show("" + model.getMessage());
        }
    }
}
